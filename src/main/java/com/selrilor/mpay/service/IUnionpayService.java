package com.selrilor.mpay.service;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;
import com.selrilor.mpay.remote.IRemoteService;

/**
 * Extends IRemoteService, not IService like the other service interfaces.
 */
public interface IUnionpayService extends IRemoteService {

	public UnionPayBody billEnquiry(String spId);

	/**
	 * 消费接口
	 * 
	 * @param cardNo
	 *            卡号索引
	 * @param bankCardPassword
	 *            PIN码
	 * @param orderId
	 *            N25 商家系统唯一订单号，每日不能重复
	 * @param terminalId
	 * @param merchantId
	 * @param merchantName
	 * @param transAmount
	 *            N12 交易金额 单位为元,精确到分,左补零
	 * @param transCurrency
	 * @param transSerialNumber
	 * @param spId
	 * @return
	 */
	UnionPayBody purchase(String cardNo, String bankCardPassword, String orderId,
			String terminalId, String merchantId, String merchantName, String transAmount,
			String transCurrency, String transSerialNumber, String spId);

	/**
	 * orderId values passed to purchase must not repeat within one day.
	 */
	String generateOrderId();

	/**
	 * 余额查询
	 * 
	 * @param bankCardNo
	 * @param bankCardPassword
	 * @return
	 * @throws Exception
	 */
	public UnionPayBody balanceEnquiry(String bankCardNo, String bankCardPassword)
			throws Exception;

	/**
	 * 查询银行卡
	 * 
	 * @param cardNo
	 * @param pin
	 * @return
	 */
	public UnionPayBody downloadBankCardInfo(String cardNo, String pin);

	public String getMerchantId();

	public String getSpId();

	public String getMerchantName();

	public String getOrgTransSerNo();

	public String getCurrency();
}
