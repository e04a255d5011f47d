/*
 * Android test that prints the hex form of a sample string containing a space, without asserting
 * anything.
 */
package com.selrilor.mpay.common.util;

import android.test.AndroidTestCase;

public class AsciiUtilTest extends AndroidTestCase{
	
	 public void test()
	 {
		 String str = AsciiUtil.convertAll("22 3356");
		 System.out.println(str);
	 }
}
