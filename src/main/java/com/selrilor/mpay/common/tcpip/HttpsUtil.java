/*
 * Sends a text body as an HTTP POST and wraps the status and reply in a SelrilorMessage. The short
 * overload reads the server address and response encoding from PropertiesConstant and delegates to
 * the full one. The full one builds the body through SelrilorContentProducer, gets a client from
 * SelrilorHttpClientFactory, sets both timeouts and executes the request. It then URL-decodes the
 * response text with the given encoding. Setup, key-store and I/O exceptions are not caught here
 * and reach the caller.
 */
package com.selrilor.mpay.common.tcpip;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.entity.SelrilorMessage;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpsUtil {
	public static SelrilorMessage sendRequest(String content) throws KeyManagementException, KeyStoreException, 
	NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException{
		return sendRequest(content, 
				PropertiesConstant.getSelrilorServerAddress(), 
				PropertiesConstant.getSelrilorServerEncoding());
	}
	
	public static SelrilorMessage sendRequest(String content, String serverPath, String encoding) throws KeyManagementException, KeyStoreException, 
		NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException{
		SelrilorMessage msg = new SelrilorMessage();
		HttpPost post = new HttpPost(serverPath);
		SelrilorContentProducer cp = new SelrilorContentProducer(content);
		// EntityTemplate calls the producer's writeTo when the request is sent, so the body is
		// URL-encoded only at that point and again on any resend.
		HttpEntity entity = new EntityTemplate(cp);
		post.setEntity(entity);
        
		HttpClient client = SelrilorHttpClientFactory.newHttpClient();
		// One configured value sets both the connect timeout and the read timeout below;
		// Integer.valueOf throws NumberFormatException if the setting is not an integer.
		int requesttime = Integer.valueOf(PropertiesConstant.getSelrilorServerTimeout());
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, requesttime) ;
		int readtime = Integer.valueOf(PropertiesConstant.getSelrilorServerTimeout());
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readtime);
		
		HttpResponse response = client.execute(post);
        
		int status = response.getStatusLine().getStatusCode();
		// Any status is stored and returned as is; a non-2xx reply does not throw here.
		msg.setCode(status);
		// URLDecoder turns '+' into a space and decodes %XX escapes with the given encoding, so
		// the server's reply is expected in form-encoded text.
		msg.setMessage(URLDecoder.decode(EntityUtils.toString(response.getEntity()), encoding));
		
		System.out.println(msg.getMessage());
		
		return msg;
	}
}
