/*
 * Holds the device id as its only attribute.
 */
package com.selrilor.mpay.entity.unionpay;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

/**
 * 移动设备信息
 * <p/>
 */
public class UnionPayTerminal {
    @SelrilorXmlNode(isAttribute = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
