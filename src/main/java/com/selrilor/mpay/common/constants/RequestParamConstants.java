/*
 * String constants for order-state codes and for business-type labels, plus a charge-recording
 * method whose body is empty.
 */
package com.selrilor.mpay.common.constants;

public class RequestParamConstants {

    /**
     * 订单状态 PayFail : 支付失败； NotPay : 未支付； BookFail : 预订失败； CancelSucceed : 退票成功；
     */
    public static final String ORDER_STATE_CANCELSUCCEED = "4";
    /**
     * Order states run from "0" (paid) to "4" (cancel succeeded). They are strings, so compare
     * them with equals rather than as numbers.
     */
    public static final String ORDER_STATE_BOOKFAIL      = "3";
    public static final String ORDER_STATE_NOTPAY        = "2";
    public static final String ORDER_STATE_PAYFAIL       = "1";
    public static final String ORDER_STATE_PAYSUCCEED    = "0";

    /** 交易状态 */
    public static final String ACCOUNT_BUSINESS_STATE_CARD = "银行卡支付";
    /**
     * These labels are Chinese display text, and they are matched exactly as written.
     */
    public static final String ACCOUNT_BUSINESS_STATE_WALLET = "账户充值";
    public static final String TEL_BUSINESS_STATE = "话费充值";
    public static final String AIR_BUSINESS_STATE_BOOKING = "机票预订";
    public static final String AIR_BUSINESS_STATE_BUY = "机票购买";

    public static void RecordCharge(String bussinessName, String bussinessPrice,
                                    String bussinessNumber, String bussinessStatus){
        // 暂不存储

    }
}
