/*
 * Holds the order number and PNR number returned for an air-ticket payment, on top of the
 * inherited ResponseGeneral fields. The accessors store and return values unchanged.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

/**
 * 支付(出票)
 *
 */
public class ResponseAirTicket extends ResponseGeneral{
    
	private String orderNo;
    
    private String pnrNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPnrNo() {
        return pnrNo;
    }

    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
    }
}
