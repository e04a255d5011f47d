/*
 * Splits the data part of a bank-info card response into fixed character ranges and parses each
 * range the first time it is asked for. The base constructor removes the trailing status code.
 * Each getter then slices its range from the remaining data, stores the slice in its field and
 * returns the stored value on later calls. The ranges run back to back from 0 to 232, so reading
 * every field needs at least 232 data characters, which is 236 with the status code. A shorter
 * string makes substring throw StringIndexOutOfBoundsException.
 */
package com.selrilor.mpay.entity.sd;

import com.selrilor.mpay.common.util.AsciiUtil;
import com.selrilor.mpay.common.util.StringUtil;

public class ApduGetBankInfoResponse extends ApduResponse {

    /**
     * The constructor is private, so this is the only way to create an instance. A null or empty
     * string gives an object whose field getters return null.
     */
    public static ApduGetBankInfoResponse build(String fulldata) {
        ApduGetBankInfoResponse rspns = new ApduGetBankInfoResponse(fulldata);
        return rspns;

    }

    private ApduGetBankInfoResponse(String fulldata) {
        super(fulldata);
    }

    private String cardName;

    /**
     * The card name takes data characters 0 to 39, which is 40 characters.
     */
    private static final int CARD_NAME_POSITION = 0;
    private static final int CARD_NAME_LENGTH = 40;

    private String cardNo;

    private static final int CARD_NO_POSITION = 40;
    private static final int CARD_NO_LENGTH = 20;

    private String secondTrackInfo;

    private static final int SECOND_TRACK_INFO_POSITION = 60;
    private static final int SECOND_TRACK_INFO_LENGTH = 40;

    private String thirdTrackInfo;

    private static final int THIRD_TRACK_INFO_POSITION = 100;
    /**
     * The third track spans 108 characters, from 100 up to 208, where the effective date begins.
     */
    private static final int THIRD_TRACK_INFO_LENGTH = 108;

    private String effectiveDate;

    private static final int EFFECTIVE_DATA_POSITION = 208;
    private static final int EFFECTIVE_DATA_LENGTH = 4;

    private static final int RFU_POSITION = 212;
    private static final int RFU_LENGTH = 4;

    private String rfu;

    /**
     * This is the last field: 216 plus 16 ends at 232, the minimum data length for this getter.
     */
    private static final int PROCESS_KEY_DATA_POSITION = 216;
    private static final int PROCESS_KEY_DATA_LENGTH = 16;

    private String processKeyData;

    public String getCardName() {
        // With no data the field was never filled, because its setter is private and is only
        // called below, so null is returned.
        if (isDataEmpty()) {
            return cardName;
        }
        // The substring runs only while the cached field is empty according to StringUtil. Its
        // result, characters 0 to 39, is then reused by later calls.
        if (StringUtil.isEmpty(cardName)) {
            this.setCardName(getData().substring(CARD_NAME_POSITION,
                    CARD_NAME_POSITION + CARD_NAME_LENGTH));
        }
        return cardName;
    }

    /**
     * 原始格式为 卡名的Ascii(字节调序+ASCII解码)
     * <p>
     * 这个方法返回将cardname解码转换后的卡名
     */
    public String getConvertedCardName() {
        // Unlike getCardName, empty data gives an empty string here rather than null.
        String ccardName = "";
        if (isDataEmpty()) {
            return ccardName;
        }
        if (StringUtil.isEmpty(cardName)) {
            this.setCardName(getData().substring(CARD_NAME_POSITION,
                    CARD_NAME_POSITION + CARD_NAME_LENGTH));
            cardName = this.getCardName();
        }

        // 获取卡名
        ccardName = this.getCardName();
        // 去掉部分不可见字符（全零）
        ccardName = ccardName.replaceAll("00", "");
        // 转为ASCII
        ccardName = AsciiUtil.revertAll(ccardName);
        // Every "00" pair is removed from the raw 40-character field before AsciiUtil.revertAll
        // converts it, so the result's length depends on how many such pairs the field held.
        return ccardName;
    }

    private void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNo() {
        if (isDataEmpty()) {
            return cardNo;
        }
        // This takes data characters 40 to 59. For example, a 40-character name followed by 20
        // card-number characters returns exactly those 20.
        if (StringUtil.isEmpty(cardNo)) {
            this.setCardNo(getData().substring(CARD_NO_POSITION,
                    CARD_NO_POSITION + CARD_NO_LENGTH));
        }
        return cardNo;
    }

    private void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSecondTrackInfo() {
        if (isDataEmpty()) {
            return secondTrackInfo;
        }
        if (StringUtil.isEmpty(secondTrackInfo)) {
            this.setSecondTrackInfo(getData().substring(
                    SECOND_TRACK_INFO_POSITION, SECOND_TRACK_INFO_POSITION
                            + SECOND_TRACK_INFO_LENGTH));
        }
        return secondTrackInfo;
    }

    private void setSecondTrackInfo(String secondTrackInfo) {
        this.secondTrackInfo = secondTrackInfo;
    }

    public String getThirdTrackInfo() {
        if (isDataEmpty()) {
            return thirdTrackInfo;
        }
        if (StringUtil.isEmpty(thirdTrackInfo)) {
            this.setThirdTrackInfo(getData().substring(
                    THIRD_TRACK_INFO_POSITION, THIRD_TRACK_INFO_POSITION
                            + THIRD_TRACK_INFO_LENGTH));
        }
        return thirdTrackInfo;
    }

    private void setThirdTrackInfo(String thirdTrackInfo) {
        this.thirdTrackInfo = thirdTrackInfo;
    }

    public String getEffectiveDate() {
        if (isDataEmpty()) {
            return effectiveDate;
        }
        // The effective date is the 4 characters from 208 to 211, just after the third track ends.
        if (StringUtil.isEmpty(effectiveDate)) {
            this.setEffectiveDate(getData().substring(EFFECTIVE_DATA_POSITION,
                    EFFECTIVE_DATA_POSITION + EFFECTIVE_DATA_LENGTH));
        }
        return effectiveDate;
    }

    private void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getRfu() {
        if (isDataEmpty()) {
            return rfu;
        }
        if (StringUtil.isEmpty(rfu)) {
            // These are the four characters from 212 to 215, between the effective date and the
            // process key data.
            this.setRfu(getData().substring(RFU_POSITION, RFU_POSITION
                    + RFU_LENGTH));
        }
        return rfu;
    }

    private void setRfu(String rfu) {
        this.rfu = rfu;
    }

    public String getProcessKeyData() {
        if (isDataEmpty()) {
            return processKeyData;
        }
        // Returns characters 216 to 231. If the data holds only 231 characters, this call throws,
        // even though all the earlier getters succeed.
        if (StringUtil.isEmpty(processKeyData)) {
            this.setProcessKeyData(getData().substring(
                    PROCESS_KEY_DATA_POSITION, PROCESS_KEY_DATA_POSITION
                            + PROCESS_KEY_DATA_LENGTH));
        }
        return processKeyData;
    }

    private void setProcessKeyData(String processKeyData) {
        this.processKeyData = processKeyData;
    }
}
