/*
 * Carries the parameters of an account charge request: a serial number, a nested
 * RequestAccountChargePayParam, flat merchant, terminal, order and amount strings, and a
 * UnionPayBody. As a RequestParam subclass it can sit in RequestParams.param and be read back
 * after a cast. Accessors only read or write fields; no validation or conversion happens here.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.entity.unionpay.UnionPayBody;

/**
 * 账户充值参数
 * <p/>
 */
public class RequestAccountChargeParam extends RequestParam {
    /**
     * 请求流水号
     */
    private String transSerialNumber;
    /**
     * 支付参数
     */
    @SelrilorXmlNode(isList = false, paramName = "yspay")
    private RequestAccountChargePayParam yspay;
    /**
     * The flat fields from transactiontype through accountNumber1 are independent strings; nothing
     * in this class copies them into or out of cupMobile, so any code that fills one form has to
     * fill the other itself.
     */
    private String transactiontype;
    private String consumptionType;
    private String application;
    private String payType;
    private String merchantId;
    private String merchantName;
    private String merchantCountry;
    private String terminalId;
    private String orderId;
    /**
     * Amount and currency are two separate strings here, whereas UnionPayTransaction groups them
     * in a single UnionPayTransAmount object.
     */
    private String transAmountCurrency;
    private String transAmount;
    private String accountNumber1;
    /**
     * paramName SpId gives this field its mapped name, which differs from the Java name spida;
     * UnionPayTransaction maps its _SpId as spId with a lowercase s, so keep each string as it
     * stands.
     */
    @SelrilorXmlNode(paramName = "SpId")
    private String spida;
    /**
     * Held by reference exactly as passed to setCupMobile; later changes to that UnionPayBody show
     * through getCupMobile.
     */
    private UnionPayBody cupMobile;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getConsumptionType() {
        return consumptionType;
    }

    public void setConsumptionType(String consumptionType) {
        this.consumptionType = consumptionType;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantCountry() {
        return merchantCountry;
    }

    public void setMerchantCountry(String merchantCountry) {
        this.merchantCountry = merchantCountry;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransAmountCurrency() {
        return transAmountCurrency;
    }

    public void setTransAmountCurrency(String transAmountCurrency) {
        this.transAmountCurrency = transAmountCurrency;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getAccountNumber1() {
        return accountNumber1;
    }

    public void setAccountNumber1(String accountNumber1) {
        this.accountNumber1 = accountNumber1;
    }

    public String getSpida() {
        return spida;
    }

    public void setSpida(String spida) {
        this.spida = spida;
    }


    public String getTransSerialNumber() {
        return transSerialNumber;
    }

    public void setTransSerialNumber(String transSerialNumber) {
        this.transSerialNumber = transSerialNumber;
    }

    public UnionPayBody getCupMobile() {
        return cupMobile;
    }

    public void setCupMobile(UnionPayBody cupMobile) {
        this.cupMobile = cupMobile;
    }

    /**
     * Returns a RequestAccountChargePayParam, a different type from the RequestChargePayParam held
     * in RequestPayParam's field of the same name.
     */
    public RequestAccountChargePayParam getYspay() {
        return yspay;
    }

    public void setYspay(RequestAccountChargePayParam yspay) {
        this.yspay = yspay;
    }
}
