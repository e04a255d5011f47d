/*
 * Holds the name, contact mobile and opinion text of user feedback, all null until set.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the UserOpinion request values.
 */
public class UserOpinionDTO {
	/**
	 * No length or format limit is applied here.
	 */
	private String name;
	private String contactMobile;
	private String opinion;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
