/*
 * Pairs a payType string with a RequestChargePayParam in yspay; the class only stores both, so
 * choosing a handler from payType and reading yspay happen in the code that reads this object.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 支付请求
 * <p/>
 */
public class RequestPayParam extends RequestParam {
    /**
     * 支付类名
     */
    private String payType;
    /**
     * 支付业务要用的参数（充值支付参数)
     */
    private RequestChargePayParam yspay;

    public RequestChargePayParam getYspay() {
        return yspay;
    }

    public void setYspay(RequestChargePayParam yspay) {
        this.yspay = yspay;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
