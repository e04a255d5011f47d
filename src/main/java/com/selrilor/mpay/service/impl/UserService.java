/*
 * Builds and sends the terminal's account, payment and air ticket requests to a remote user
 * service, wrapping each payload in a CommonReqDataDTO envelope. Most operations follow one path:
 * setCommonReqData creates an envelope stamped from the shared application singleton, the method
 * sets a ServerMethodConstants name and a payload DTO, then passes the envelope to the matching
 * IUserRemoteService call and returns its response unchanged. login builds its envelope by hand
 * and writes the returned profile back into application state, which later envelopes read. Bank
 * card operations first get a UnionPayBody from the unionpay service, and bindMobile writes to
 * local storage through UserInfoData instead.
 */
package com.selrilor.mpay.service.impl;

import android.content.Context;

import com.selrilor.mpay.common.constants.ServerMethodConstants;
import com.selrilor.mpay.common.exception.SelrilorException;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.dto.AccountChargeBankDTO;
import com.selrilor.mpay.entity.dto.AccountChargeDTO;
import com.selrilor.mpay.entity.dto.BuyAirTicketDTO;
import com.selrilor.mpay.entity.dto.CancelAirTicketDTO;
import com.selrilor.mpay.entity.dto.CommonReqDataDTO;
import com.selrilor.mpay.entity.dto.LoginDTO;
import com.selrilor.mpay.entity.dto.MobileChargeDTO;
import com.selrilor.mpay.entity.dto.OrderAirTicketDTO;
import com.selrilor.mpay.entity.dto.SearchAirTicketDTO;
import com.selrilor.mpay.entity.dto.SearchBalanceDTO;
import com.selrilor.mpay.entity.dto.SearchTradeRecordDTO;
import com.selrilor.mpay.entity.dto.UpdatePasswordDTO;
import com.selrilor.mpay.entity.dto.UserOpinionDTO;
import com.selrilor.mpay.entity.dto.YsCreditDTO;
import com.selrilor.mpay.entity.unionpay.UnionPayBody;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAccountCharge;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseGeneral;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseLogin;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseMobileCharge;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOrderAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchBalance;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecord;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseUnionPay;
import com.selrilor.mpay.remote.IUserRemoteService;
import com.selrilor.mpay.remote.imp.UserRemoteService;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.IUnionpayService;
import com.selrilor.mpay.service.IUserService;

/**
 * Process-wide singleton; all collaborators are fetched once, when the single instance is built,
 * so later changes to those singletons' getInstance results are not seen here.
 */
public class UserService implements IUserService {
	/**
	 * Codes written into the consumptionType and payType fields of request DTOs; the three
	 * consumption codes and two pay codes share values, so each is only meaningful in its own
	 * field.
	 */
	private static final String CONSUMPTION_TYPE_AIR_TICKET_BUY = "02";
	private static final String CONSUMPTION_TYPE_MOBILE_CHARGE = "01";
	private static final String CONSUMPTION_TYPE_ACCOUNT_CHARGE = "03";
	private static final String PAY_TYPE_BANK = "02";
	private static final String PAY_TYPE_BALANCE = "01";
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static UserService instance = null;
	private final static String TAG = UserService.class.getName();
	private IUserRemoteService userRemoteService = UserRemoteService
			.getInstance();
	/**
	 * Shared session state: supplies envelope fields and receives the profile returned by login.
	 */
	private SelrilorApplicationManager application = SelrilorApplicationManager
			.getInstance();
	private IUnionpayService unionpayService = UnionPayService.getInstance();
	private ISCIFService sdService = SCIFService.getInstance();

	/**
	 * Replaced by bindMobile with an instance built from a real Context; the field starts with one
	 * built from null.
	 */
	private UserInfoData userDao = new UserInfoData(null);

