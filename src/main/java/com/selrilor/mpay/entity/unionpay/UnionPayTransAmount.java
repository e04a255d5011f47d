/*
 * Pairs a transaction amount with its currency code, both kept as strings, in the same
 * attribute-plus-node-value layout as UnionPayBalance; nothing here checks the amount's format or
 * the code's length.
 */
package com.selrilor.mpay.entity.unionpay;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

/**
 * 支付金额类
 * <p/>
 */
public class UnionPayTransAmount {
    /**
     * 交易金额的货币代码
     */
    @SelrilorXmlNode(isAttribute = true)
    private String currency;

    /**
     * 节点内的值 （交易金额）
     */
    private String nodeValue;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public void setNodeValue(String nodeValue) {
        this.nodeValue = nodeValue;
    }
}
