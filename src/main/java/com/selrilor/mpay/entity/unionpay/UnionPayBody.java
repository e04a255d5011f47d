/*
 * Top element of the mobile payment message. It holds the xmlns, application and version
 * attributes, the transaction, the security chip type and the mac. Fields marked isAttribute are
 * meant to be written as attributes of this element; the others have no SelrilorXmlNode
 * annotation.
 */
package com.selrilor.mpay.entity.unionpay;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.entity.BaseEntity;

/**
 * 银联移动支付报文体 (cupMobile)
 * <p/>
 */
public class UnionPayBody extends BaseEntity {

    /**
     * Null until set.
     */
    @SelrilorXmlNode(isAttribute = true)
    private String xmlns;

    /**
     * Defaults to "All": the request writers pass it on without UnionPayService ever setting it.
     */
    @SelrilorXmlNode(isAttribute = true)
    private String application = "All";

    /**
     * Null until set.
     */
    @SelrilorXmlNode(isAttribute = true)
    private String version;

    /**
     * 交易信息
     */
    private UnionPayTransaction transaction;

    /**
     * 安全芯片类型, "01" unless set
     */
    private String securityChipTp = "01";

    /**
     * Has no SelrilorXmlNode annotation, unlike xmlns, application and version; null until set.
     */
    private String mac;

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UnionPayTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(UnionPayTransaction transaction) {
        this.transaction = transaction;
    }

    public String getSecurityChipTp() {
        return securityChipTp;
    }

    public void setSecurityChipTp(String securityChipTp) {
        this.securityChipTp = securityChipTp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