	private UserService() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances; later calls pay the lock
	 * cost but return the same object.
	 */
	public synchronized static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}

	/**
	 * 登录
	 * 
	 * @param agentNumber
	 * @param password
	 * @return
	 */
	@Override
	public ResponseLogin login(String agentNumber, String password)
			throws Exception {

		// Built by hand rather than through setCommonReqData, so the login envelope carries no
		// binding mobile and no terminal id; the terminal id is only known once the login response
		// arrives.
		CommonReqDataDTO<LoginDTO> commonParam = new CommonReqDataDTO<LoginDTO>();

		// send the datetime and SN
		commonParam.setReqDateTime(application.getNewDateTime());
		commonParam.setSerialNumber(application.getSerialNumber());
		commonParam.setCardSerialNumber(application.getCardSerialNumber());
		commonParam.setMethodName(ServerMethodConstants.LOGIN);

		// Stored before the remote call, so the application keeps this agent number even if login
		// throws or the server rejects it.
		application.setAgentNumber(agentNumber);

		LoginDTO reqParam = new LoginDTO();
		reqParam.setAgentNumber(agentNumber);
		reqParam.setLoginpwd(password);

		commonParam.setReqParam(reqParam);

		// A null response skips the profile copy below and is returned as is, leaving the previous
		// name, coins, integral and terminal id in place.
		ResponseLogin res = userRemoteService.login(commonParam);
		if (res != null) {

			// These values feed later envelopes: getTermid is read by setCommonReqData and by
			// accountChargeForBankCard.
			try {
				application.setAgentNumber(agentNumber);
				application.setRealName(res.getName());
				application.setTecoin(res.getTecoin());
				application.setAecoin(res.getAecoin());
				application.setIntegral(res.getIntegral());
				application.setTermid(res.getTermid());

			} catch (Exception e) {
				// A failing setter or getter is printed and swallowed, so login still returns the
				// response; fields set before the failure keep their new values and the rest keep
				// old ones.
				System.out.println(e);
				System.out.println(e);
			} finally {
				// Runs whether or not the copy above failed, so the agent number is set on every
				// non-null response.
				application.setAgentNumber(agentNumber);
			}
		}

		return res;
	}

	/**
	 * 中心充值
	 * 
	 * @param chargeNumber
	 * @param password
	 * @param money
	 * @return
	 */
	@Override
	public ResponseAccountCharge accountCharge(String chargeNumber,
			String password, String money) throws Exception {

		CommonReqDataDTO<AccountChargeDTO> commonParam = null;
		// setCommonReqData ignores the null argument and returns a fresh envelope, which is why
		// its result must be assigned back.
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.ACCOUNT_CHARGE);

		AccountChargeDTO reqParam = new AccountChargeDTO();

		// Balance payment: the server takes the money from the account using the pay password
		// below.
		reqParam.setPayType(PAY_TYPE_BALANCE);

		reqParam.setMoney(money);
		reqParam.setChargeNumber(chargeNumber);
		reqParam.setPayPwd(password);

		commonParam.setReqParam(reqParam);

		ResponseAccountCharge res = userRemoteService
				.accountCharge(commonParam);
		return res;
	}

	/**
	 * 通过银行卡直接向平台的充值
	 * @throws SelrilorException 
	 */
	@Override
	public ResponseAccountCharge accountChargeForBankCard(String cardNo,
			String money, String bankCardPassword) throws SelrilorException, Exception {

		CommonReqDataDTO<AccountChargeBankDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.ACCOUNT_CHARGE);

		AccountChargeBankDTO reqParam = new AccountChargeBankDTO();

		// Bank card payment: instead of a pay password, the payload carries the UnionPay purchase
		// built below.
		reqParam.setPayType(PAY_TYPE_BANK);

		// 订单号
		String orderId = unionpayService.generateOrderId();
		// 终端号
		String terminalId = application.getTermid();
		// 商户号
		String merchantId = unionpayService.getMerchantId();
		// 商户名
		String merchantName = unionpayService.getMerchantName();
		// 交易金额
		StringBuilder transAmount = new StringBuilder(money);
		
		// 补够12位交易金额
		while(transAmount.length() < 12) {
			// Left-pads the amount to 12 characters for the purchase call, for example "100"
			// becomes "000000000100"; an amount already 12 or more long is passed unchanged, and a
			// null money throws from the StringBuilder constructor.
			transAmount.insert(0, "0");
		}
		
		// 交易金额币种
		String transCurrency = unionpayService.getCurrency();
		// serial number
		String orgTransSerNo = unionpayService.getOrgTransSerNo();
		// spId
		String spId = unionpayService.getSpId();
		
		// 结算账号
		String account1 = null;
		
		// Only this call sees the padded amount; setTransAmount and setMoney below get the
		// caller's unpadded string.
		UnionPayBody purchase = unionpayService.purchase(
				cardNo, bankCardPassword,
				orderId, terminalId, merchantId,
				merchantName, transAmount.toString(), transCurrency,
				orgTransSerNo, spId);
		
		// account1 stays null when no SD card is present or any step here throws; the exception is
		// only printed and the charge request is still sent with a null account number.
		try {
			if(sdService.hasSDCard()) {
		    	// connect must precede getBankCardInfo; close in the finally block runs even when
		    	// hasSDCard was false and connect never ran.
		    	sdService.connect();
		    	// The stored card record is looked up by card number and the current time string,
		    	// and only its card number is kept.
		    	account1 = sdService.getBankCardInfo(cardNo, 
		    			SCIFTimeManager.getCurrentTimeString()).getCardNo();
		    }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			sdService.close();
		}
		reqParam.setCupMobile(purchase);
		
		// Merchant country and transaction type are copied out of the purchase body, so a purchase
		// without a transaction or merchant throws NullPointerException here.
		reqParam.setConsumptionType(CONSUMPTION_TYPE_ACCOUNT_CHARGE);
		reqParam.setApplication(purchase.getApplication());		
		reqParam.setTransactiontype(purchase.getTransaction().getType());
		reqParam.setMerchantId(merchantId);
		reqParam.setMerchantName(merchantName);
		reqParam.setMerchantCountry(purchase.getTransaction().getMerchant().getCountry());
		reqParam.setTerminalId(terminalId);
		reqParam.setOrderId(orderId);
		reqParam.setTransAmountCurrency(transCurrency);
		reqParam.setTransAmount(money);
		reqParam.setAccountNumber1(account1);
		reqParam.setSpId(spId);
		reqParam.setTransSerialNumber(orgTransSerNo);
		reqParam.setMoney(money);
		commonParam.setReqParam(reqParam);
		return userRemoteService.accountChargeForBankCard(commonParam);
	}

	/**
	 * 话费充值
	 * 
	 * @param mobile
	 * @param money
	 * @param password
	 * @return
	 */
	@Override
	public ResponseMobileCharge mobileCharge(String mobile, String money,
			String password) throws Exception {

		CommonReqDataDTO<MobileChargeDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		// Uses the same remote method, payload fields and balance pay type as accountCharge, with
		// a mobile number in place of a charge number.
		commonParam.setMethodName(ServerMethodConstants.MOBILE_CHARGE);

		MobileChargeDTO reqParam = new MobileChargeDTO();
		reqParam.setMobile(mobile);
		reqParam.setPayPwd(password);
		reqParam.setMoney(money);
		reqParam.setPayType(PAY_TYPE_BALANCE);
		
		reqParam.getMobile();

		commonParam.setReqParam(reqParam);

		ResponseMobileCharge res = userRemoteService
				.mobileCharge(commonParam);
		return res;
	}

	/**
	 * 查看余额
	 * 
	 * @param type
	 * @return
	 */
	@Override
	public ResponseSearchBalance searchBalance(String type)
			throws Exception {
		CommonReqDataDTO<SearchBalanceDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.SEARCH_BALANCE);

		SearchBalanceDTO reqParam = new SearchBalanceDTO();
		// The type string is forwarded unchecked; its accepted values are decided by the server.
		reqParam.setSearchType(type);
		commonParam.setReqParam(reqParam);

		ResponseSearchBalance res = userRemoteService
				.searchBalance(commonParam);
		return res;
	}

	/**
	 * 更新登录密码
	 * 
	 * @param agentNumber
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@Override
	public ResponseGeneral updateLoginPassword(String agentNumber,
			String oldPassword, String newPassword) throws Exception {
		CommonReqDataDTO<UpdatePasswordDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		// Shares UpdatePasswordDTO with updatePayPassword; only the method name tells the server
		// which password to change.
		commonParam.setMethodName(ServerMethodConstants.UPDATE_LOGIN_PASSWORD);

		UpdatePasswordDTO reqParam = new UpdatePasswordDTO();
		reqParam.setAgentNumber(agentNumber);
		reqParam.setOldPassword(oldPassword);
		reqParam.setNewPassword(newPassword);

		commonParam.setReqParam(reqParam);

		ResponseGeneral res = userRemoteService
				.updateLoginPassword(commonParam);
		return res;
	}

	/**
	 * 更新支付密码
	 * 
	 * @param agentNumber
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@Override
	public ResponseGeneral updatePayPassword(String agentNumber,
			String oldPassword, String newPassword) throws Exception {
		CommonReqDataDTO<UpdatePasswordDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.UPDATE_PAY_PASSWORD);

		UpdatePasswordDTO reqParam = new UpdatePasswordDTO();
		reqParam.setAgentNumber(agentNumber);
		reqParam.setOldPassword(oldPassword);
		reqParam.setNewPassword(newPassword);

		commonParam.setReqParam(reqParam);

		ResponseGeneral res = userRemoteService
				.updatePayPassword(commonParam);
		return res;

	}

	/**
	 * 更新用户信息 已撤销此方法
	 * 
	 * @param nickName
	 * @param address
	 * @param sex
	 * @return
	 */
	@Override
	@Deprecated
	public ResponseGeneral updateUserInfo(String nickName, String address,
			String sex) throws Exception {
		// Sends nothing and returns null, so callers must handle a null ResponseGeneral.
		return null;
	}

	/**
	 * 用户意见反馈
	 * 
	 * @param opinion
	 * @param name
	 * @param mobile
	 * @return
	 */
	@Override
	public ResponseGeneral userOpinion(String opinion, String name,
			String mobile) throws Exception {
		CommonReqDataDTO<UserOpinionDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.USER_OPNION);

		UserOpinionDTO reqParam = new UserOpinionDTO();
		reqParam.setContactMobile(mobile);
		reqParam.setName(name);
		reqParam.setOpinion(opinion);

		commonParam.setReqParam(reqParam);

		ResponseGeneral res = userRemoteService.userOpinion(commonParam);
		return res;
	}

	/**
	 * Sends name, ID card, contact mobile and remark under the YS_CREDIT method and returns the
	 * server's general response.
	 */
	@Override
	public ResponseGeneral ysCredit(String name, String idCard, String mobile,
			String remark) throws Exception {
		CommonReqDataDTO<YsCreditDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.YS_CREDIT);

		YsCreditDTO reqParam = new YsCreditDTO();
		reqParam.setContactMobile(mobile);
		reqParam.setIdCard(idCard);
		reqParam.setRemark(remark);
		reqParam.setName(name);

		commonParam.setReqParam(reqParam);

		ResponseGeneral res = userRemoteService.ysCredit(commonParam);
		return res;
	}

	/**
	 * 机票退票
	 * 
	 * @param orderNo
	 * @return
	 */
	@Override
	public ResponseAirTicket cancelAirTicket(String orderNo)
			throws Exception {
		CommonReqDataDTO<CancelAirTicketDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.CANCEL_AIR_TICKET);

		CancelAirTicketDTO reqParam = new CancelAirTicketDTO();
		reqParam.setOrderNo(orderNo);

		commonParam.setReqParam(reqParam);

		// Only the order number is sent; which order it refers to is resolved by the server.
		return userRemoteService
				.cancelAirTicket(commonParam);
	}

	/**
	 * 机票预订
	 * 
	 * @param reqParam
	 * @return
	 */
	@Override
	public ResponseOrderAirTicket orderAirTicket(
			OrderAirTicketDTO reqParam) throws Exception {
		CommonReqDataDTO<OrderAirTicketDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.ORDER_AIR_TICKET);
		// The caller's DTO becomes the payload as is, so any field it leaves unset is sent unset.
		commonParam.setReqParam(reqParam);

		return userRemoteService
				.orderAirTicket(commonParam);
	}

	/**
	 * 机票查询
	 * 
	 * @param reqParam
	 * @return
	 */
	@Override
	public ResponseSearchAirTicket searchAirTicket(
			SearchAirTicketDTO reqParam) throws Exception {
		CommonReqDataDTO<SearchAirTicketDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.SEARCH_AIR_TICKET);
		commonParam.setReqParam(reqParam);

		return userRemoteService
				.searchAirTicket(commonParam);
	}

	/**
	 * 查看交易记录
	 * 
	 * @param page
	 * @param maxCount
	 * @return
	 */
	@Override
	public ResponseSearchTradeRecord searchTradeRecord(String page,
			String maxCount) throws Exception {
		CommonReqDataDTO<SearchTradeRecordDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.SEARCH_TRADE_RECORD);

		SearchTradeRecordDTO reqParam = new SearchTradeRecordDTO();

		// Page and maximum count stay strings; any parsing or range check happens on the server.
		reqParam.setMaxCount(maxCount);
		reqParam.setPage(page);
		commonParam.setReqParam(reqParam);

		return userRemoteService
				.searchTradeRecord(commonParam);
	}

	/**
	 * 账户机票购买接口
	 * 
	 * @param money
	 * @param orderNo
	 * @param payPwd
	 * @return
	 */
	@Override
	public ResponseAirTicket buyAirTicket(String money,
			String orderNo, String payPwd) throws Exception {
		CommonReqDataDTO<BuyAirTicketDTO> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.BUY_AIR_TICKET);

		BuyAirTicketDTO reqParam = new BuyAirTicketDTO();
		reqParam.setMoney(money);
		reqParam.setOrderNo(orderNo);
		reqParam.setPayPwd(payPwd);
		// Pays from the account balance using the pay password, the same as accountCharge.
		reqParam.setPayType(PAY_TYPE_BALANCE);
		commonParam.setReqParam(reqParam);

		return userRemoteService
				.buyAirTicket(commonParam);
	}

	@Override
	public ResponseUnionPay searchUnionBalance(String bankNo,
			String bankPassword) throws Exception {
		CommonReqDataDTO<UnionPayBody> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.SEARCH_BANK_BALANCE);

		// The bank number and password go into a UnionPay balance enquiry body, which becomes the
		// payload in place of a plain DTO.
		UnionPayBody balance = unionpayService.balanceEnquiry(bankNo,
				bankPassword);

		commonParam.setReqParam(balance);

		ResponseUnionPay res = userRemoteService
				.searchUnionBalance(commonParam);
		return res;
	}

	/**
	 * 绑定手机号
	 * 
	 * @param context
	 * @param agentNumber
	 * @param mobile
	 * @return
	 */
	@Override
	public boolean bindMobile(Context context, String agentNumber,
			String mobile) throws Exception {

		// Opens storage with the caller's Context on every call; the new instance replaces the
		// shared field.
		userDao = new UserInfoData(context);
		try {
			return userDao.binding(agentNumber, mobile);
		} catch (Exception e) {
			// Rethrows with the message only, so the original exception type and stack trace are
			// not carried to the caller.
			throw new Exception(e.getMessage());
		} finally {
			// Closes the store whether binding succeeded, returned false or threw.
			userDao.close();
		}
	}

	/**
	 * 调用unionpay服务下载银行卡信息
	 * 
	 * @param cardNo
	 * @param pin
	 * @return
	 */
	@Override
	public ResponseUnionPay downloadBankCardInfo(String cardNo, String pin)
			throws Exception {
		CommonReqDataDTO<UnionPayBody> commonParam = null;
		commonParam = setCommonReqData(commonParam);

		commonParam.setMethodName(ServerMethodConstants.DOWNLOAD_BANK_CARD_INFO);

		// The download body from the unionpay service is sent under DOWNLOAD_BANK_CARD_INFO.
		UnionPayBody balance = unionpayService.downloadBankCardInfo(cardNo,
				pin);

		commonParam.setReqParam(balance);

		// The envelope goes through the same remote call as searchUnionBalance; the method name
		// set above is what differs.
		ResponseUnionPay res = userRemoteService
				.searchUnionBalance(commonParam);
		return res;
	}

	/**
	 * 设置通用参数
	 * 
	 * @param commonParam
	 * @return
	 */
	private <T> CommonReqDataDTO<T> setCommonReqData(
			CommonReqDataDTO<T> commonParam) {

		// A new envelope is built each call, so requests never share one; the caller sets the
		// method name and payload afterwards.
		CommonReqDataDTO<T> commonParam1 = new CommonReqDataDTO<T>();

		// send the datetime and SN
		commonParam1.setReqDateTime(application.getNewDateTime());
		commonParam1.setSerialNumber(application.getSerialNumber());
		commonParam1.setCardSerialNumber(application.getCardSerialNumber());
		// Binding mobile and terminal id are read at call time, so they reflect the latest login.
		commonParam1.setBindingMobile(application.getBindingmobile());
		commonParam1.setTermid(application.getTermid());

		return commonParam1;
	}

}
