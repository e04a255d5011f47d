/*
 * One row of a trade-record query. It holds request and add times, a serial number, outbound and
 * rtr-prefixed flight details, oilFree and taxPrice, orderNo, payStatus and a RequestPerson under
 * person. Unlike the other response types, it extends neither ResponseGeneral nor BaseEntity, so
 * it inherits no fields. Every value except person is a String set and read through plain
 * accessors with no validation.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.xmlmapper.request.RequestPerson;

/**
 * 查询交易记录
 *
 */
public class ResponseSearchTradeRecordParam{

 	/**
 	 * Every field is null until its setter runs. There are no defaults and no constructor beyond
 	 * the implicit one.
 	 */
 	private String id;

 	/**
 	 * reqDateTime and addTime are both plain strings. No format, and no ordering between them, is
 	 * enforced.
 	 */
 	private String reqDateTime;
 	
 	private String serialNumber;
 	
 	private String addTime;

 	private String flyOffDate;

 	private String flightCode;
 	
 	private String beginCode;
 	
 	private String carrier;

    /**
     * Only eight rtr-prefixed fields exist: rtrFlyOffDate, rtrFlightCode, rtrBeginCode,
     * rtrCarrier, rtrEndTime, rtrRebate, rtrAirType and rtrTicketFree. Code that copies outbound
     * values into rtr ones must check that each field has a match.
     */
    private String rtrFlyOffDate; 	
    
 	private String rtrFlightCode;
 	
 	private String rtrBeginCode;
 	 	
 	private String rtrCarrier;
 	
 	private String ticketType;
 	 	
 	private String endCode;

    /**
     * oilFree and taxPrice are strings. Any sum of fares and charges must parse them and handle a
     * null field first.
     */
    private String oilFree;

    private String taxPrice;
    
 	private String beginTime;

 	private String endTime;

 	private String rebate;
 	
 	private String airType;
 	
 	private String ticketFree;
 	
 	private String rtrEndTime;

 	private String rtrRebate;
 	
 	private String rtrAirType;
 	
 	private String rtrTicketFree;

 	private String orderNo;
 	
 	/**
 	 * payStatus is kept as a raw string, and no set of allowed values is checked here.
 	 */
 	private String payStatus;
 	
	/**
	 * person uses RequestPerson from the request package, so any change to that type also changes
	 * the shape of this record.
	 */
	private RequestPerson person; 

 	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * getTicketFree and setTicketFree are final, unlike most accessors here, so a subclass cannot
	 * override them.
	 */
	public final String getTicketFree() {
		return ticketFree;
	}

	public final void setTicketFree(String ticketFree) {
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

  public String getPayStatus() {
    return payStatus;
  }

  public void setPayStatus(String payStatus) {
    this.payStatus = payStatus;
  }

  public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

  /**
   * Returns the held RequestPerson reference itself, so changes made through it are seen by this
   * record.
   */
  public RequestPerson getPerson() {
    return person;
  }

  public void setPerson(RequestPerson person) {
    this.person = person;
  }

  /**
   * The carrier and rtrCarrier accessors are grouped here, away from their fields. Like the rest,
   * they store and return values unchanged.
   */
  public String getCarrier() {
	  return carrier;
	}
	
	public String getRtrCarrier() {
	  return rtrCarrier;
	}
	
	public void setCarrier(String carrier) {
	  this.carrier = carrier;
	}
	
	public void setRtrCarrier(String rtrCarrier) {
	  this.rtrCarrier = rtrCarrier;
	}

}
