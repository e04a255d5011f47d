/*
 * Sends an XML string to a fixed HTTPS gateway with a client certificate, using Apache HttpClient.
 * The method loads a trust store and a BKS client key store from classpath resources, both opened
 * with one password from PropertiesConstant. It builds an SSLSocketFactory from them, registers it
 * as the client's https scheme, posts the XML, and prints and logs the status line and body.
 */
package com.selrilor.mpay.common.util;

import com.selrilor.mpay.common.constants.PropertiesConstant;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SSLUtil {
	private static Logger log = Logger.getLogger(SSLUtil.class.toString());

	public static void main(String[] args) {
		try {
			httpPostgetWay(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts sendXML as application/xml over HTTPS with a client certificate. The password of the
	 * key store, its private key and the trust store is the selrilor_server_client_password
	 * setting. Failures are printed and logged, never thrown to the caller.
	 */
	public static void httpPostgetWay(String sendXML) {
		try {
			HttpPost httpost = new HttpPost(
					"https://203.0.113.10:24901/gateWay_mpay/");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String password = PropertiesConstant.getSelrilorServerClientPassword();
			// The trust store uses the platform's default key store type, while the client key
			// store below is fixed to BKS, so the two resources must be in those formats.
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType()); // 获得密钥库
			InputStream instream = SSLUtil.class
					.getResourceAsStream("/assets/key/client1.truststore"); // 得到密钥文件流
			try {
				// A load failure is only printed; the method goes on to build the socket factory
				// from this store.
				trustStore.load(instream, password.toCharArray()); // 加载密钥库
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					instream.close();
				} catch (Exception ignore) {
				}
			}
			KeyStore keyStore = KeyStore.getInstance("bks");
			instream = SSLUtil.class
					.getResourceAsStream("/assets/key/client1.keystore");
			try {
				keyStore.load(instream, password.toCharArray()); // 加载客户端证书
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					instream.close();
				} catch (Exception ignore) {
				}

			}

			// Client key material comes from keyStore, with the same password opening its private
			// key; the server is checked against trustStore.
			SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore,
					password, trustStore);
			// Registering under the name https makes this client's https requests use this
			// certificate-based factory; the number is the port assumed when a URL gives none.
			Scheme sch = new Scheme("https", socketFactory, 24901);
			httpclient.getConnectionManager().getSchemeRegistry().register(sch);

			StringEntity data = new StringEntity(sendXML);
			data.setContentType("application/xml");
			httpost.setEntity(data);

			HttpResponse response = httpclient.execute(httpost);
			log.info("----------------------------------------");
			log.info(response.getStatusLine().toString());

			System.out.println(response.getStatusLine());
			System.out.println(response.getProtocolVersion());
			HttpEntity entity = response.getEntity();
			System.out.println(EntityUtils.toString(entity));
			entity.consumeContent();
		} catch (Exception e) {
			e.printStackTrace();
			log.info(e.getMessage());
		}
	}

}
