/*
 * Splits EF02 data into a 20-character CSN and a 12-character reserved part. Each part is sliced
 * on first access from the data left after the base class removes the status code, then cached in
 * its field. Reading both parts needs 32 data characters, or 36 with the status code.
 */
package com.selrilor.mpay.entity.sd;

import com.selrilor.mpay.common.util.StringUtil;

public class ApduReadBinaryEf02Response extends ApduResponse {

    public static ApduReadBinaryEf02Response build(String fulldata) {
        ApduReadBinaryEf02Response rspns = new ApduReadBinaryEf02Response(
                fulldata);
        return rspns;

    }

    private ApduReadBinaryEf02Response(String fulldata) {
        super(fulldata);
    }

    private static final int CSN_POSITION = 0;
    private static final int CSN_LENGTH = 20;

    private String csn;

    private String reserved;

    private static final int RESERVED_POSITION = 20;
    private static final int RESERVED_LENGTH = 12;

    public String getCsn() {
        if (isDataEmpty()) {
            return csn;
        }
        // The first call slices characters 0 to 19 and keeps the result; with empty data, null is
        // returned instead.
        if (StringUtil.isEmpty(csn)) {
            this.setCsn(getData().substring(CSN_POSITION,
                    CSN_POSITION + CSN_LENGTH));
        }
        return csn;
    }

    private void setCsn(String csn) {
        this.csn = csn;
    }

    public String getReserved() {
        if (isDataEmpty()) {
            return reserved;
        }
        if (StringUtil.isEmpty(reserved)) {
            // This needs a data length of 32; a shorter string throws
            // StringIndexOutOfBoundsException here.
            this.setReserved(getData().substring(RESERVED_POSITION,
                    RESERVED_POSITION + RESERVED_LENGTH));
        }
        return reserved;
    }

    private void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
