/*
 * Reports a balance query on top of ResponseGeneral. It holds tecoin, aecoin, commission,
 * integral, individual, ddbs and depositNum as strings, with searchType alongside them. All
 * accessors store and return values unchanged.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

/**
 * 查询余额
 *
 */
public class ResponseSearchBalance extends ResponseGeneral{
	
	private String tecoin;
	
	private String aecoin;
	
	/**
	 * searchType is a plain string, and nothing here ties its value to which balance fields are
	 * filled.
	 */
	private String searchType;
	
	private String commission;
	
	private String integral;

	private String individual;
	
	private String ddbs;
	
	private String depositNum;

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

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
	public String getIndividual() {
		return individual;
	}

	public void setIndividual(String individual) {
		this.individual = individual;
	}
	
	public String getDdbs() {
		return ddbs;
	}

	public void setDdbs(String ddbs) {
		this.ddbs = ddbs;
	}

	/**
	 * getDepositNum and setDepositNum are final, so subclasses cannot override them, unlike every
	 * other accessor in this class.
	 */
	public final String getDepositNum() {
		return depositNum;
	}

	public final void setDepositNum(String depositNum) {
		this.depositNum = depositNum;
	}
}
