/*
 * Pairs each parameter code sent to the server with the Chinese text shown on the page. The
 * constants fall into groups: password type, pay type, trip type, take-off time slot and
 * trade-record filter. Codes repeat across groups, for example "01" and "0", so a code alone does
 * not identify a constant.
 */
package com.selrilor.mpay.common.constants;

/**
 * Constants definition.
 * 
 */

public enum ParamTypeConstants {
    PASSWORDTYPE_QTLOGIN("01", "其他登陆口令"), PASSWORDTYPE_OPERATION("02", "银企通转帐业务口令"),
    PASSWORDTYPE_PAY("03", "修改支付密码"), PASSWORDTYPE_LOGIN("04", "修改登录密码"),

    PAYTYPE_WALLET("01", "银盛钱包支付"), PAYTYPE_Bank("02", "银行卡支付"),

    AIRTICKET_TYPEONEWAY("0", "单程"), AIRTICKET_TYPERTR("1", "往返"),

    AIRTICKET_FLYOFFTIME_ANY("0", "不限"), AIRTICKET_FLYOFFTIME_1TO6("1", "0:00~6:00"),
    AIRTICKET_FLYOFFTIME_6TO12("2", "6:00~12:00"), AIRTICKET_FLYOFFTIME_12TO18("3", "12:00~18:00"),
    AIRTICKET_FLYOFFTIME_18TO24("4", "18:01~24:00"),

    TRADERECORD_SUCCESS("0", "成功的交易"), TRADERECORD_FAIL("1", "失败的交易"), TRADERECORD_ALL("2", "全部交易");

    ParamTypeConstants(String type, String message) {
        this.type = type;
        this.message = message;
    }

    // type 传递的参数，message 页面显示的参数
    private String type;

    public String getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the type for every user
     * of the constant.
     */
    public void setType(String type) {
        this.type = type;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
