/*
 * Adds paging to RequestParam, with both values as Strings.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 交易记录查询请求参数
 */
public class RequestSearchTradeRecordParam extends RequestParam {
    /**
     * A String, so nothing here checks that it is numeric.
     */
    private String page;
    private String maxCount;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }
}
