/*
 * A single call that posts an XML body using the configured server encoding.
 */
package com.selrilor.mpay.common.tcpip;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.entity.SelrilorMessage;

public class HttpUtil {

	/**
	 * Posts xml to url through HttpsUtil.sendRequest and returns the HTTP status and the
	 * URL-decoded body.
	 */
	public static SelrilorMessage sendPostRequestXml(String url, String xml) throws Exception {
		// The argument order here is (xml, url), unlike this method's own (url, xml).
		return HttpsUtil.sendRequest(xml, url, PropertiesConstant.getSelrilorServerEncoding());
	}
}
