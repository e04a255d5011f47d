/*
 * Server method names and the relative action paths that requests go to. Several operations share
 * one path, such as accountmgr/accountMgrAction.action and bts/btsAction.action, so only the
 * method name tells them apart. Some method names, such as SEARCH_BALANCE and SEARCH_TRADE_RECORD,
 * have no path constant here. ACCOUNT_INFO_ADDRESS and SEARCH_AIR_TICKET_TRADE_ADDRESS have no
 * method name. The paths have no leading slash.
 */
package com.selrilor.mpay.common.constants;

/**
 * Constants definition.
 * 
 */

public class ServerMethodConstants {
    // Login
    public final static String LOGIN = "login";
    /**
     * The method name and the path are separate values, and each request needs both.
     */
    public final static String LOGIN_ADDRESS = "login/loginAction.action";
    // Mobile Charge
    public final static String MOBILE_CHARGE = "mobileCharge";
    public final static String MOBILE_CHARGE_ADDRESS = "scoc/scocAction.action";
    // user Information
	public static final String ACCOUNT_INFO_ADDRESS = "accountmgr/accountMgrAction.action";
    // searchBalance
    public final static String SEARCH_BALANCE = "searchBalance";
    // Account Charge
	public static final String ACCOUNT_CHARGE_ADDRESS = "accountmgr/accountMgrAction.action";
	public static final String ACCOUNT_CHARGE = "accountCharge";
    // Update User Information
    public final static String UPDATE_USER_INFO = "updateUserInfo";
    // Update Login Password
    public final static String UPDATE_LOGIN_PASSWORD = "updateLoginPassword";
	/**
	 * This path is the same string as the account charge and bank balance paths. Changing one of
	 * these constants without the others splits the account operations across different paths.
	 */
	public static final String UPDATE_LOGIN_PASSWORD_ADDRESS = "accountmgr/accountMgrAction.action";
    // Update Pay Password
    public final static String UPDATE_PAY_PASSWORD = "updatePayPassword";
	public static final String UPDATE_PAY_PASSWORD_ADDRESS = "accountmgr/accountMgrAction.action";
    // Bank Search Balance
	public static final String SEARCH_BANK_BALANCE_ADDRESS = "accountmgr/accountMgrAction.action";
	public static final String SEARCH_BANK_BALANCE = "bankSearchBalance";
    // Bank Card Info
	public static final String DOWNLOAD_BANK_CARD_INFO_ADDRESS = "accountmgr/accountMgrAction.action";
    public final static String DOWNLOAD_BANK_CARD_INFO = "downloadBankInfo";
    // Search TradeRecord NoiceList
    public final static String SEARCH_TRADE_RECORD = "searchTradeRecord";
    
    // YS Credit
    public final static String YS_CREDIT = "ysCredit";
    /**
     * The credit path's name begins with YE_ while its method constant begins with YS_. Only the
     * comment above pairs them.
     */
    public final static String YE_CREDIT_ADDRESS = "financialsvc/financialSvcAction.action";
    
    // Search AirTicket
    public final static String SEARCH_AIR_TICKET = "searchAirTicket";
    /**
     * Search, order, buy, cancel and trade search all go to this one ticket action path.
     */
    public final static String SEARCH_AIR_TICKET_ADDRESS = "bts/btsAction.action";
    // order AirTicket
    public final static String ORDER_AIR_TICKET  = "orderAirTicket"; 				
    public final static String ORDER_AIR_TICKET_ADDRESS = "bts/btsAction.action";
    // buy AirTicket
    public final static String BUY_AIR_TICKET  = "buyAirTicket";
    public final static String BUY_AIR_TICKET_ADDRESS = "bts/btsAction.action";
    // Search AirTicket Trade Info
    public final static String SEARCH_AIR_TICKET_TRADE_ADDRESS = "bts/btsAction.action";
    // Cancel AirTicket
    public final static String CANCEL_AIR_TICKET = "cancelAirTicket";
    public final static String CANCEL_AIR_TICKET_ADDRESS = "bts/btsAction.action";
    //意见反馈
    public final static String USER_OPNION = "userOpinion";
    /**
     * Feedback goes to the settings action path, not to an account or ticket path.
     */
    public final static String USER_OPINION_ADDRESS = "syssetting/sysSettingAction.action";
}
