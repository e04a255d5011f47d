/*
 * Base reply that holds only the server's return code as a string; the subclasses add their own
 * fields.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.BaseEntity;

/**
 * 通用响应：服务器返回码
 */
public class ResponseGeneral extends BaseEntity {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
