/*
 * Android test that prints the server_address base setting, loaded by PropertiesUtil's static
 * block, or null if it is missing; it asserts nothing.
 */
package com.selrilor.mpay.common.util;

import android.test.AndroidTestCase;

public class PropertiesUtilTest extends AndroidTestCase{
	
	public void testGetProperties(){
		String key="server_address";
		
		String value=  PropertiesUtil.getSelrilorBaseProperties(key);
		
		System.out.println(value);
	}

}
