package com.selrilor.mpay.remote;

import com.selrilor.mpay.common.exception.SelrilorException;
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

import java.util.Map;

/**
 * 用户信息操作接口
 *
 */
public interface IUserRemoteService extends IRemoteService {

	/**
	 * 登录操作
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseLogin login(CommonReqDataDTO<LoginDTO> reqData) throws Exception;
	
	/**
	 * 修改登录密码
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseGeneral updateLoginPassword(CommonReqDataDTO<UpdatePasswordDTO> reqData) throws Exception;
	
	/**
	 * 修改支付密码
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseGeneral updatePayPassword(CommonReqDataDTO<UpdatePasswordDTO> reqData) throws Exception;
	
	/**
	 * 修改用户信息
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	ResponseGeneral updateUserInfo(Map<String, String> params) throws Exception;
	
	/**
	 * 账户余额
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseSearchBalance searchBalance(CommonReqDataDTO<SearchBalanceDTO> reqData) throws Exception;
	
	/**
	 * 交易充值
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseAccountCharge accountCharge(CommonReqDataDTO<AccountChargeDTO> reqData) throws Exception;
	
	/**
	 * 银联交易充值
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseAccountCharge accountChargeForBankCard(CommonReqDataDTO<AccountChargeBankDTO> reqData) throws SelrilorException, Exception;
	
	/**
	 * 手机充值
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseMobileCharge mobileCharge(CommonReqDataDTO<MobileChargeDTO> reqData) throws Exception;
	
	/**
	 * 交易历史
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseSearchTradeRecord searchTradeRecord(CommonReqDataDTO<SearchTradeRecordDTO> reqData) throws Exception;
	
	/**
	 * 易商冲销
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseGeneral ysCredit(CommonReqDataDTO<YsCreditDTO> reqData) throws Exception;
	
	/**
	 * 用户反馈
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseGeneral userOpinion(CommonReqDataDTO<UserOpinionDTO> reqData) throws Exception;
	
	/**
	 * 航空查询机票
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseSearchAirTicket searchAirTicket(CommonReqDataDTO<SearchAirTicketDTO> reqData) throws Exception;
	
	/**
	 * 航空订单
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseOrderAirTicket orderAirTicket(CommonReqDataDTO<OrderAirTicketDTO> reqData) throws Exception;
	
	/**
	 * 航空取消订单
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseAirTicket cancelAirTicket(CommonReqDataDTO<CancelAirTicketDTO> reqData) throws Exception;

	/**
	 * 航空购买机票
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseAirTicket buyAirTicket(CommonReqDataDTO<BuyAirTicketDTO> reqData) throws Exception;
	
	/**
	 * 下载银联银行信息
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseUnionPay downloadBankInfo(CommonReqDataDTO<UnionPayBody> reqData) throws Exception;
	
	/**
	 * 查询银联余额
	 * @param reqData
	 * @return
	 * @throws Exception
	 */
	ResponseUnionPay searchUnionBalance(CommonReqDataDTO<UnionPayBody> reqData) throws Exception;
}
