/*
 * Adds the mobile number and the amount to RequestParam, both as Strings.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 手机充值请求参数
 */
public class RequestMobileChargeParam extends RequestParam {
    private String mobile;
    private String money;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
