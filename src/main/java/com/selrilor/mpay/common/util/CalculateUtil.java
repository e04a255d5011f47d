/*
 * Converts between bytes and hex text. The parsers accept upper or lower case, and the formatters
 * write upper case through the HEX table.
 */
package com.selrilor.mpay.common.util;

public class CalculateUtil {
	/**
	 * Index 0-15 maps a nibble to its upper-case digit.
	 */
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Drops all whitespace first, then reads hex pairs in either case.
	 */
	public static byte[] convertHexStringToBinaryTrimAll(String hex) {
		// Whitespace anywhere is removed, so "1f 2A" reads as "1f2A" and gives {0x1F, 0x2A}.
		return convertHexStringToBinary(hex.replaceAll("\\s", ""));
	}

	/**
	 * Reads hex pairs in either case. An odd length or a non-hex character throws
	 * IllegalArgumentException.
	 */
	public static byte[] convertHexStringToBinary(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + hex);
		}
		byte[] bs = new byte[hex.length() / 2];
		for (int i = 0; i < bs.length; i++) {
			// Character.digit returns -1 for any non-hex character, which the check below turns
			// into an exception.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			// "1f" gives hi 1 and lo 15, so (1 << 4) | 15 = 31.
			bs[i] = (byte) ((hi << 4) | lo);
		}
		return bs;
	}

	/**
	 * Exactly two upper-case characters, (byte) 248 gives "F8".
	 */
	public static String convertBinaryToHexString(byte b) {
		// The mask undoes sign extension: (byte) 248 is -8, -8 >> 4 is -1, and & 0x0F makes it 15
		// ("F"), while -8 & 0x0F is 8.
		return new String(new char[] { HEX[(b >> 4) & 0x0F], HEX[b & 0x0F] });
	}

	/**
	 * Upper case without separators; null or empty gives "".
	 */
	public static String convertBinaryToHexString(byte[] bs) {
		StringBuilder sb = new StringBuilder();
		if (bs != null) {
			for (byte b : bs) {
				sb.append(convertBinaryToHexString(b));
			}
		}
		return sb.toString();
	}
}
