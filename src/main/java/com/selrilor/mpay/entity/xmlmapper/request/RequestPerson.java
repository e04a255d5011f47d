/*
 * Holds one passenger as a RequestParam with id, name, ID card number and contact mobile, all null
 * until set.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 乘机人，persons 列表的 person 项
 */
public class RequestPerson extends RequestParam {
    /**
     * A separate field from idCard.
     */
    private String id;
    private String name;
    private String idCard;
    private String contactMobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }
}
