/*
 * Looks up the SelrilorRequestTest field found by the annotation value "nige" and prints its name;
 * a null lookup ends in an exception.
 */
package com.selrilor.mpay.common.util;

import android.test.AndroidTestCase;

import com.selrilor.mpay.entity.SelrilorRequestTest;

import java.lang.reflect.Field;

public class ReflectUtilTest extends AndroidTestCase{
	public void  testGetField(){
		Field f = ReflectUtil.getFieldByAnnotation(SelrilorRequestTest.class, "nige");
		System.out.println(f.getName());
	}
	
}
