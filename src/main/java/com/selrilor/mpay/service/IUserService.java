package com.selrilor.mpay.service;

import android.content.Context;

import com.selrilor.mpay.common.exception.SelrilorException;
import com.selrilor.mpay.entity.dto.OrderAirTicketDTO;
import com.selrilor.mpay.entity.dto.SearchAirTicketDTO;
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

/**
 * 用户信息服务接口类
 * 
 * 该类用以获取，修改，新建，删除用户相关的信息
 */
public interface IUserService extends IService {
	
	/**
	 * 用户登录
	 * 
	 * @param username 用户帐号
	 * @param password 密码
	 * @return ResponseLogin 登录返回信息
	 * @throws Exception 
	 */
	public ResponseLogin login(String username, String password) throws Exception;
	
	/**
	 * 修改用户的信息
	 * 
	 * @param userId 用户Id
	 * @param key 更新参数名称
	 * @param value 更新参数值
	 * @return ResponseGeneral
	 * @throws Exception 
	 */
	@Deprecated
	public ResponseGeneral updateUserInfo(String userId, String key, String value) throws Exception;
	
	/**
	 * 更新支付密码
	 * 
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @return ResponseGeneral
	 * @throws Exception
	 */
	public ResponseGeneral updatePayPassword(String userId, String oldPassword, String newPassword) throws Exception;
	
	/**
	 * 更新登录密码
	 * 
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @return ResponseGeneral
	 * @throws Exception
	 */
	public ResponseGeneral updateLoginPassword(String userId, String oldPassword, String newPassword) throws Exception;
	
	
	
	/**
	 * 建议反馈
	 * 
	 * 用户可以进行相关意见建议的反馈
	 * 
	 * @param opinion 内容
	 * @param name
	 * @param mobile 联系方式
	 * @return ResponseGeneral 建议反馈是否成功
	 * @throws Exception 
	 */
	public ResponseGeneral userOpinion(String opinion, String name, String mobile) throws Exception;
	
	/**
	 * 查询用户余额
	 * 
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public ResponseSearchBalance searchBalance(String type) throws Exception;
	
	/**
	 * 余额充值
	 * 
	 * @param chargeNumber 
	 * @param password 支付密码
	 * @param money
	 * @return
	 * @throws Exception
	 */
	public ResponseAccountCharge accountCharge(String chargeNumber, String password, String money) throws Exception;
	
	/**
	 * 获取交易记录
	 * @param page
	 * @param maxCount
	 * @return
	 * @throws Exception
	 */
	public ResponseSearchTradeRecord searchTradeRecord(String page, String maxCount) throws Exception;
	
	/**
	 * 空中充值手机
	 * 
	 * @param mobile
	 * @param amount
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public ResponseMobileCharge mobileCharge(String mobile, String amount, String password) throws Exception;
	
	/**
	 * 银联查询余额
	 * 
	 * @param cardNumber
	 * @param pin
	 * @return
	 * @throws Exception
	 */
	public ResponseUnionPay searchUnionBalance(String cardNumber, String pin) throws Exception;
	
	/**
	 * 查询银行卡信息
	 * 
	 * @param cardNumber
	 * @param pin
	 * @return
	 * @throws Exception
	 */
	public ResponseUnionPay downloadBankCardInfo(String cardNumber, String pin) throws Exception;
	
	/**
	 * 银联充值
	 * 
	 * @param cardNo 卡号索引
	 * @param money
	 * @param bankCardPassword PIN码
	 * @return
	 * @throws Exception
	 */
	public ResponseAccountCharge accountChargeForBankCard(String cardNo, String money, String bankCardPassword) throws SelrilorException, Exception;

	/**
	 * 征信接口
	 * 
	 * @param name 姓名
	 * @param idCard 身份证号
	 * @param mobile
	 * @param remark
	 * @return
	 * @throws Exception
	 */
	public ResponseGeneral ysCredit(String name, String idCard, String mobile, String remark) throws Exception;

	/**
	 * 搜索机票
	 * 
	 * @param searchAirTicketDTO
	 * @return
	 * @throws Exception
	 */
	public ResponseSearchAirTicket searchAirTicket(SearchAirTicketDTO searchAirTicketDTO) throws Exception;

	/**
	 * 
	 * @param orderAirTicketDTO
	 * @return
	 * @throws Exception
	 */
	public ResponseOrderAirTicket orderAirTicket(OrderAirTicketDTO orderAirTicketDTO) throws Exception;

	/**
	 * 绑定手机
	 */
	public boolean bindMobile(Context context, String userId, String mobile) throws Exception;

	/**
	 * 购买机票
	 */
	public ResponseAirTicket buyAirTicket(String money, String orderNo, String payPwd) throws Exception;

	/**
	 * 取消机票
	 */
	public ResponseAirTicket cancelAirTicket(String orderNo) throws Exception;
	
}
