/*
 * MAC mode values, written as two digits without the 0x prefix shown in their comments, and
 * application numbers, all kept as two-character strings.
 */
package com.selrilor.mpay.common.constants;

public class SCIFConstants {
	// 0x01单Mac模式
	public static final String MAC_LAST = "01";
	// 0x03相关性Mac模式;
	public static final String MAC_NEXT = "03";
	// 0x05唯一Mac模式;
	public static final String MAC_UNIQUE = "05";
	// 0x07本地第一Mac模式;
	public static final String MAC_FIRST = "07";
	// 应用号为13
	public static final String APP_KEY_03 = "13";
	// 应用号为14
	public static final String APP_KEY_04 = "14";
	// 应用号为15
	public static final String APP_KEY_05 = "15";
	// 应用号为16
	public static final String APP_KEY_06 = "16";
	// 应用号为17
	public static final String APP_KEY_07 = "17";
}
