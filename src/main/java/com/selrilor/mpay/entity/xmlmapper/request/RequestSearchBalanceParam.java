/*
 * Adds only the search type to RequestParam.
 */
package com.selrilor.mpay.entity.xmlmapper.request;

/**
 * 余额查询请求参数
 */
public class RequestSearchBalanceParam extends RequestParam {
    private String searchType;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
