/*
 * Adds the order number and the amount to RequestParam, both as Strings.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 购买机票请求参数
 */
public class RequestBuyAirTicketParam extends RequestParam {
    private String orderNo;
    private String money;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
