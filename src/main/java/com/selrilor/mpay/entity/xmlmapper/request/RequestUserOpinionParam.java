/*
 * Carries the three user-entered values of an opinion-feedback request as plain strings, on top of
 * whatever RequestParam holds; each getter returns exactly what its setter stored, and null until
 * it is set.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 意见反馈请求参数
 */
public class RequestUserOpinionParam extends RequestParam {
    private String name;
    private String contactMobile;
    private String opinion;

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

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
