/*
 * Adds only the order number to RequestParam.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 取消机票订单请求参数
 */
public class RequestCancelAirTicketParam extends RequestParam {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
