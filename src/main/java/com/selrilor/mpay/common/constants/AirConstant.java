/*
 * Holds static state shared between the air-ticket screens: the departure and return date lists,
 * the origin and destination city codes with their display names, and the page size for ticket
 * searches. The date and city getters and setters read and write these fields directly. The city
 * accessors are synchronized on the class; the date accessors are not. getDefaultTimeDate builds a
 * new list from today's date on every call.
 */
package com.selrilor.mpay.common.constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * Air Constants between Activity
 */
public class AirConstant {

    /**
     * Stays null until setGoTimeDate assigns it, so getGoTimeDate returns null before then.
     */
    public static ArrayList<String> goTimeDate = null;

    public static ArrayList<String> backTimeDate = null;

    public static ArrayList<String> DefaultTimeDate = null;

    /**
     * Scratch values that every getDefaultTimeDate call overwrites.
     */
    private static String currentDate = "";
    private static String year_c      = "";
    private static String month_c     = "";
    private static String day_c       = "";

    /**
     * Each code field pairs with the display-name field after it, so a setter call for one usually
     * needs a matching call for the other.
     */
    public static String  beginCity     = "010";
    public static String  btnBeginArea  = "北京";
    public static String  endCity       = "020";
    public static String  btnEndArea    = "广州";

    // Search AirTicket
    public static int     pageCount     = 10;

    public final static ArrayList<String> getGoTimeDate() {
        return goTimeDate;
    }

    public final static void setGoTimeDate(ArrayList<String> goTimeDate) {
        AirConstant.goTimeDate = goTimeDate;
    }

    public final static ArrayList<String> getBackTimeDate() {
        return backTimeDate;
    }

    public final static void setBackTimeDate(ArrayList<String> backTimeDate) {
        AirConstant.backTimeDate = backTimeDate;
    }

    public final static ArrayList<String> getDefaultTimeDate() {
        // The "yyyy-MM-dd" pattern zero-pads month and day. Day 4 of March therefore splits into
        // the year, "03" and "04", in that order, with the leading zeros kept as strings.
        ArrayList<String> timeDate = new ArrayList<String>();
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = format.format(today);
        year_c = currentDate.split("-")[0];
        month_c = currentDate.split("-")[1];
        day_c = currentDate.split("-")[2];

        timeDate.add(year_c);
        timeDate.add(month_c);
        timeDate.add(day_c);

        return timeDate;
    }

    public final static void setDefaultTimeDate(ArrayList<String> defaultTimeDate) {
        AirConstant.DefaultTimeDate = defaultTimeDate;
    }

    /**
     * These methods lock on AirConstant.class, but the fields are public, so a direct assignment
     * bypasses that lock.
     */
    public synchronized static String getBeginCity() {
        return beginCity;
    }

    public synchronized static void setBeginCity(String beginCity) {
        AirConstant.beginCity = beginCity;
    }

    public synchronized static String getBtnBeginArea() {
        return btnBeginArea;
    }

    public synchronized static void setBtnBeginArea(String btnBeginArea) {
        AirConstant.btnBeginArea = btnBeginArea;
    }

    public synchronized static String getEndCity() {
        return endCity;
    }

    public synchronized static void setEndCity(String endCity) {
        AirConstant.endCity = endCity;
    }

    public synchronized static String getBtnEndArea() {
        return btnEndArea;
    }

    public synchronized static void setBtnEndArea(String btnEndArea) {
        AirConstant.btnEndArea = btnEndArea;
    }

}
