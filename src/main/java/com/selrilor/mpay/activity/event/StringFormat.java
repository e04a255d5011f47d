/*
 * Zero-pads month and day numbers to two digits for date strings.
 */
package com.selrilor.mpay.activity.event;

/**
 * <p>Description: 日期格式化类.<p>
 */
public class StringFormat {

    // month 从 0 开始计数,输出为两位的月份
    public static String monthFormat(int month) {
        String strMonth;
        // Month is shifted by one, so month 8 gives "09" and month 9 gives "10", which is why the
        // test is against 9 rather than 10.
        if (month < 9) {
            strMonth = "0" + String.valueOf((month + 1));
            System.out.println(strMonth);
        } else {
            strMonth = String.valueOf((month + 1));
            System.out.println(strMonth);
        }
        return strMonth;
    }

    public static String dayFormat(int day) {
        String strDay;
        if (day < 10) {
            strDay = "0" + String.valueOf(day);
        } else {
            strDay = String.valueOf(day);
        }
        return strDay;
    }
}
