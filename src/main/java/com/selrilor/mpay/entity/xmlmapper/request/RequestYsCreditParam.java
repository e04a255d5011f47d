/*
 * Holds the applicant values of a credit-loan request as unvalidated strings added to
 * RequestParam. Nothing here checks the mobile number or ID-card format, so callers must validate
 * before setting, and unset fields stay null.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 信用贷款申请请求参数
 */
public class RequestYsCreditParam extends RequestParam {
    private String name;
    private String contactMobile;
    private String idCard;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
