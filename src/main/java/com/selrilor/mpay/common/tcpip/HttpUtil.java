package com.selrilor.mpay.common.tcpip;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.entity.SelrilorMessage;

import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Posts xml to url the way HttpsUtil.sendRequest does and returns the HTTP status and the
	 * URL-decoded body.
	 */
	public static SelrilorMessage sendPostRequestXml(String url, String xml) throws Exception {
		SelrilorMessage msg = new SelrilorMessage();
		HttpPost post = new HttpPost(url);
		post.setEntity(new EntityTemplate(new SelrilorContentProducer(xml)));

		HttpClient client = SelrilorHttpClientFactory.newHttpClient();
		int timeout = Integer.valueOf(PropertiesConstant.getSelrilorServerTimeout());
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);

		HttpResponse response = client.execute(post);
		msg.setCode(response.getStatusLine().getStatusCode());
		msg.setMessage(URLDecoder.decode(EntityUtils.toString(response.getEntity()),
				PropertiesConstant.getSelrilorServerEncoding()));
		return msg;
	}
}
