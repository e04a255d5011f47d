/*
 * Adds an age field to ChildrenBase.
 */
package com.selrilor.mpay.entity;

/**
 * ChildrenBase subclass used by XmlUtilTest.
 */
public class Children extends ChildrenBase {
	private String age;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
