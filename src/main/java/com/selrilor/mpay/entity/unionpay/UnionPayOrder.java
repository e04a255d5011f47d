/*
 * Holds the order id as its only attribute.
 */
package com.selrilor.mpay.entity.unionpay;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

/**
 * 订单信息
 * <p/>
 */
public class UnionPayOrder {
    @SelrilorXmlNode(isAttribute = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
