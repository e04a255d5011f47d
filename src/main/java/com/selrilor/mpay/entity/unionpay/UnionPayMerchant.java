/*
 * Holds merchant id, name and country, all three annotated as attributes.
 */
package com.selrilor.mpay.entity.unionpay;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

/**
 * 商户信息
 * <p/>
 */
public class UnionPayMerchant {
    /**
     * Every field here is a String attribute that is null until set; the class has no child
     * values.
     */
    @SelrilorXmlNode(isAttribute = true)
    private String id;

    @SelrilorXmlNode(isAttribute = true)
    private String name;

    @SelrilorXmlNode(isAttribute = true)
    private String country;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
