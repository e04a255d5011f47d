/*
 * Reads EF03 data as a two-character default record number followed by a 14-character reserved
 * area, 16 characters in all. The getters slice lazily and cache the result. Because the setters
 * here are public, a value set by a caller is returned as it is and is replaced by parsing only
 * when StringUtil reports it empty.
 */
package com.selrilor.mpay.entity.sd;

import com.selrilor.mpay.common.util.StringUtil;

public class ApduReadBinaryEf03Response extends ApduResponse {

    public static ApduReadBinaryEf03Response build(String fulldata) {
        ApduReadBinaryEf03Response rspns = new ApduReadBinaryEf03Response(
                fulldata);
        return rspns;

    }

    private ApduReadBinaryEf03Response(String fulldata) {
        super(fulldata);
    }

    private static final int DEFAULT_RECORD_NUMBER_POSITION = 0;
    private static final int DEFAULT_RECORD_NUMBER_LENGTH = 2;

    private String defaultRecordNumber;

    private static final int RFU_POINT = 2;
    private static final int RFU_LENGTH = 14;

    private String rfu;

    public String getDefaultRecordNumber() {
        if (isDataEmpty()) {
            return defaultRecordNumber;
        }
        // A preset non-empty value wins even when data is present. With empty data, the preset
        // value or null is returned.
        if (StringUtil.isEmpty(defaultRecordNumber)) {
            setDefaultRecordNumber(getData().substring(
                    DEFAULT_RECORD_NUMBER_POSITION,
                    DEFAULT_RECORD_NUMBER_POSITION + DEFAULT_RECORD_NUMBER_LENGTH));
        }
        return defaultRecordNumber;
    }

    /**
     * Replaces the cached value; passing an empty value makes the next getter parse the data
     * again.
     */
    public void setDefaultRecordNumber(String defaultRecordNumber) {
        this.defaultRecordNumber = defaultRecordNumber;
    }

    public String getRfu() {
        if (isDataEmpty()) {
            return rfu;
        }
        if (StringUtil.isEmpty(rfu)) {
            // Characters 2 to 15; this needs at least 16 data characters, or the substring throws.
            setRfu(getData().substring(RFU_POINT, RFU_POINT + RFU_LENGTH));
        }
        return rfu;
    }

    public void setRfu(String rfu) {
        this.rfu = rfu;
    }

}
