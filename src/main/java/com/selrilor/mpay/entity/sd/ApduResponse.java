/*
 * Holds a raw card response string and splits it into a trailing four-character status code and
 * the leading data. The split happens once, in the constructor, and subclasses slice their fields
 * out of getData. For example, "AABB9000" gives the data "AABB" and the status "9000".
 */
package com.selrilor.mpay.entity.sd;

import com.selrilor.mpay.common.util.StringUtil;

public class ApduResponse {

    private String fulldata;

    private boolean isNull;

    /**
     * 响应状态码
     */
    private String responseStatusCode;

    /**
     * 数据
     */
    private String data;

    public ApduResponse(String fulldata) {
        this.fulldata = fulldata;
        // Null or empty input sets isNull and leaves the status and data null. Input of 1 to 3
        // characters makes the substring calls throw StringIndexOutOfBoundsException.
        if (this.fulldata != null && this.fulldata.length() > 0) {
            isNull = false;
            this.setResponseStatusCode(fulldata);
            this.setData(fulldata);
        } else {
            isNull = true;
        }

    }

    public String getResponseStatusCode() {
        return responseStatusCode;
    }

    public String getData() {
        return data;
    }

    public String getFullData() {
        return fulldata;
    }

    /**
     * 是否为空
     */
    public boolean isNull() {
        return isNull;
    }

    protected void setResponseStatusCode(String fulldata) {
        this.responseStatusCode = fulldata.substring(
                fulldata.length() - RESPONSE_STATUS_CODE_LENGTH,
                fulldata.length());
    }

    protected void setData(String fulldata) {
        this.data = fulldata.substring(0, fulldata.length()
                - RESPONSE_STATUS_CODE_LENGTH);
    }

    /**
     * Subclass getters check this before slicing. Input of exactly four characters gives empty
     * data and counts as empty.
     */
    protected boolean isDataEmpty() {
        return StringUtil.isEmpty(getData());
    }

    public static final int RESPONSE_STATUS_CODE_LENGTH = 4;

}
