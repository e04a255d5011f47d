/*
 * Hashes a string with MD5 and returns upper-case hex made by CalculateUtil.
 */
package com.selrilor.mpay.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

	/**
	 * MD5 of the UTF-8 bytes as 32 upper-case hex characters.
	 */
	public static String md5String(String str) {
		try {
			// A null str throws NullPointerException at getBytes.
			MessageDigest md = MessageDigest.getInstance("MD5");
			return CalculateUtil.convertBinaryToHexString(md.digest(str.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are wrapped unchecked, because MD5 and UTF-8 are always
			// available on Java.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
