/*
 * One outbound-flight item of a oneways list, with every value, including the times and the
 * rebate, held as an unparsed string.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.BaseEntity;

/**
 * 去程航班，oneways 列表的 oneway 项
 */
public class ResponseOnewayParam extends BaseEntity {
	private String id;
	private String carrier;
	private String flightCode;
	/**
	 * Begin and end times are strings with no format enforced here, so any ordering or duration
	 * must be computed by the caller after parsing.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * Rebate is text as received; callers must parse it before any arithmetic, and null means the
	 * reply did not set it.
	 */
	private String rebate;
	private String airType;
	private String ticketFree;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getFlightCode() {
		return flightCode;
	}

	public void setFlightCode(String flightCode) {
		this.flightCode = flightCode;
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
}
