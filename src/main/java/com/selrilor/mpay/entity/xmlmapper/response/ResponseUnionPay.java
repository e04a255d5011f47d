/*
 * Adds one UnionPayBody, stored under cupMobile, to the fields of ResponseGeneral. It stays null
 * until its setter runs.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;

public class ResponseUnionPay extends ResponseGeneral{	
	private UnionPayBody cupMobile;

	public UnionPayBody getCupMobile() {
		return cupMobile;
	}

	public void setCupMobile(UnionPayBody cupMobile) {
		this.cupMobile = cupMobile;
	}	
	
	
}
