/*
 * Holds the values of a bank-card account charge: fifteen Strings plus a UnionPayBody. Every field
 * is null until set, and the class does no checking or conversion.
 */
package com.selrilor.mpay.entity.dto;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;

/**
 * Plain holder for the bank-card account charge values.
 */
public class AccountChargeBankDTO {
	/**
	 * Free-form String; no set of allowed values is enforced here.
	 */
	private String payType;
	private String consumptionType;
	private String application;
	/**
	 * Lower-case "t" in the name, and the accessors follow it: getTransactiontype and
	 * setTransactiontype.
	 */
	private String transactiontype;
	private String merchantId;
	private String merchantName;
	private String merchantCountry;
	private String terminalId;
	private String orderId;
	private String transAmountCurrency;
	/**
	 * Kept as text exactly as given; nothing here parses or rounds it.
	 */
	private String transAmount;
	/**
	 * Name taken as is; stored unchanged.
	 */
	private String accountNumber1;
	private String spId;
	private String transSerialNumber;
	/**
	 * A separate field from transAmount; nothing here keeps the two in step.
	 */
	private String money;
	/**
	 * A UnionPayBody object, unlike every other field here, which is a String.
	 */
	private UnionPayBody cupMobile;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getConsumptionType() {
		return consumptionType;
	}

	public void setConsumptionType(String consumptionType) {
		this.consumptionType = consumptionType;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getTransactiontype() {
		return transactiontype;
	}

	public void setTransactiontype(String transactiontype) {
		this.transactiontype = transactiontype;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantCountry() {
		return merchantCountry;
	}

	public void setMerchantCountry(String merchantCountry) {
		this.merchantCountry = merchantCountry;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTransAmountCurrency() {
		return transAmountCurrency;
	}

	public void setTransAmountCurrency(String transAmountCurrency) {
		this.transAmountCurrency = transAmountCurrency;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getAccountNumber1() {
		return accountNumber1;
	}

	public void setAccountNumber1(String accountNumber1) {
		this.accountNumber1 = accountNumber1;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public String getTransSerialNumber() {
		return transSerialNumber;
	}

	public void setTransSerialNumber(String transSerialNumber) {
		this.transSerialNumber = transSerialNumber;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public UnionPayBody getCupMobile() {
		return cupMobile;
	}

	/**
	 * Stores the reference it is given, so later changes to that object are visible through
	 * getCupMobile.
	 */
	public void setCupMobile(UnionPayBody cupMobile) {
		this.cupMobile = cupMobile;
	}
}
