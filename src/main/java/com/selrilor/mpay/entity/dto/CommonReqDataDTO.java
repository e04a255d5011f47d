/*
 * Request envelope that pairs common header strings (method name, date-time, serial number,
 * terminal id, bound mobile and card serial number) with a request parameter of type T, so one
 * envelope type can carry any parameter object. No field is checked or given a default, and all of
 * them start null.
 */
package com.selrilor.mpay.entity.dto;

/**
 * 请求数据封装，共通部分 
 */
public class CommonReqDataDTO<T> {

	/**
	 * 请求方法
	 */
	private String methodName;
	/**
	 * 请求日期时间
	 */
	private String reqDateTime;
	/**
	 * 请求交易流水号
	 */
	private String serialNumber;
	/**
	 * 终端序列号 (Eptok分配)
	 */
	private String termid;
	
	/**
	 * 当前设备绑定手机号，有查询过后返回，初次为空
	 */
	private String bindingMobile;
		
	public String getCardSerialNumber() {
		return cardSerialNumber;
	}

	public void setCardSerialNumber(String cardSerialNumber) {
		this.cardSerialNumber = cardSerialNumber;
	}

	public String getBindingMobile() {
		return bindingMobile;
	}

	public void setBindingMobile(String bindingMobile) {
		this.bindingMobile = bindingMobile;
	}

	/**
	 * cs-37累的四位流水号。
	 */
	private String cardSerialNumber;
	
	
	/**
	 * 请求参数
	 */
	private T reqParam;

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getReqDateTime() {
		return reqDateTime;
	}

	public void setReqDateTime(String reqDateTime) {
		this.reqDateTime = reqDateTime;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getTermid() {
		return termid;
	}

	public void setTermid(String termid) {
		this.termid = termid;
	}

	public T getReqParam() {
		return reqParam;
	}

	/**
	 * Stores the reference as given, so later changes to that object show through this envelope.
	 */
	public void setReqParam(T reqParam) {
		this.reqParam = reqParam;
	}
}
