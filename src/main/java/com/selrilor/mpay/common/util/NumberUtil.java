/*
 * Makes a random string of decimal digits of a requested length.
 */
package com.selrilor.mpay.common.util;

import java.math.BigDecimal;

public class NumberUtil {
	
	/**
	 * Math.random is raised to at least 0.1, multiplied by 10^digitNumber and cut at the point:
	 * for 4, 0.05 becomes 0.15 and gives "1500". The result therefore has exactly digitNumber
	 * digits with no leading zero; zero or less returns null.
	 */
	public static String getRandom(int digitNumber){
		String randomStr= "";  
		double extend = 1;
		double random = Math.random();
		if(digitNumber>0){
			for (int i = 0; i < digitNumber; i++) {
				extend *= 10;
			}
			if(random<0.1){
				random+=0.1;
			}
			// Plain digits, never the scientific form that Double gives from 10^7 up.
			randomStr += new BigDecimal(random*extend).toPlainString();
			if(randomStr.indexOf(".")>0){
				randomStr = randomStr.substring(0, randomStr.indexOf("."));
			}
			return randomStr;
		}
		
		return null;
	}
	
}
