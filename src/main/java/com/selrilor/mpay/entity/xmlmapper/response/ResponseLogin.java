/*
 * Carries login results as strings on top of ResponseGeneral: agentNumber, name, tecoin, aecoin,
 * integral, termid and userType. Each has a plain getter and setter that does no validation or
 * conversion.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

public class ResponseLogin extends ResponseGeneral{	
	private String agentNumber;

	private String name;

	/**
	 * tecoin, aecoin and integral are raw strings that stay null until set. Callers that need
	 * numbers must parse them and handle null first.
	 */
	private String tecoin;

	private String aecoin;

	private String integral;

	private String termid;
	
	private String userType;
	
	public String getAgentNumber() {
		return agentNumber;
	}

	public void setAgentNumber(String agentNumber) {
		this.agentNumber = agentNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTecoin() {
		return tecoin;
	}

	public void setTecoin(String tecoin) {
		this.tecoin = tecoin;
	}

	public String getAecoin() {
		return aecoin;
	}

	public void setAecoin(String aecoin) {
		this.aecoin = aecoin;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getTermid() {
		return termid;
	}

	public void setTermid(String termid) {
		this.termid = termid;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
