/*
 * Parses EF01 file contents into five back-to-back fields: name, certificate type, certificate
 * number, phone and a reserved tail. Each getter slices its range from the data left after the
 * base class removes the four-character status code, caches the slice in its field, and returns
 * null when there is no data. The fields can be read in any order, because each slice is taken
 * independently from the same data string.
 */
package com.selrilor.mpay.entity.sd;

import com.selrilor.mpay.common.util.StringUtil;

/**
 * Fixed-offset parser for EF01 data. All getters succeed only when the data has at least 128
 * characters, which is the end of the reserved field at 114 plus 14.
 */
public class ApduReadBinaryEf01Response extends ApduResponse {

    /**
     * Factory that stands in for the private constructor; the status and data split happens in
     * ApduResponse.
     */
    public static ApduReadBinaryEf01Response build(String fulldata) {
        ApduReadBinaryEf01Response rspns = new ApduReadBinaryEf01Response(
                fulldata);
        return rspns;

    }

    private ApduReadBinaryEf01Response(String fulldata) {
        super(fulldata);
    }

    private String name;

    private static final int NAME_POSITION = 0;
    private static final int NAME_LENGTH = 40;

    private String certificateType;

    /**
     * The certificate type is two characters, 40 and 41, directly after the 40-character name.
     */
    private static final int CERTIFICATE_TYPE_POSITION = 40;
    private static final int CERTIFICATE_TYPE_LENGTH = 2;

    private String certificateNumber;

    private static final int CERTIFICATE_NUMBER_POSITION = 42;
    private static final int CERTIFICATE_NUMBER_LENGTH = 40;

    private String phone;

    /**
     * The phone spans 82 up to 114, because the certificate number ends at 42 + 40 = 82.
     */
    private static final int PHONE_POSITION = 82;
    private static final int PHONE_LENGTH = 32;

    private String reserved;

    private static final int RESERVED_POSITION = 114;
    private static final int RESERVED_LENGTH = 14;

    public String getName() {
        // The field stays null here, because setName is private and is only reached after this
        // check.
        if (isDataEmpty()) {
            return name;
        }
        // The substring runs only while the field is empty according to StringUtil; after that the
        // cached result is reused.
        if (StringUtil.isEmpty(name)) {
            this.setName(getData().substring(NAME_POSITION,
                    NAME_POSITION + NAME_LENGTH));
        }
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getCertificateType() {
        if (isDataEmpty()) {
            return certificateType;
        }
        if (StringUtil.isEmpty(certificateType)) {
            this.setCertificateType(getData().substring(
                    CERTIFICATE_TYPE_POSITION, CERTIFICATE_TYPE_POSITION
                            + CERTIFICATE_TYPE_LENGTH));
        }
        return certificateType;
    }

    private void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumber() {
        if (isDataEmpty()) {
            return certificateNumber;
        }
        if (StringUtil.isEmpty(certificateNumber)) {
            this.setCertificateNumber(getData().substring(
                    CERTIFICATE_NUMBER_POSITION, CERTIFICATE_NUMBER_POSITION
                            + CERTIFICATE_NUMBER_LENGTH));
        }
        return certificateNumber;
    }

    private void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getPhone() {
        if (isDataEmpty()) {
            return phone;
        }
        // With 128 data characters this returns characters 82 to 113; with 100 it throws
        // StringIndexOutOfBoundsException.
        if (StringUtil.isEmpty(phone)) {
            this.setPhone(getData().substring(PHONE_POSITION,
                    PHONE_POSITION + PHONE_LENGTH));
        }
        return phone;
    }

    private void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReserved() {
        if (isDataEmpty()) {
            return reserved;
        }
        if (StringUtil.isEmpty(reserved)) {
            // These are characters 114 to 127, the last range, which is why 128 is the required
            // length.
            this.setReserved(getData().substring(RESERVED_POSITION,
                    RESERVED_POSITION + RESERVED_LENGTH));
        }
        return reserved;
    }

    private void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
