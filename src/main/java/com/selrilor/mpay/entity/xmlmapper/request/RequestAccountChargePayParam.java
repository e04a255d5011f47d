/*
 * Adds the charge account, the amount and the pay password to RequestParam, all as Strings.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * yspay 节点：充值账号、金额、支付密码
 */
public class RequestAccountChargePayParam extends RequestParam {
    private String chargeNumber;
    private String money;
    /**
     * Kept as plain text; this class does not hash or mask it.
     */
    private String payPwd;

    public String getChargeNumber() {
        return chargeNumber;
    }

    public void setChargeNumber(String chargeNumber) {
        this.chargeNumber = chargeNumber;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
