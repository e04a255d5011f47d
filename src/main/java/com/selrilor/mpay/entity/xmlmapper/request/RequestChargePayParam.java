/*
 * Holds a single payment password string as a RequestParam subclass; RequestPayParam keeps one in
 * its yspay field.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 充值支付参数
 * <p/>
 */
public class RequestChargePayParam extends RequestParam {

    /**
     * 支付密码
     */
    private String payPwd;

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
