/*
 * Holds the four String values of an account charge request, all null until set.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the AccountCharge request values.
 */
public class AccountChargeDTO {
	private String payType;
	private String chargeNumber;
	private String money;
	/**
	 * Stored as the given text; this class does not hash or mask it.
	 */
	private String payPwd;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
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

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
