/*
 * Simple holder of one public string field, with a getter and a setter.
 */
package com.selrilor.mpay.entity;

public class ChildrenBase {
	public String namew;

	public String getNamew() {
		return namew;
	}

	public void setNamew(String namew) {
		this.namew = namew;
	}
}
