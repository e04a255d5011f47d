/*
 * Returns the PNR number and order number for an air-ticket order, extending ResponseGeneral with
 * two plain string fields.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

public class ResponseOrderAirTicket extends ResponseGeneral{	
	private String pnrNo;	
	private String orderNo;

	public String getPnrNo() {
		return pnrNo;
	}

	public void setPnrNo(String pnrNo) {
		this.pnrNo = pnrNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
