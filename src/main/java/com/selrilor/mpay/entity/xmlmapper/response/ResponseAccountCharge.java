/*
 * Carries the result of an account charge. It adds a UnionPayBody under cupMobile, plus the
 * chargeNumber and money strings, to whatever ResponseGeneral holds.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;

public class ResponseAccountCharge extends ResponseGeneral {	
	private UnionPayBody cupMobile;
	
	private String chargeNumber;
	
	/**
	 * money is kept as a raw String, so nothing parses it or checks its range here.
	 */
	private String money;

	public UnionPayBody getCupMobile() {
		return cupMobile;
	}

	public void setCupMobile(UnionPayBody cupMobile) {
		this.cupMobile = cupMobile;
	}

	public String getChargeNumber() {
		return chargeNumber;
	}

	public void setChargeNumber(String chargeNumber) {
		this.chargeNumber = chargeNumber;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
	
	
}
