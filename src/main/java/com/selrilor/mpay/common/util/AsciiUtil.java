/*
 * Converts text to and from a hex string of its UTF-8 bytes, with CalculateUtil doing the byte and
 * hex step.
 */
package com.selrilor.mpay.common.util;

import java.io.UnsupportedEncodingException;

public class AsciiUtil {
	
	public static String convertAll(String strs)
	{
	   byte[] bs = null;
	  try {
		// A character outside ASCII becomes two to four UTF-8 bytes, so the hex output grows with
		// it; Examine.isBankCardName limits names by this length.
		bs = strs.getBytes("UTF-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	  return CalculateUtil.convertBinaryToHexString(bs);
	}
	
	public static String revertAll(String strs)
	{
        byte[] bs = CalculateUtil.convertHexStringToBinary(strs);
		String str = null;
		try {
			str = new String(bs,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
