/*
 * Maps transaction reply codes to Chinese messages. Each constant holds a four-character code
 * string and a message. The getters expose them; the setters overwrite them on the one shared
 * instance. Nothing here looks up a constant by code, so callers compare getCode() with the reply
 * themselves. Declaration order does not follow code order.
 */
package com.selrilor.mpay.common.constants;

/**
 * 交易的应答代码枚举.
 * 
 */
public enum ResponseCodeEnum {
    /**
     * "0000" is the success code. "0012" says an earlier transaction already succeeded, and "1004"
     * says the business is accepted and still being processed.
     */
    SUCCESS("0000", "交易成功"),
    NO_RECORD("1010", "查无记录"),
    MONEY_ERROR("1006", "金额错误"),
    PASSWORD_ERROR("1002", "密码错误"),
    AGENT_NUMBER_ERROR("1017", "用户名错误"),
    SYSTEM_ERROR("0006", "内部错误"),
    NO_SUCCESS("0001", "交易不成功"),
    NO_BANK_CODE("0002", "无效银行代码"),
    INVALID_VARIETIES("0003", "无效品种"),
    DATA_NOT_AUTHORIZED("0004", "数据未授权"),
    SYSTEM_MAINTAINING("0005", "系统维护中"),
    REQUEST_TIME_OUT("0007", "网络超时"),
    TRUNKS_BUSY("0008", "线路繁忙"),
    PACKET_DATA_FORMAT_WRONG("0009", "报文数据格式错"),
    REPEAT_THE_SERIAL_NUMBER("0010", "流水号重复"),
    VARIETY_NOT_ENTERTAINED("0011", "该品种暂不受理"),
    PRIMARYTRADE_SUCCESS("0012", "原交易已成功"),


    /**
     * Codes beginning with "1" are split: 1002, 1006, 1010 and 1017 are declared above, so the
     * list cannot be read as sorted.
     */
    SYSTEM_BUSY("1001", "系统忙，暂不受理"),
    ACCOUNT_TO_OWE_A_FEE("1003", "帐号欠费或无效，无法交易"),
    BUSINESS_HAVE_BEEN_ACCEPTED("1004", "业务已受理，正在处理中"),
    COMMODITY_PRICE_STRATEGY_NOT_SET("1005", "商品价格策略未设置"),
    NOT_SUFFICIENT_FUNDS("1007", "余额不足"),
    DATABASE_ERROR("1008", "数据库错误"),
    NEED_TO_CHECK_TO_OWE_A_FEE("1009", "需要先查欠费"),
    INVALID_BANK_CARD_ACCOUNT("1011", "无效银行卡帐户"),
    BANK_CARD_ACCOUNT_HAS_BEEN_FROZEN("1012", "银行卡帐户已冻结"),
    BANK_CARD_ACCOUNT_UNAUTHORIZED("1013", "银行卡帐户未授权"),
    BANK_CARD_ACCOUNT_FOR_NO_SUPPORT("1014", "银行卡帐户暂不支持"),
    BANK_CARD_NUMBER_UNBOUND("1015", "银行卡号未绑定"),
    MAC_CALIBRATION_WRONG("1016", "MAC校验错"),
    NO_ELECTRONIC_COUPONS("1018", "没有电子券"),
    INVALID_NUMBER_VALUE("1019", "无效数量值"),
    WITHOUT_THE_MERCHANTS("1020", "无此商户"),
    REPEAT_CUSTOM("1021", "重复定制"),
    SINGLE_BRUSH_CARD_AMOUNT_SUPER_LIMIT("1022", "单笔刷卡金额超上限"),
    CREDIT_CARD_NUMBER_SUPER_LIMIT_TERMINAL_PEN("1023", "终端刷卡笔数超上限"),
    BANK_CARD_DAILY_TRADING_THE_AGGREGATE_OF_THE_UPPER_LIMIT("1024", "银行卡日交易累计金额超上限"),
    ALREADY_OVERSHOOT_IS_TIME("1025", "已过冲正时间"),
    BEYOND_BLUNT_IS_NUMBER("1026", "超出冲正次数");

    private String code;
    private String message;

    private ResponseCodeEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 获取code.
     * 
     * @return A String object that is code.
     */
    public String getCode() {
        return code;
    }

    /**
     * code.
     * 
     * @param code A String object that is code.
     */
    public void setCode(String code) {
        // Changing a code here changes it for every holder of this constant for the rest of the
        // run, so later comparisons against server replies change too.
        this.code = code;
    }

    /**
     * 获取message.
     * 
     * @return A String object that is message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * message.
     * 
     * @param message A String object that is message.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
