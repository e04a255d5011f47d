/*
 * Holds the four String values of an air ticket purchase, all null until set.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the BuyAirTicket request values.
 */
public class BuyAirTicketDTO {
	private String orderNo;
	private String money;
	private String payType;
	/**
	 * Stored as the given text; nothing here hashes or masks it.
	 */
	private String payPwd;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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
