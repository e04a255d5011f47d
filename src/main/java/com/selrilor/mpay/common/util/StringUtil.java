/*
 * Null-safe string checks and a first-letter lower-casing helper.
 */
package com.selrilor.mpay.common.util;

public class StringUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The same as !isEmpty: true only for a non-null string with at least one character.
	 */
	public static boolean isNotEmpt(String str) {
		return !isEmpty(str);
	}

	/**
	 * "OrderItem" gives "orderItem"; null and "" come back unchanged.
	 */
	public static String toLowerFirstLetter(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// Only the first character changes; "URL" gives "uRL".
		return str.substring(0, 1).toLowerCase() + str.substring(1);
	}
}
