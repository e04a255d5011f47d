/*
 * Carries flight search criteria: city codes, ticket type, outbound and second-leg dates and
 * times, and a result limit. Every value, maxCount included, is a String, so any numeric parsing
 * and any handling based on ticketType happen in the code that reads it.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 查询机票参数类
 * <p/>
 */
public class RequestSearchAirTicketParam extends RequestParam {
    /**
     * 出发城市的三字码
     */
    private String beginCity;
    /**
     * 到达城市的三字码
     */
    private String endCity;
    /**
     * 单程：OW 往返：RT
     */
    private String ticketType;
    /**
     * 往程起飞日期(YYYYMMDD)
     */
    private String flyOffDate;
    /**
     * 往程起飞时间(HHMMSS)
     */
    private String flyOffTime;
    /**
     * 返程起飞日期(YYYYMMDD)  只在往返时使用
     */

    private String rtrFlyOffDate;
    /**
     * 返程起飞时间(HHMMSS)
     */
    private String rtrFlyOffTime;
    /**
     * 显示最多条数
     */
    private String maxCount;

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getFlyOffDate() {
        return flyOffDate;
    }

    public void setFlyOffDate(String flyOffDate) {
        this.flyOffDate = flyOffDate;
    }

    public String getFlyOffTime() {
        return flyOffTime;
    }

    public void setFlyOffTime(String flyOffTime) {
        this.flyOffTime = flyOffTime;
    }

    /**
     * Nothing here clears or checks this value when ticketType is not a round trip; the reader
     * decides whether to use it.
     */
    public String getRtrFlyOffDate() {
        return rtrFlyOffDate;
    }

    public void setRtrFlyOffDate(String rtrFlyOffDate) {
        this.rtrFlyOffDate = rtrFlyOffDate;
    }

    public String getRtrFlyOffTime() {
        return rtrFlyOffTime;
    }

    public void setRtrFlyOffTime(String rtrFlyOffTime) {
        this.rtrFlyOffTime = rtrFlyOffTime;
    }

    /**
     * Returned as text; a caller converting it with Integer.parseInt gets a NumberFormatException
     * for null or non-numeric input such as an empty string.
     */
    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }
}
