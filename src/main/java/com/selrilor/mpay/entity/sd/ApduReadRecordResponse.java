/*
 * Wraps a read-record reply without parsing any fields; callers use the base getters for the
 * status code, data and raw string.
 */
package com.selrilor.mpay.entity.sd;

public class ApduReadRecordResponse extends ApduResponse {

    public static ApduReadRecordResponse build(String fulldata) {
        ApduReadRecordResponse rspns = new ApduReadRecordResponse(fulldata);
        return rspns;
    }

    private ApduReadRecordResponse(String fulldata) {
        super(fulldata);
    }

}
