/*
 * Serializable entity holding one ChildrenBase reference, which stays null until setChildren is
 * called.
 */
package com.selrilor.mpay.entity;

public class Parent extends BaseEntity{
	private ChildrenBase children;

	public ChildrenBase getChildren() {
		return children;
	}

	public void setChildren(ChildrenBase children) {
		this.children = children;
	}
	
}
