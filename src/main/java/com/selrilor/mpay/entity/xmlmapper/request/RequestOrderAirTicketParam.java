/*
 * Carries an air-ticket order: route codes, outbound flight details, a set of rtr-prefixed fields
 * for a second leg, prices, a contact mobile and a passenger list. Every value, prices and dates
 * included, is a String, so parsing and range checks fall to the code that reads it. Nothing ties
 * the rtr fields to ticketType; the class accepts them whether or not they are filled. Only
 * persons carries a mapping annotation.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

import java.util.List;

/**
 * 下单参数
 * <p/>
 */
public class RequestOrderAirTicketParam extends RequestParam {
    /**
     * 出发城市的三字码
     */
    private String beginCode;
    /**
     * 到达城市的三字码
     */
    private String endCode;
    /**
     * 含税单价
     */
    private String taxPrice;
    /**
     * 单程：OW 往返：RT
     */
    private String ticketType;
    /**
     * 航空公司的二字码
     */
    private String carrier;
    /**
     * 往程起飞日期(YYYYMMDD)
     */
    private String flyOffDate;
    /**
     * 往程航班号 形如：CA1822
     */
    private String flightCode;
    /**
     * 往程出发时间 形如：1510
     */
    private String beginTime;
    /**
     * 往程到达时间 形如：2010
     */
    private String endTime;
    /**
     * 往程舱位 形如：Y
     */
    private String rebate;
    /**
     * 往程机型  形如：小
     */
    private String airType;
    /**
     * 往程燃油附加费 形如：100
     */
    private String oilFree;
    /**
     * 返程航空公司二字码
     */
    private String rtrCarrier;
    /**
     * 返程起飞日期(YYYYMMDD)
     */
    private String rtrFlyOffDate;
    /**
     * 返程航班号 形如：CZ298
     */
    private String rtrFlightCode;
    /**
     * 返程出发城市三字码
     */
    private String rtrBeginCode;
    /**
     * 返程到达时间 形如：0800
     */
    private String rtrEndTime;
    /**
     * 返程舱位 形如：Y
     */
    private String rtrRebate;
    /**
     * 返程机型 形如：大
     */
    private String rtrAirType;
    /**
     * 机票面价总金额
     */
    private String ticketFree;
    /**
     * 返程机票面价 形如：75
     */
    private String rtrTicketFree;
    /**
     * 手机号码
     */
    private String mobile;

    /**
     * The annotation marks persons as a list, names the wrapper persons and each element person,
     * and gives RequestPerson as itemClass; keep itemClass in step with the List's type argument
     * if either changes.
     */
    @SelrilorXmlNode(isList = true, itemParamName = "person", itemClass = RequestPerson.class, paramName = "persons")
    private List<RequestPerson> persons;

    /**
     * Stored as given; nothing restricts it to the two codes in the field comment, and no other
     * field is set or cleared when it changes.
     */
    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }


    public String getBeginCode() {
        return beginCode;
    }

    public void setBeginCode(String beginCode) {
        this.beginCode = beginCode;
    }

    public String getEndCode() {
        return endCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    /**
     * A surcharge kept as text; nothing here parses it or adds it to taxPrice or ticketFree, so
     * any total is computed by the caller.
     */
    public String getOilFree() {
        return oilFree;
    }

    public void setOilFree(String oilFree) {
        this.oilFree = oilFree;
    }

    /**
     * Price is a String, so a caller converting it with new BigDecimal must expect a
     * NumberFormatException for non-numeric text and a NullPointerException for null.
     */
    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    public String getFlyOffDate() {
        return flyOffDate;
    }

    public void setFlyOffDate(String flyOffDate) {
        this.flyOffDate = flyOffDate;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getAirType() {
        return airType;
    }

    public void setAirType(String airType) {
        this.airType = airType;
    }

    /**
     * ticketFree and rtrTicketFree are separate strings; this class does not sum or compare them.
     */
    public String getTicketFree() {
        return ticketFree;
    }

    public void setTicketFree(String ticketFree) {
        this.ticketFree = ticketFree;
    }

    /**
     * Kept independently of flyOffDate; no check orders the two dates or compares their formats.
     */
    public String getRtrFlyOffDate() {
        return rtrFlyOffDate;
    }

    public void setRtrFlyOffDate(String rtrFlyOffDate) {
        this.rtrFlyOffDate = rtrFlyOffDate;
    }

    public String getRtrFlightCode() {
        return rtrFlightCode;
    }

    public void setRtrFlightCode(String rtrFlightCode) {
        this.rtrFlightCode = rtrFlightCode;
    }

    public String getRtrBeginCode() {
        return rtrBeginCode;
    }

    public void setRtrBeginCode(String rtrBeginCode) {
        this.rtrBeginCode = rtrBeginCode;
    }

    public String getRtrEndTime() {
        return rtrEndTime;
    }

    public void setRtrEndTime(String rtrEndTime) {
        this.rtrEndTime = rtrEndTime;
    }

    public String getRtrRebate() {
        return rtrRebate;
    }

    public void setRtrRebate(String rtrRebate) {
        this.rtrRebate = rtrRebate;
    }

    public String getRtrAirType() {
        return rtrAirType;
    }

    public void setRtrAirType(String rtrAirType) {
        this.rtrAirType = rtrAirType;
    }

    public String getRtrTicketFree() {
        return rtrTicketFree;
    }

    public void setRtrTicketFree(String rtrTicketFree) {
        this.rtrTicketFree = rtrTicketFree;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Stores the contact number exactly as given, without any format check.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this order; it is null
     * until setPersons is called.
     */
    public List<RequestPerson> getPersons() {
        return persons;
    }

    public void setPersons(List<RequestPerson> persons) {
        this.persons = persons;
    }

    /**
     * Each leg's carrier is kept separately; setting carrier does not fill rtrCarrier.
     */
    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getRtrCarrier() {
        return rtrCarrier;
    }

    public void setRtrCarrier(String rtrCarrier) {
        this.rtrCarrier = rtrCarrier;
    }
}
