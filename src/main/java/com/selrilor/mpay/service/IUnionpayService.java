package com.selrilor.mpay.service;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;
import com.selrilor.mpay.remote.IRemoteService;

/**
 * Extends IRemoteService, not IService like the other service interfaces.
 */
public interface IUnionpayService extends IRemoteService {

	public UnionPayBody billEnquiry(String orderId);

	/**
	 * 消费接口
	 * 
	 * @param orderId
	 *            N25 商家系统唯一订单号，每日不能重复
	 * @param txnAmt
	 *            N12 交易金额 单位为元,精确到分,左补零
	 * @param accNo
	 *            N..19 交易卡号 信用卡 必填
	 * @param expired
	 *            N4 有效期 信用卡 (格式：YYMM) 必填
	 * @param cvn2
	 *            N3 卡背面后三位数字 信用卡 必填
	 * @param identifyNo
	 * @param phoneNo
	 *            持卡人手机号码 N11 必填(需上送真实名称、身份证号、手机号)
	 * @param identifyType
	 *            证件类型 必填， 身份证：01、军官证：02、警官证：03、国际护照：04、台湾通行证：05、香港通行证：06、外国护照：07、临时身份证：15、外国人永久居留证：27、其他证件：99
	 * @param cardHolderName
	 *            AN..12 持卡人姓名 为防篡改，最长加密后长度160 自动加密
	 * @param queryId
	 * @return
	 */
	UnionPayBody purchase(String orderId, String txnAmt, String accNo,
			String expired, String cvn2, String identifyNo, String phoneNo,
			String identifyType, String cardHolderName, String queryId);

	/**
	 * orderId values passed to purchase must not repeat within one day.
	 */
	String generateOrderId();

	/**
	 * 余额查询
	 * 
	 * @param accNo
	 * @param expired
	 * @return
	 * @throws Exception
	 */
	public UnionPayBody balanceEnquiry(String accNo, String expired)
			throws Exception;

	/**
	 * 查询银行卡
	 * 
	 * @param accNo
	 * @param expired
	 * @return
	 */
	public UnionPayBody downloadBankCardInfo(String accNo, String expired);

	public String getMerchantId();

	public String getSpId();

	public String getMerchantName();

	public String getOrgTransSerNo();

	public String getCurrency();
}
