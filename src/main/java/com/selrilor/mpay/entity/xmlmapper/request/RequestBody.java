/*
 * Top-level request object, annotated with rootName mpay, holding the method name, request time,
 * binding mobile, serial number, terminal id and card serial number, plus a RequestParams wrapper
 * for the method-specific payload. The concrete RequestParam subclass inside params has to be
 * known by the reader in order to cast it.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.entity.BaseEntity;

/**
 * 请求报文主体
 * <p/>
 */
@SelrilorXmlNode(rootName = "mpay")
public class RequestBody extends BaseEntity {
    /**
     * 请求方法名
     */
    private String methodName;
    /**
     * 请求时间
     */

    private String reqDateTime;
    /**
     * 绑定卡手机号
     */

    private String bindingMobile;
    /**
     * 交易序列号(终端流水号)
     */

    private String serialNumber;
    /**
     * 终端号
     */

    private String termid;
    /**
     * RequestParams object node represents the params
     */
    private RequestParams params;
    /**
     * 卡序列号
     */
    private String cardSerialNumber;

    /**
     * Nulls every field declared in this class, so one instance can be refilled for another
     * request; anything held by BaseEntity is left untouched. A field added here must also be
     * added to clear, or it carries over from the previous request.
     */
    public void clear() {
        methodName = null;
        reqDateTime = null;
        serialNumber = null;
        termid = null;
        params = null;
        bindingMobile = null;
        cardSerialNumber = null;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getCardSerialNumber() {
        return cardSerialNumber;
    }

    public void setCardSerialNumber(String cardSerialNumber) {
        this.cardSerialNumber = cardSerialNumber;
    }

    public String getBindingMobile() {
        return bindingMobile;
    }

    public void setBindingMobile(String bindingMobile) {
        this.bindingMobile = bindingMobile;
    }

    /**
     * Returns the wrapper itself, which is null before setParams or after clear, so check it
     * before calling getParam.
     */
    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public String getReqDateTime() {
        return reqDateTime;
    }

    public void setReqDateTime(String reqDateTime) {
        this.reqDateTime = reqDateTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }
}
