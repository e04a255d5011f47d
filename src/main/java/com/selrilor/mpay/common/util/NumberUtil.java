package com.selrilor.mpay.common.util;

public class NumberUtil {
	
	/**
	 * Returns null when digitNumber is zero or negative.
	 */
	public static String getRandom(int digitNumber){
		String randomStr= "";  
		int extend = 1;
		double randomDate = Math.random();
		if(digitNumber>0){
			for (int i = 0; i < digitNumber; i++) {
				extend *= 10;
			}
			// Lifting values below 0.1 keeps the leading digit nonzero. For 4 digits, 0.05 becomes
			// 0.15, giving "1500".
			if(randomDate<0.1){
				randomDate+=0.1;
			}
		    double  d1=randomDate*extend;
			randomStr += d1;
			if(randomStr.indexOf(".")>0){
				randomStr = randomStr.substring(0, randomStr.indexOf("."));
			}
			return randomStr;
		}
		
		return null;
	}
	
}
