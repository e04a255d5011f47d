/*
 * Calls the charge action directly, without the service layer, and checks the request entity on
 * its own. sendXml URL-encodes the XML from createXml and writes it on an HttpURLConnection. It
 * then joins the reply lines, URL-decodes them and prints the result; testMain only calls it. The
 * second test writes one EntityTemplate built over SelrilorContentProducer twice and compares only
 * the second output with the encoded XML.
 */
package com.selrilor.mpay.remote;

import android.test.AndroidTestCase;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.common.tcpip.SelrilorContentProducer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.entity.EntityTemplate;

/**
 * Sends one fixed charge request to the remote action over HTTPS and prints the decoded reply;
 * checks that a request entity written twice, as on a retry, sends the same body.
 */
public class HttpsTest2  extends AndroidTestCase{
	
	/**
	 * Built once, when the class loads, from the configured server address plus the action path.
	 */
	private static final String POST = PropertiesConstant.getSelrilorServerAddress() + "mobileCharge/charge/chargeAction.action";
	public void testMain() {
		sendXml();
	}
	public void testRequestWrittenTwiceSendsTheSameBody() throws IOException {
		// the entity HttpsUtil.sendRequest posts
		HttpEntity entity = new EntityTemplate(new SelrilorContentProducer(createXml()));
		// The first write goes to a discarded stream, so the second output matches only if the
		// producer can write its content a second time.
		entity.writeTo(new ByteArrayOutputStream());
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		entity.writeTo(again);
		assertEquals(URLEncoder.encode(createXml(), "UTF-8"), again.toString());
	}
	public String createXml(){
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mpay><methodName>getMpay</methodName><params><param><type>" +
				"1</type><terminalid>91300021</terminalid><money>100.00</money><csn>02570001</csn><password>" +
				"PASSWORD_HASH_PLACEHOLDER</password></param></params></mpay>";
	}

	public void sendXml() {
		try {
			URL url = new URL(POST);
			HttpURLConnection httpsUrlConnection = (HttpURLConnection)url.openConnection();
			httpsUrlConnection.setDoOutput(true);
			httpsUrlConnection.setDoInput(true);
			httpsUrlConnection.setUseCaches(false);
			httpsUrlConnection.setRequestProperty("Content-Type", "text/html");
			httpsUrlConnection.setRequestMethod("GET");
			// Both timeouts are 30000 ms, 30 seconds each, one for connecting and one for reading.
			httpsUrlConnection.setConnectTimeout(30000);
			httpsUrlConnection.setReadTimeout(30000);

			httpsUrlConnection.connect();

			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(httpsUrlConnection.getOutputStream()));
			// The body is the XML URL-encoded as UTF-8, the same text the entity test expects the
			// producer to write.
			bw.write(URLEncoder.encode(createXml(), "UTF-8"));
			bw.flush();
			bw.close();

			BufferedReader br = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String lines = null;
			// readLine drops line breaks, so the reply is joined into one string before it is
			// decoded.
			while (null != (lines = br.readLine())) {
				sb.append(lines);
			}
			System.out.println(URLDecoder.decode(sb.toString(), "UTF-8"));
			br.close();
			httpsUrlConnection.disconnect();

		} catch (MalformedURLException e) {
			// Each failure is printed, not rethrown, so testMain passes even when the request
			// fails.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
