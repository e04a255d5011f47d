/*
 * Validates a mainland ID card number by format, birth date and, for the 18-character form, the
 * check character. validateCard does the format and checksum work and isDate checks the date.
 */
package com.selrilor.mpay.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码校验 (GB 11643)
 */
public class IdcardUtils {
	/**
	 * The weight for each of the first 17 digits, in order.
	 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11; a remainder of 2 gives 'X'.
	 */
	private static final String CHECK = "10X98765432";

	/**
	 * 15 digits (birth date yyMMdd in 19xx), or 17 digits and the check character (digit or X/x)
	 * with a valid yyyyMMdd birth date. Bad input gives false.
	 */
	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String card = idCard.trim();
		// The 15-digit form has no check character, so only its date is checked.
		if (card.matches("\\d{15}")) {
			// Characters 6-11 are yyMMdd; the "19" prefix makes them yyyyMMdd.
			return isDate("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[0-9Xx]") || !isDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex has already ensured these 17 characters are digits.
			sum += (card.charAt(i) - '0') * WEIGHT[i];
		}
		// The last character is upper-cased, so 'x' and 'X' both match.
		return CHECK.charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as month 13 or day 31 in a 30-day month.
		sdf.setLenient(false);
		try {
			// Future dates and years before 1900 are refused.
			return sdf.parse(yyyyMMdd).getTime() <= System.currentTimeMillis()
					&& Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
