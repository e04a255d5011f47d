package com.selrilor.mpay.entity;

/**
 * Serializable holder for one SelrilorRequestTest, reached through getReq().
 */
public class BaseTest extends BaseEntity {
	private SelrilorRequestTest req;

	public SelrilorRequestTest getReq() {
		return req;
	}

	public void setReq(SelrilorRequestTest req) {
		this.req = req;
	}
	
}
