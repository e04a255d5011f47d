/*
 * Holds one process-wide timestamp: getNewTime stamps the present moment, getCurrentTime returns
 * the last stamp or stamps lazily when none exists, and the string variants format either with
 * yyyyMMddHHmmss or a caller's SimpleDateFormat pattern. SCIFService.connect refreshes the stamp,
 * and clear resets it.
 */
package com.selrilor.mpay.service.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SCIFTimeManager{

	private static Date currentTime = null;

	public synchronized static Date getNewTime() {
		currentTime = new Date(System.currentTimeMillis());
		return currentTime;
	}

	public synchronized static Date getCurrentTime() {
		if (currentTime == null) {
			currentTime = new Date(System.currentTimeMillis());
		}
		return currentTime;
	}

	public static String getNewTimeString() {
		Date time = getNewTime();
		// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
		// between callers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(time);
	}

	public static String getCurrentTimeString() {
		Date time = getCurrentTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(time);
	}

	public static String getNewTimeString(String formart) {
		Date time = getNewTime();
		SimpleDateFormat sdf = new SimpleDateFormat(formart);
		return sdf.format(time);
	}

	public static String getCurrentTimeString(String formart) {
		Date time = getCurrentTime();
		SimpleDateFormat sdf = new SimpleDateFormat(formart);
		return sdf.format(time);
	}

	public static void clear() {
		currentTime = null;
	}

}
