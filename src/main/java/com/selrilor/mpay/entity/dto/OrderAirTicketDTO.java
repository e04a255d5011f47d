/*
 * Collects the fields of an air ticket order as plain strings: route codes, fares and taxes,
 * dates, flight, carrier, times, discount and type for the outbound leg, the rtr-prefixed set for
 * the return leg, and a list of passengers. No value is parsed or validated, so prices and dates
 * pass through exactly as set. Passengers are added one at a time through addPerson or replaced as
 * a whole list through setPersons.
 */
package com.selrilor.mpay.entity.dto;

import com.selrilor.mpay.entity.xmlmapper.request.RequestPerson;

import java.util.ArrayList;
import java.util.List;

public class OrderAirTicketDTO {
	/**
	 * 往返类型G：国内，I：国际
	 */
	private String ticketType;
	/**
	 * 出发机场三字码
	 */
	private String beginCode;
	/**
	 * 到达机场三字码
	 */
	private String endCode;
	/**
	 * 机场建设费与燃油费总和 （图片背面）
	 */
	private String oilFree;
	/**
	 * 税费(无税单填0)
	 * 对应应用费用（客户支付费用）税费（无税单填0）
	 */
	private String taxPrice;
	/**
	 * 出发日期
	 * yyyy-MM-dd
	 */
	private String flyOffDate;
	/**
	 * 航班号
	 * 类：MU5131
	 */
	private String flightCode;
	/**
	 * 承运公司
	 */
	private String carrier;
	/**
	 * 开始时间
	 */
	private String beginTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 折扣
	 */
	private String rebate;
	/**
	 * 机票类型
	 */
	private String airType;
	/**
	 * 机票价格
	 */
	private String ticketFree;
	
	/**
	 * 往返航程出发日期
	 * yyyy-MM-dd
	 */
	private String rtrFlyOffDate;
	/**
	 * 往返航程航班号
	 * 类：MU5131
	 */
	private String rtrFlightCode;
	/**
	 * 往返航程承运公司
	 */
	private String rtrCarrier;
	/**
	 * 往返航程出发机场三字码
	 */
	private String rtrBeginCode;
	/**
	 * 往返航程结束时间
	 */
	private String rtrEndTime;
	/**
	 * 往返航程折扣
	 */
	private String rtrRebate;
	/**
	 * 机票类型
	 */
	private String rtrAirType;
	/**
	 * 机票价格
	 */
	private String rtrTicketFree;
	
	/**
	 * Null until addPerson or setPersons runs, so getPersons returns null for an order with no
	 * passengers.
	 */
	private List<RequestPerson> persons;
	
	/**
	 * Appends in call order with no duplicate check, so calling twice with the same id gives two
	 * entries.
	 */
	public void addPerson(String id, String name, String idCard, String mobile){
		// The list is created lazily, so a list given to setPersons is appended to rather than
		// replaced, and after setPersons(null) the next call starts a fresh list.
		if(this.persons == null)
			this.persons = new ArrayList<RequestPerson>();
		// Each call builds a new RequestPerson. The argument order is id, name, idCard, mobile,
		// and mobile is stored as the contact mobile.
		RequestPerson person = new RequestPerson();
		person.setId(id);
		person.setContactMobile(mobile);
		person.setName(name);
		person.setIdCard(idCard);
		this.persons.add(person);
	}
	
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public String getBeginCode() {
		return beginCode;
	}
	public void setBeginCode(String beginCode) {
		this.beginCode = beginCode;
	}
	public String getEndCode() {
		return endCode;
	}
	public void setEndCode(String endCode) {
		this.endCode = endCode;
	}
	public String getOilFree() {
		return oilFree;
	}
	public void setOilFree(String oilFree) {
		this.oilFree = oilFree;
	}
	/**
	 * Kept as text only, so "0" and "0.00" stay distinct strings because no numeric normalization
	 * happens here.
	 */
	public String getTaxPrice() {
		return taxPrice;
	}
	public void setTaxPrice(String taxPrice) {
		this.taxPrice = taxPrice;
	}
	public String getFlyOffDate() {
		return flyOffDate;
	}
	public void setFlyOffDate(String flyOffDate) {
		this.flyOffDate = flyOffDate;
	}
	public String getFlightCode() {
		return flightCode;
	}
	public void setFlightCode(String flightCode) {
		this.flightCode = flightCode;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getAirType() {
		return airType;
	}
	public void setAirType(String airType) {
		this.airType = airType;
	}
	public String getTicketFree() {
		return ticketFree;
	}
	public void setTicketFree(String ticketFree) {
		this.ticketFree = ticketFree;
	}
	public String getRtrFlyOffDate() {
		return rtrFlyOffDate;
	}
	public void setRtrFlyOffDate(String rtrFlyOffDate) {
		this.rtrFlyOffDate = rtrFlyOffDate;
	}
	public String getRtrFlightCode() {
		return rtrFlightCode;
	}
	public void setRtrFlightCode(String rtrFlightCode) {
		this.rtrFlightCode = rtrFlightCode;
	}
	public String getRtrCarrier() {
		return rtrCarrier;
	}
	public void setRtrCarrier(String rtrCarrier) {
		this.rtrCarrier = rtrCarrier;
	}
	public String getRtrBeginCode() {
		return rtrBeginCode;
	}
	public void setRtrBeginCode(String rtrBeginCode) {
		this.rtrBeginCode = rtrBeginCode;
	}
	public String getRtrEndTime() {
		return rtrEndTime;
	}
	public void setRtrEndTime(String rtrEndTime) {
		this.rtrEndTime = rtrEndTime;
	}
	public String getRtrRebate() {
		return rtrRebate;
	}
	public void setRtrRebate(String rtrRebate) {
		this.rtrRebate = rtrRebate;
	}
	public String getRtrAirType() {
		return rtrAirType;
	}
	public void setRtrAirType(String rtrAirType) {
		this.rtrAirType = rtrAirType;
	}
	public String getRtrTicketFree() {
		return rtrTicketFree;
	}
	public void setRtrTicketFree(String rtrTicketFree) {
		this.rtrTicketFree = rtrTicketFree;
	}

	/**
	 * Returns the live list, not a copy, so the caller's edits change this order's passengers.
	 */
	public List<RequestPerson> getPersons() {
		return persons;
	}

	/**
	 * Keeps the caller's list itself, so later addPerson calls add into that same list.
	 */
	public void setPersons(List<RequestPerson> persons) {
		this.persons = persons;
	}
	
}
