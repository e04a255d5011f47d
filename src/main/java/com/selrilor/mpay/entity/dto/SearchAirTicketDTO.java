/*
 * Holds air ticket search criteria as strings: trip type, departure and destination cities,
 * outbound and return date and time, and a history row limit. Nothing is parsed or checked, and
 * every field starts null.
 */
package com.selrilor.mpay.entity.dto;

public class SearchAirTicketDTO {
	/**
	 * 往返类型单程S，往返R!
	 */
	private String ticketType;
	/**
	 * 出发地
	 */
	private String beginCity;
	/**
	 * 目的地
	 */
	private String endCity;
	/**
	 * 出发日期
	 */
	private String flyOffDate;
	/**
	 * 出发时间
	 * HH:mm:ss
	 */
	private String flyOffTime;
	/**
	 * 往返出发日期
	 * yyyy-MM-dd
	 */
	private String rtrFlyOffDate;
	/**
	 * 往返出发时间
	 * HH:mm:ss
	 */
	private String rtrFlyOffTime;
	/**
	 * 历史记录最大条数
	 */
	private String maxCount;
	/**
	 * Returned as stored; nothing here checks the value against the S or R codes.
	 */
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public String getBeginCity() {
		return beginCity;
	}
	public void setBeginCity(String beginCity) {
		this.beginCity = beginCity;
	}
	public String getEndCity() {
		return endCity;
	}
	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}
	public String getFlyOffDate() {
		return flyOffDate;
	}
	public void setFlyOffDate(String flyOffDate) {
		this.flyOffDate = flyOffDate;
	}
	public String getFlyOffTime() {
		return flyOffTime;
	}
	public void setFlyOffTime(String flyOffTime) {
		this.flyOffTime = flyOffTime;
	}
	public String getRtrFlyOffDate() {
		return rtrFlyOffDate;
	}
	public void setRtrFlyOffDate(String rtrFlyOffDate) {
		this.rtrFlyOffDate = rtrFlyOffDate;
	}
	public String getRtrFlyOffTime() {
		return rtrFlyOffTime;
	}
	public void setRtrFlyOffTime(String rtrFlyOffTime) {
		this.rtrFlyOffTime = rtrFlyOffTime;
	}
	/**
	 * A string, not a number, so a caller that needs a count must parse it, and a non-numeric
	 * value is kept as it is.
	 */
	public String getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}
	
	
}
