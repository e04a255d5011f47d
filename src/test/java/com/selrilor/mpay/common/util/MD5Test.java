/*
 * Android test that prints EncryptUtil.md5String of a fixed string, without asserting anything.
 */
package com.selrilor.mpay.common.util;

import android.test.AndroidTestCase;

public class MD5Test extends AndroidTestCase{

	 public void testMd5(){
		 String str = "123456";
		 str = EncryptUtil.md5String(str);
		 System.out.println(str);
	 }
}
