/*
 * Holds the four String values of a mobile top-up, all null until set.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the MobileCharge request values.
 */
public class MobileChargeDTO {
	private String mobile;
	private String money;
	private String payType;
	/**
	 * Stored as the given text; this class does not hash or mask it.
	 */
	private String payPwd;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
