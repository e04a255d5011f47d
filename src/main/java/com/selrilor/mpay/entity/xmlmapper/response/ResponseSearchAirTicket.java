/*
 * Wraps a flight search reply: the ResponseGeneral fields plus one ResponseSearchAirTicketParam
 * under result, which stays null until set.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

public class ResponseSearchAirTicket extends ResponseGeneral {	
	private ResponseSearchAirTicketParam result;

	public ResponseSearchAirTicketParam getResult() {
		return result;
	}

	public void setResult(ResponseSearchAirTicketParam result) {
		this.result = result;
	}	
}
