/*
 * Builds the HttpClient used for server calls, adding client-certificate https only when the
 * configuration asks for it. newHttpClient reads the server address and key store settings from
 * PropertiesConstant, loads both stores through load, and registers an https scheme on the
 * client's connection manager. Without https or a key store, the client is returned with its
 * default schemes.
 */
package com.selrilor.mpay.common.tcpip;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds only static methods and no state; each call builds a new client.
 */
public class SelrilorHttpClientFactory {

	/**
	 * A DefaultHttpClient, so callers can set its parameters. When the server address is https
	 * and a client key store is configured, https goes through an SSLSocketFactory built from the
	 * BKS key store and the trust store (both class-path resources, same password).
	 */
	public static HttpClient newHttpClient() throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		// URI.create throws IllegalArgumentException when the configured address is malformed.
		URI server = URI.create(PropertiesConstant.getSelrilorServerAddress());
		String keystore = PropertiesConstant.getSelrilorServerClientKeystore();
		// Both conditions are needed: an http address, or an empty key store setting, skips all
		// key loading.
		if ("https".equalsIgnoreCase(server.getScheme()) && StringUtil.isNotEmpt(keystore)) {
			String password = PropertiesConstant.getSelrilorServerClientPassword();
			// The client key store must be in BKS format; the trust store uses the platform
			// default type.
			KeyStore keyStore = load(KeyStore.getInstance("BKS"), keystore, password);
			// The same password opens the trust store, the key store and the keys inside it.
			KeyStore trustStore = load(KeyStore.getInstance(KeyStore.getDefaultType()),
					PropertiesConstant.getSelrilorServerClientTruststore(), password);
			// Combines the client keys (presented to the server) with the trust store (used to
			// check the server).
			SSLSocketFactory sf = new SSLSocketFactory(keyStore, password, trustStore);
			// An address without an explicit port gives -1, so this falls back to the https
			// default 443.
			int port = server.getPort() == -1 ? 443 : server.getPort();
			// Registering under "https" replaces the default https scheme, so every https request
			// from this client uses sf.
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, port));
		}
		return client;
	}

	private static KeyStore load(KeyStore store, String resource, String password)
			throws NoSuchAlgorithmException, CertificateException, IOException {
		// Resolved like Class.getResourceAsStream: relative to this class's package unless the
		// name starts with "/".
		InputStream in = SelrilorHttpClientFactory.class.getResourceAsStream(resource);
		// A missing resource becomes an IOException that names it, instead of a later null failure
		// inside load.
		if (in == null) {
			throw new IOException("key store not found: " + resource);
		}
		try {
			// A null password is passed to KeyStore.load as null.
			store.load(in, password == null ? null : password.toCharArray());
		} finally {
			// Closed in finally so that a failed load does not leak the stream.
			in.close();
		}
		return store;
	}
}
