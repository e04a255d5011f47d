/*
 * Holds the order number of a ticket cancellation.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the CancelAirTicket request values.
 */
public class CancelAirTicketDTO {
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
