/*
 * Describes one entry of the reversebacks list in ResponseSearchAirTicketParam: an id plus
 * rtr-prefixed carrier, flight code, begin and end times, rebate, rtrAirType and rtrTicketFree,
 * all as strings. Unlike the top-level responses, it extends BaseEntity rather than
 * ResponseGeneral. Each field is read and written only through plain accessors.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.BaseEntity;

/**
 * 查询航班信息-往返ticket部分
 *
 */
public class ResponseReversebackParam extends BaseEntity{
	/**
	 * id is a String like every other field here, and nothing checks that it is unique within the
	 * list.
	 */
	private String id;
	private String rtrCarrier;
	private String rtrFlightCode;
	/**
	 * Times are stored as the strings received, with no enforced format. Any comparison or sorting
	 * must parse them first and cope with null.
	 */
	private String rtrBeginTime;
	private String rtrEndTime;
	private String rtrRebate;
	private String rtrAirType;
	private String rtrTicketFree;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRtrCarrier() {
		return rtrCarrier;
	}
	public void setRtrCarrier(String rtrCarrier) {
		this.rtrCarrier = rtrCarrier;
	}
	public String getRtrFlightCode() {
		return rtrFlightCode;
	}
	public void setRtrFlightCode(String rtrFlightCode) {
		this.rtrFlightCode = rtrFlightCode;
	}
	public String getRtrBeginTime() {
		return rtrBeginTime;
	}
	public void setRtrBeginTime(String rtrBeginTime) {
		this.rtrBeginTime = rtrBeginTime;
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
}
