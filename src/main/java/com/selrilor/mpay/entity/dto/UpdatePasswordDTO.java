/*
 * Holds the agent number and the old and new passwords, all null until set.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the UpdatePassword request values.
 */
public class UpdatePasswordDTO {
	private String agentNumber;
	private String oldPassword;
	/**
	 * Stored as the given text; nothing here checks that it differs from oldPassword.
	 */
	private String newPassword;

	public String getAgentNumber() {
		return agentNumber;
	}

	public void setAgentNumber(String agentNumber) {
		this.agentNumber = agentNumber;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
