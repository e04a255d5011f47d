/*
 * Extends RequestParams with a second RequestParam slot, pay, so one wrapper can carry both param
 * and pay.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 请求支付参数集合
 * <p/>
 */
public class RequestPayParams extends RequestParams {

    private RequestParam pay;

    public RequestParam getPay() {
        return pay;
    }

    public void setPay(RequestParam pay) {
        this.pay = pay;
    }
}
