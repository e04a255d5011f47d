/*
 * Holds an agent number and a login password as plain strings, with no validation; both start
 * null.
 */
package com.selrilor.mpay.entity.dto;

public class LoginDTO {
	/**
	 * 商户号
	 */
	private String agentNumber;
	/**
	 * 登录密码
	 */
	private String loginpwd;
	
	public String getAgentNumber() {
		return agentNumber;
	}
	public void setAgentNumber(String agentNumber) {
		this.agentNumber = agentNumber;
	}
	public String getLoginpwd() {
		return loginpwd;
	}
	public void setLoginpwd(String loginpwd) {
		this.loginpwd = loginpwd;
	}
	
	
	
}
