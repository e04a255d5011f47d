/*
 * Builds the XML request for each server operation, sends it through HttpsUtil.sendRequest to a
 * path appended to a configured base address, and turns a code-200 reply into a response object.
 * Nearly every operation runs the same steps: generateRequestBody copies the shared header fields,
 * the operation adds its own params or pay section, and the tree is serialized. XmlUtil does the
 * serializing, except for the bank-card charge and the two card queries, which build the tree by
 * hand with dom4j. The only state is the lazily created singleton. Security and I/O failures are
 * rethrown as the same type, and any other reply code yields null.
 */
package com.selrilor.mpay.remote.imp;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.common.exception.SelrilorException;
import com.selrilor.mpay.common.tcpip.HttpsUtil;
import com.selrilor.mpay.common.util.XmlUtil;
import com.selrilor.mpay.entity.SelrilorMessage;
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
import com.selrilor.mpay.entity.xmlmapper.request.RequestAccountChargeParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestAccountChargePayParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestBody;
import com.selrilor.mpay.entity.xmlmapper.request.RequestBuyAirTicketParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestCancelAirTicketParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestChargePayParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestLoginParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestMobileChargeParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestOrderAirTicketParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestParams;
import com.selrilor.mpay.entity.xmlmapper.request.RequestPayParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestPayParams;
import com.selrilor.mpay.entity.xmlmapper.request.RequestSearchAirTicketParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestSearchBalanceParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestSearchTradeRecordParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestUpdatePasswordParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestUserOpinionParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestYsCreditParam;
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

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 和服务器交互的类
 */
public class UserRemoteService implements IUserRemoteService {

	/**
	 * Shared instance, created on first use. The class has no other field, so every caller of
	 * getInstance works with the same object, and that object keeps nothing between calls.
	 */
	private static UserRemoteService instance = null;

	/**
	 * The constructor is private, so getInstance is the only way to obtain an instance.
	 */
	private UserRemoteService() {

	}

	/**
	 * Because this method is synchronized, the null check and the assignment happen as one step.
	 * Two threads calling it for the first time at once still get the same object, and later calls
	 * just return the stored instance.
	 */
	public static synchronized UserRemoteService getInstance() {
		if (instance == null) {
			instance = new UserRemoteService();
		}
		return instance;
	}

	/**
	 * 登录
	 */
	@Override
	public ResponseLogin login(CommonReqDataDTO<LoginDTO> reqParam) throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// The login param carries only the agent number and the login password from the inner DTO.
		// If reqParam.getReqParam() returns null, this line throws NullPointerException before
		// anything is sent.
		RequestLoginParam param = new RequestLoginParam();
		param.setAgentNumber(reqParam.getReqParam().getAgentNumber());
		param.setLoginpwd(reqParam.getReqParam().getLoginpwd());

		// RequestParams wraps this single param, and request.setParams places it below the header
		// fields that generateRequestBody already copied from the same reqParam.
		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		// msg stays null until sendRequest returns. Every catch below throws, so the code check
		// after the try block runs only when sendRequest returned without an exception.
		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			// The configured base address and the relative action path are joined by plain
			// concatenation, and no separator is inserted here. Login is the only operation that
			// posts to login/loginAction.action.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "login/loginAction.action";
			// Posts the XML with the configured encoding. The returned SelrilorMessage supplies
			// the numeric code and the reply text used below.
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
			// Console trace only. It does not affect the request or the result.
			System.out.println("login");
		} catch (KeyManagementException e) {
			// Each catch first prints the exception, then throws a new exception of the same
			// checked type built from the message alone. Callers see the same type and text, but
			// the original stack trace and cause are not attached.
			System.out.println(e);
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			System.out.println(e);
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			System.out.println(e);
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			System.out.println(e);
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			System.out.println(e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			System.out.println(e);
			throw new IOException(e.getMessage());
		}

		// The response stays null whenever the code is not 200. Callers must treat a null return
		// as a failed exchange, because no exception is raised in that case.
		ResponseLogin response = null;
		System.out.println(msg.getCode());
		// Only code 200 leads to parsing. The printed code and body go to standard output, and the
		// cast relies on parseXmlToObject returning an instance of the class passed to it.
		if (msg.getCode() == 200) {
			System.out.println(msg.getMessage());
			response = (ResponseLogin) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseLogin.class, true);
		}
		return response;
	}

	/**
	 * 更新登录密码
	 */
	@Override
	public ResponseGeneral updateLoginPassword(CommonReqDataDTO<UpdatePasswordDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// Carries the agent number and the old and new password. updatePayPassword builds an
		// identical body and posts to the same address, so the two requests differ only in the
		// header fields the caller supplies, such as methodName.
		RequestUpdatePasswordParam param = new RequestUpdatePasswordParam();
		param.setAgentNumber(reqParam.getReqParam().getAgentNumber());
		param.setNewPassword(reqParam.getReqParam().getNewPassword());
		param.setOldPassword(reqParam.getReqParam().getOldPassword());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			// accountmgr/accountMgrAction.action is shared by both password changes, the balance
			// query, both account charges and both card queries.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "accountmgr/accountMgrAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			// Unlike in login, these catches rethrow without printing. The new exception keeps the
			// type and the message only.
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A reply code other than 200 returns null, the same rule as in every other sending method
		// of this class.
		ResponseGeneral response = null;
		if (msg.getCode() == 200) {
			response = (ResponseGeneral) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseGeneral.class, true);
		}
		return response;
	}

	/**
	 * 更新支付密码
	 */
	@Override
	public ResponseGeneral updatePayPassword(CommonReqDataDTO<UpdatePasswordDTO> reqParam)
			throws Exception {
		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// Same three fields as updateLoginPassword. See there for how the two requests are told
		// apart.
		RequestUpdatePasswordParam param = new RequestUpdatePasswordParam();
		param.setAgentNumber(reqParam.getReqParam().getAgentNumber());
		param.setNewPassword(reqParam.getReqParam().getNewPassword());
		param.setOldPassword(reqParam.getReqParam().getOldPassword());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "accountmgr/accountMgrAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		ResponseGeneral response = null;
		if (msg.getCode() == 200) {
			response = (ResponseGeneral) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseGeneral.class, true);
		}
		return response;
	}

	/**
	 * 更新用户信息
	 */
	@Override
	@Deprecated
	public ResponseGeneral updateUserInfo(
			Map<String, String> reqParam) throws Exception {
		// A deprecated stub. It ignores reqParam, makes no server call and always returns null.
		return null; 
	}

	/**
	 * 查询帐号余额
	 */
	@Override
	public ResponseSearchBalance searchBalance(CommonReqDataDTO<SearchBalanceDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// Only the search type goes into params. Everything else the server receives for this
		// query travels in the header fields copied by generateRequestBody.
		RequestSearchBalanceParam param = new RequestSearchBalanceParam();
		param.setSearchType(reqParam.getReqParam().getSearchType());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);
		// Writes the complete request XML to standard output before sending.
		System.out.println(xml);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress() + "accountmgr/accountMgrAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// Parsed into ResponseSearchBalance only on code 200; otherwise the method returns null.
		ResponseSearchBalance response = null;
		if (msg.getCode() == 200) {
			response = (ResponseSearchBalance) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseSearchBalance.class, true);
		}
		return response;

	}

	/**
	 * 帐号充值
	 */
	@Override
	public ResponseAccountCharge accountCharge(CommonReqDataDTO<AccountChargeDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);
		// generateRequestBody already copied termid from the same reqParam, so this assignment
		// sets the same value again.
		request.setTermid(reqParam.getTermid());

		// 生成params
		RequestPayParams params = new RequestPayParams();

		// Account charging uses RequestPayParams and fills only its pay slot. The payment type
		// sits on this outer param, while the charge number, amount and payment password go into
		// the nested yspay object below.
		RequestAccountChargeParam param = new RequestAccountChargeParam();

		param.setPayType(reqParam.getReqParam().getPayType());

		RequestAccountChargePayParam yspay = new RequestAccountChargePayParam();
		yspay.setChargeNumber(reqParam.getReqParam().getChargeNumber());
		yspay.setMoney(reqParam.getReqParam().getMoney());
		yspay.setPayPwd(reqParam.getReqParam().getPayPwd());

		// The yspay object must be attached before params.setPay, so the nested values are part of
		// the tree that XmlUtil serializes.
		param.setYspay(yspay);

		// parama生成pay
		params.setPay(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "accountmgr/accountMgrAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// Parsed into ResponseAccountCharge on code 200; otherwise the method returns null.
		ResponseAccountCharge response = null;
		if (msg.getCode() == 200) {
			response = (ResponseAccountCharge) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseAccountCharge.class, true);
		}
		return response;

	}

	/**
	 * 帐号充值(银行卡充值)
	 */
	@SuppressWarnings("unused")
	@Override
	public ResponseAccountCharge accountChargeForBankCard(
			CommonReqDataDTO<AccountChargeBankDTO> reqParam) throws SelrilorException, Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestPayParams params = new RequestPayParams();

		// Copies every bank-card field from the DTO into the param object. This object is never
		// passed to XmlUtil; it only feeds the hand-built dom4j tree below. A field added here
		// reaches the server only if a matching element is also added to that tree.
		RequestAccountChargeParam param = new RequestAccountChargeParam();
		param.setPayType(reqParam.getReqParam().getPayType());
		 param.setConsumptionType(reqParam.getReqParam().getConsumptionType());
		 param.setApplication(reqParam.getReqParam().getApplication());
		 param.setTransactiontype(reqParam.getReqParam().getTransactiontype());
		 param.setMerchantId(reqParam.getReqParam().getMerchantId());
		 param.setMerchantName(reqParam.getReqParam().getMerchantName());
		 param.setMerchantCountry(reqParam.getReqParam().getMerchantCountry());
		 param.setTerminalId(reqParam.getReqParam().getTerminalId());
		 param.setOrderId(reqParam.getReqParam().getOrderId());
		 param.setTransAmountCurrency(reqParam.getReqParam().getTransAmountCurrency());
		 param.setTransAmount(reqParam.getReqParam().getTransAmount());
		 param.setAccountNumber1(reqParam.getReqParam().getAccountNumber1());
		 param.setSpida(reqParam.getReqParam().getSpId());
		 param.setTransSerialNumber(reqParam.getReqParam().getTransSerialNumber());
		 param.setCupMobile(reqParam.getReqParam().getCupMobile());

		// Only money is set on yspay in the bank-card path. The charge number and payment password
		// used by accountCharge are left unset.
		RequestAccountChargePayParam yspayParam = new RequestAccountChargePayParam();
		yspayParam.setMoney(reqParam.getReqParam().getMoney());

		param.setYspay(yspayParam);

		// parama生成pay
		params.setPay(param);

		// request生成params
		request.setParams(params);

		// Assigned after the dom4j tree is serialized and sent. As in the other operations, it
		// stays null if sendRequest throws.
		SelrilorMessage msg = null;
		// 将实体转换成xml
		Document doc = DocumentHelper.createDocument();
		// dom4j writes this encoding into the XML declaration produced by asXML. It is separate
		// from the encoding argument handed to sendRequest.
		doc.setXMLEncoding("UTF-8");
		// The root and header elements repeat what generateRequestBody collected. Element order in
		// the output follows the order of the addElement calls, so reordering these lines changes
		// the message layout.
		Element root = doc.addElement("mpay");
		Element methodName = root.addElement("methodName");
		methodName.addText(request.getMethodName());
		Element reqDateTime = root.addElement("reqDateTime");
		reqDateTime.addText(request.getReqDateTime());
		Element serialNumber = root.addElement("serialNumber");
		serialNumber.addText(request.getSerialNumber());
		Element termid = root.addElement("termid");
		termid.addText(request.getTermid());
		Element cardSerialNumber = root.addElement("cardSerialNumber");
		cardSerialNumber.addText(request.getCardSerialNumber());
		Element bindingMobile = root.addElement("bindingMobile");
		bindingMobile.addText(request.getBindingMobile());

		// Under params, pay holds payType first, then yspay with money, then the flat card and
		// merchant fields, and finally the nested cupMobile block.
		Element parms = root.addElement("params");
		Element pay = parms.addElement("pay");
		Element payType = pay.addElement("payType");
		payType.addText(param.getPayType());
		Element yspay = pay.addElement("yspay");
		Element ysMoney = yspay.addElement("money");
		ysMoney.addText(param.getYspay().getMoney());

		Element consumptionType = pay.addElement("consumptionType");
		consumptionType.addText(param.getConsumptionType());
		Element application = pay.addElement("application");
		application.addText(param.getApplication());
		Element transactiontype = pay.addElement("transactiontype");
		transactiontype.addText(param.getTransactiontype());
		Element merchantId = pay.addElement("merchantId");
		merchantId.addText(param.getMerchantId());
		Element merchantName = pay.addElement("merchantName");
		merchantName.addText(param.getMerchantName());
		Element merchantCountry = pay.addElement("merchantCountry");
		merchantCountry.addText(param.getMerchantCountry());
		Element terminalId = pay.addElement("terminalId");
		terminalId.addText(param.getTerminalId());
		Element orderId = pay.addElement("orderId");
		orderId.addText(param.getOrderId());
		Element transAmountCurrency = pay.addElement("transAmountCurrency");
		transAmountCurrency.addText(param.getTransAmountCurrency());
		Element transAmount = pay.addElement("transAmount");
		transAmount.addText(param.getTransAmount());
		Element accountNumber1 = pay.addElement("accountNumber1");
		// Every uppercase F is removed from the account number before writing, so 1234FF becomes
		// 1234. A null account number throws NullPointerException here. The accountNumber1 inside
		// cupMobile below is written unchanged.
		accountNumber1.addText(param.getAccountNumber1().replaceAll("F", ""));
		Element SpId = pay.addElement("SpId");
		// The DTO's getSpId value was stored with setSpida and is read back here under the element
		// name SpId.
		SpId.addText(param.getSpida());
		Element transSerialNumber = pay.addElement("transSerialNumber");
		transSerialNumber.addText(param.getTransSerialNumber());

		// The nested payload arrives as a ready UnionPayBody. Its transaction, merchant, terminal,
		// order and transAmount objects are dereferenced below, so a null in any of them ends the
		// call with NullPointerException before anything is sent.
		UnionPayBody purchaseBody = param.getCupMobile();

		Element cupMobile = pay.addElement("cupMobile");
		// The three attributes of cupMobile are copied straight from the UnionPayBody, with no
		// defaults applied here.
		cupMobile.addAttribute("xmlns", purchaseBody.getXmlns());
		cupMobile.addAttribute("application", purchaseBody.getApplication());
		cupMobile.addAttribute("version", purchaseBody.getVersion());
		Element transaction = cupMobile.addElement("transaction");
		transaction.addAttribute("type", purchaseBody.getTransaction().getType());
		Element submitTime = transaction.addElement("submitTime");
		submitTime.addText(purchaseBody.getTransaction().getSubmitTime());
		Element merchant = transaction.addElement("merchant");
		// addAttribute returns the element itself, so the merchant's id, name and country are
		// chained onto one element.
		merchant.addAttribute("id", purchaseBody.getTransaction().getMerchant().getId())
				.addAttribute("name", purchaseBody.getTransaction().getMerchant().getName())
				.addAttribute("country", purchaseBody.getTransaction().getMerchant().getCountry());
		Element terminal = transaction.addElement("terminal");
		terminal.addAttribute("id", purchaseBody.getTransaction().getTerminal().getId());
		Element order = transaction.addElement("order");
		order.addAttribute("id", purchaseBody.getTransaction().getOrder().getId());
		// Elements created without text, such as settleDate here and billAmount below, are still
		// emitted as empty elements. This keeps the full field sequence present in the message.
		Element settleDate = transaction.addElement("settleDate");
		Element _transAmount = transaction.addElement("transAmount");
		// transAmount carries the currency as an attribute and the amount as text taken from
		// getNodeValue.
		_transAmount.addAttribute("currency",
				purchaseBody.getTransaction().getTransAmount().getCurrency()).addText(
				purchaseBody.getTransaction().getTransAmount().getNodeValue());
		Element billAmount = transaction.addElement("billAmount");
		Element _accountNumber1 = transaction.addElement("accountNumber1");
		_accountNumber1.addText(purchaseBody.getTransaction().getAccountNumber1());
		Element pin = transaction.addElement("pin");
		pin.addText(purchaseBody.getTransaction().getPin());
		Element nmiId = transaction.addElement("nmiId");
		Element responseCode = transaction.addElement("responseCode");
		Element origSubmitTime = transaction.addElement("origSubmitTime");
		Element _transSerialNumber = transaction.addElement("transSerialNumber");
		_transSerialNumber.addText(purchaseBody.getTransaction().getTransSerialNumber());
		Element track2Data = transaction.addElement("track2Data");
		track2Data.addText(purchaseBody.getTransaction().getTrack2Data());
		Element track3Data = transaction.addElement("track3Data");
		track3Data.addText(purchaseBody.getTransaction().getTrack3Data());
		Element cardholderIdInfo = transaction.addElement("cardholderIdInfo");
		cardholderIdInfo.addText(purchaseBody.getTransaction().getCardholderIdInfo());
		Element _cardSerialNumber = transaction.addElement("cardSerialNumber");
		_cardSerialNumber.addText(purchaseBody.getTransaction().getCardSerialNumber());
		Element cmspReserved = transaction.addElement("cmspReserved");
		Element accountBalance = transaction.addElement("accountBalance");
		Element upCashData = transaction.addElement("upCashData");
		Element accountNumber2 = transaction.addElement("accountNumber2");

		Element expireDate = transaction.addElement("expireDate");
		Element serviceInfo = transaction.addElement("serviceInfo");
		Element dynamicKeyData = transaction.addElement("dynamicKeyData");
		// dynamicKeyData and the inner SpId are filled from the transaction, while the elements
		// between and after them stay empty.
		dynamicKeyData.addText(purchaseBody.getTransaction().getDynamicKeyData());
		Element _SpId = transaction.addElement("SpId");
		_SpId.addText(purchaseBody.getTransaction().get_SpId());
		Element ICNumber = transaction.addElement("ICNumber");
		Element AcquiringCode = transaction.addElement("AcquiringCode");
		Element OrgTransSerNo = transaction.addElement("OrgTransSerNo");
		Element DCData = transaction.addElement("DCData");

		// digest, signature and senderSignature are emitted empty. Only securityChipTp and mac
		// receive values, both from the body.
		Element digest = cupMobile.addElement("digest");
		Element signature = cupMobile.addElement("signature");
		Element senderSignature = cupMobile.addElement("senderSignature");
		Element _securityChipTp = cupMobile.addElement("securityChipTp");
		_securityChipTp.addText(purchaseBody.getSecurityChipTp());
		Element _mac = cupMobile.addElement("mac");
		_mac.addText(purchaseBody.getMac());

		// Serializes the whole tree, including the XML declaration, into the string that is
		// posted.
		String xml = doc.asXML();

		// 调用服务器并返回数据
		try {
			// Posted to the same accountmgr address as the plain account charge.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "accountmgr/accountMgrAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		ResponseAccountCharge response = null;
		// Prints the reply code, and on 200 the reply body, to standard output before parsing.
		System.out.println("code:" + msg.getCode());
		if (msg.getCode() == 200) {
			System.out.println("message:" + msg.getMessage());
			response = (ResponseAccountCharge) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseAccountCharge.class, true);
		}

		// Null unless the code was 200, as in the other charge operation.
		return response;

	}

	/**
	 * 充话费
	 */
	@Override
	public ResponseMobileCharge mobileCharge(CommonReqDataDTO<MobileChargeDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestPayParams params = new RequestPayParams();

		// Mobile charging fills both slots of RequestPayParams. param holds the phone number and
		// amount, and pay holds the payment type plus a yspay object with only the payment
		// password.
		RequestMobileChargeParam param = new RequestMobileChargeParam();

		RequestPayParam pay = new RequestPayParam();
		param.setMobile(reqParam.getReqParam().getMobile());
		param.setMoney(reqParam.getReqParam().getMoney());

		RequestChargePayParam account = new RequestChargePayParam();
		account.setPayPwd(reqParam.getReqParam().getPayPwd());
		pay.setPayType(reqParam.getReqParam().getPayType());
		pay.setYspay(account);

		// params生成param和pay
		params.setParam(param);
		// Both slots must be set before request.setParams, because XmlUtil serializes whatever is
		// attached at that point.
		params.setPay(pay);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			// scoc/scocAction.action is used only by mobileCharge.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "scoc/scocAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// Parsed into ResponseMobileCharge only on code 200; otherwise null is returned.
		ResponseMobileCharge response = null;
		if (msg.getCode() == 200) {
			response = (ResponseMobileCharge) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseMobileCharge.class, true);
		}
		return response;

	}

	/**
	 * 查询交易记录
	 */
	@Override
	public ResponseSearchTradeRecord searchTradeRecord(
			CommonReqDataDTO<SearchTradeRecordDTO> reqParam) throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// maxCount and page are passed through as given. No range is checked here, so limits are
		// whatever the server enforces.
		RequestSearchTradeRecordParam param = new RequestSearchTradeRecordParam();
		param.setMaxCount(reqParam.getReqParam().getMaxCount());
		param.setPage(reqParam.getReqParam().getPage());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);
		// Prints the request XML to standard output.
		System.out.println(xml);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			// bts/btsAction.action also serves cancelAirTicket, orderAirTicket, searchAirTicket
			// and buyAirTicket.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "bts/btsAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		ResponseSearchTradeRecord response = null;
		if (msg.getCode() == 200) {
			response = (ResponseSearchTradeRecord) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseSearchTradeRecord.class, true);
		}
		return response;
	}

	/**
	 * 后备资金申请
	 */
	@Override
	public ResponseGeneral ysCredit(CommonReqDataDTO<YsCreditDTO> reqParam) throws Exception {
		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// The credit application sends the name, contact mobile, ID card and remark, copied
		// without checks.
		RequestYsCreditParam param = new RequestYsCreditParam();
		param.setName(reqParam.getReqParam().getName());
		param.setContactMobile(reqParam.getReqParam().getContactMobile());
		param.setIdCard(reqParam.getReqParam().getIdCard());
		param.setRemark(reqParam.getReqParam().getRemark());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			// financialsvc/financialSvcAction.action is used only by ysCredit.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "financialsvc/financialSvcAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A ResponseGeneral on code 200; otherwise null.
		ResponseGeneral response = null;
		if (msg.getCode() == 200) {
			response = (ResponseGeneral) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseGeneral.class, true);
		}
		return response;
	}

	/**
	 * 用户意见
	 */
	@Override
	public ResponseGeneral userOpinion(CommonReqDataDTO<UserOpinionDTO> reqParam)
			throws Exception {
		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// The opinion request sends the name, contact mobile and opinion text unchanged.
		RequestUserOpinionParam param = new RequestUserOpinionParam();
		param.setName(reqParam.getReqParam().getName());
		param.setContactMobile(reqParam.getReqParam().getContactMobile());
		param.setOpinion(reqParam.getReqParam().getOpinion());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			// syssetting/sysSettingAction.action is used only by userOpinion.
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "syssetting/sysSettingAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A ResponseGeneral on code 200; otherwise null.
		ResponseGeneral response = null;
		if (msg.getCode() == 200) {
			response = (ResponseGeneral) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseGeneral.class, true);
		}
		return response;

	}

	/**
	 * 取消订票
	 */
	@Override
	public ResponseAirTicket cancelAirTicket(CommonReqDataDTO<CancelAirTicketDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// The order number is the only value sent to identify the booking to cancel.
		RequestCancelAirTicketParam param = new RequestCancelAirTicketParam();
		param.setOrderNo(reqParam.getReqParam().getOrderNo());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);
		System.out.println(xml);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "bts/btsAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// cancelAirTicket and buyAirTicket both return ResponseAirTicket, and both return null
		// when the code is not 200.
		ResponseAirTicket response = null;
		if (msg.getCode() == 200) {
			response = (ResponseAirTicket) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseAirTicket.class, true);
		}
		return response;
	}

	/**
	 * 预订机票
	 */
	@Override
	public ResponseOrderAirTicket orderAirTicket(CommonReqDataDTO<OrderAirTicketDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestPayParams();

		// params is a RequestPayParams held through a RequestParams variable, which compiles
		// because it is a subtype. Only the param slot is filled, so no pay section is set by this
		// method.
		RequestOrderAirTicketParam param = new RequestOrderAirTicketParam();
		// The DTO is read once into order. The outbound fields are copied first, and the rtr block
		// then depends on the ticket type.
		OrderAirTicketDTO order = reqParam.getReqParam();
		param.setAirType(order.getAirType());
		param.setBeginCode(order.getBeginCode());
		param.setBeginTime(order.getBeginTime());
		param.setEndCode(order.getEndCode());
		param.setEndTime(order.getEndTime());
		param.setFlightCode(order.getFlightCode());
		param.setFlyOffDate(order.getFlyOffDate());
		param.setOilFree(order.getOilFree());
		param.setRebate(order.getRebate());

		// Ticket type "1" copies all eight rtr fields from the DTO. Any other value sets them to
		// empty strings, so those elements carry no DTO data. A null ticket type throws
		// NullPointerException here, because equals is called on it.
		if (order.getTicketType().equals("1")) {
			param.setRtrAirType(order.getRtrAirType());
			param.setRtrBeginCode(order.getRtrBeginCode());
			param.setRtrEndTime(order.getRtrEndTime());
			param.setRtrFlightCode(order.getRtrFlightCode());
			param.setRtrFlyOffDate(order.getRtrFlyOffDate());
			param.setRtrRebate(order.getRtrRebate());
			param.setRtrTicketFree(order.getRtrTicketFree());

			// 回程航空码
			param.setRtrCarrier(order.getRtrCarrier());
		} else {
			// The empty strings replace whatever rtr values the DTO may still hold from an earlier
			// search.
			param.setRtrAirType("");
			param.setRtrBeginCode("");
			param.setRtrEndTime("");
			param.setRtrFlightCode("");
			param.setRtrFlyOffDate("");
			param.setRtrRebate("");
			param.setRtrTicketFree("");
			// 回程航空码
			param.setRtrCarrier("");
		}

		// These fields are set after the branch in both cases. ticketType is forwarded exactly as
		// received.
		param.setTaxPrice(order.getTaxPrice());
		param.setTicketFree(order.getTicketFree());
		param.setTicketType(order.getTicketType());

		// 航空公司
		param.setCarrier(order.getCarrier());

		// 乘机人列表
		param.setPersons(order.getPersons());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);
		// Prints the request XML to standard output.
		System.out.println(xml);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "bts/btsAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A ResponseOrderAirTicket on code 200; otherwise null.
		ResponseOrderAirTicket response = null;
		if (msg.getCode() == 200) {
			response = (ResponseOrderAirTicket) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseOrderAirTicket.class, true);
		}
		return response;
	}

	/**
	 * 搜索机票
	 */
	@Override
	public ResponseSearchAirTicket searchAirTicket(CommonReqDataDTO<SearchAirTicketDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestParams params = new RequestParams();

		// All eight search fields are copied unconditionally, including the rtr date and time,
		// whatever the ticket type is.
		RequestSearchAirTicketParam param = new RequestSearchAirTicketParam();
		SearchAirTicketDTO searchAir = reqParam.getReqParam();
		param.setTicketType(searchAir.getTicketType());
		param.setBeginCity(searchAir.getBeginCity());
		param.setEndCity(searchAir.getEndCity());
		param.setFlyOffDate(searchAir.getFlyOffDate());
		param.setFlyOffTime(searchAir.getFlyOffTime());
		param.setMaxCount(searchAir.getMaxCount());
		param.setRtrFlyOffDate(searchAir.getRtrFlyOffDate());
		param.setRtrFlyOffTime(searchAir.getRtrFlyOffTime());

		params.setParam(param);

		// request生成params
		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);
		// Prints the request XML to standard output.
		System.out.println(xml);

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "bts/btsAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A ResponseSearchAirTicket on code 200; otherwise null.
		ResponseSearchAirTicket response = null;
		if (msg.getCode() == 200) {
			response = (ResponseSearchAirTicket) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseSearchAirTicket.class, true);
		}
		return response;
	}

	/**
	 * 购买机票
	 */
	@Override
	public ResponseAirTicket buyAirTicket(CommonReqDataDTO<BuyAirTicketDTO> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		RequestPayParams params = new RequestPayParams();

		// Buying an existing order sends the order number and amount in param, and the payment
		// type plus password in pay. This is the same pay layout that mobileCharge uses.
		RequestBuyAirTicketParam param = new RequestBuyAirTicketParam();
		param.setOrderNo(reqParam.getReqParam().getOrderNo());
		param.setMoney(reqParam.getReqParam().getMoney());

		RequestPayParam pay = new RequestPayParam();
		pay.setPayType(reqParam.getReqParam().getPayType());

		RequestChargePayParam account = new RequestChargePayParam();
		account.setPayPwd(reqParam.getReqParam().getPayPwd());

		pay.setYspay(account);

		params.setParam(param);
		params.setPay(pay);

		request.setParams(params);

		// 将实体转换成xml
		String xml = XmlUtil.parseEntityToXml(request);
		// Prints only the operation name, not the XML.
		System.out.println("buyAirTicket");

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "bts/btsAction.action";
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A ResponseAirTicket on code 200; otherwise null.
		ResponseAirTicket response = null;
		if (msg.getCode() == 200) {
			response = (ResponseAirTicket) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseAirTicket.class, true);
		}
		return response;
	}

	/**
	 * 银联查询余额
	 */
	@SuppressWarnings("unused")
	@Override
	public ResponseUnionPay searchUnionBalance(CommonReqDataDTO<UnionPayBody> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		UnionPayBody balance = reqParam.getReqParam();

		// 将实体转换成xml
		Document doc = DocumentHelper.createDocument();
		// Built by hand like the bank-card charge, but here cupMobile sits directly under params
		// with no pay wrapper. The inner object of reqParam is the UnionPayBody itself.
		doc.setXMLEncoding("UTF-8");
		Element root = doc.addElement("mpay");
		Element methodName = root.addElement("methodName");
		methodName.addText(request.getMethodName());
		Element reqDateTime = root.addElement("reqDateTime");
		reqDateTime.addText(request.getReqDateTime());
		Element serialNumber = root.addElement("serialNumber");
		serialNumber.addText(request.getSerialNumber());
		Element termid = root.addElement("termid");
		// The header text comes from the RequestBody even though no params are attached to it.
		// Here the RequestBody only holds the header values copied by generateRequestBody.
		termid.addText(request.getTermid());
		Element cardSerialNumber = root.addElement("cardSerialNumber");
		cardSerialNumber.addText(request.getCardSerialNumber());
		Element bindingMobile = root.addElement("bindingMobile");
		bindingMobile.addText(request.getBindingMobile());

		Element parms = root.addElement("params");
		Element cupMobile = parms.addElement("cupMobile");
		cupMobile.addAttribute("xmlns", balance.getXmlns());
		cupMobile.addAttribute("application", balance.getApplication());
		cupMobile.addAttribute("version", balance.getVersion());
		Element transaction = cupMobile.addElement("transaction");
		// The transaction type attribute comes from the body. A null transaction throws
		// NullPointerException at this line.
		transaction.addAttribute("type", balance.getTransaction().getType());

		Element submitTime = transaction.addElement("submitTime");
		submitTime.addText(balance.getTransaction().getSubmitTime());
		// merchant, terminal, order and transAmount are emitted empty in this query. Inside
		// transaction, text goes only into submitTime, accountNumber1, pin, both track elements,
		// cardholderIdInfo, cardSerialNumber and dynamicKeyData.
		Element merchant = transaction.addElement("merchant");
		Element terminal = transaction.addElement("terminal");
		Element order = transaction.addElement("order");
		Element settleDate = transaction.addElement("settleDate");
		Element _transAmount = transaction.addElement("transAmount");
		Element billAmount = transaction.addElement("billAmount");
		Element _accountNumber1 = transaction.addElement("accountNumber1");
		_accountNumber1.addText(balance.getTransaction().getAccountNumber1());
		Element pin = transaction.addElement("pin");
		pin.addText(balance.getTransaction().getPin());
		Element nmiId = transaction.addElement("nmiId");
		Element responseCode = transaction.addElement("responseCode");
		Element origSubmitTime = transaction.addElement("origSubmitTime");
		Element _transSerialNumber = transaction.addElement("transSerialNumber");
		Element track2Data = transaction.addElement("track2Data");
		track2Data.addText(balance.getTransaction().getTrack2Data());
		Element track3Data = transaction.addElement("track3Data");
		track3Data.addText(balance.getTransaction().getTrack3Data());
		Element cardholderIdInfo = transaction.addElement("cardholderIdInfo");
		cardholderIdInfo.addText(balance.getTransaction().getCardholderIdInfo());
		Element _cardSerialNumber = transaction.addElement("cardSerialNumber");
		_cardSerialNumber.addText(balance.getTransaction().getCardSerialNumber());
		Element cmspReserved = transaction.addElement("cmspReserved");
		Element accountBalance = transaction.addElement("accountBalance");
		Element upCashData = transaction.addElement("upCashData");
		Element accountNumber2 = transaction.addElement("accountNumber2");
		Element expireDate = transaction.addElement("expireDate");
		Element serviceInfo = transaction.addElement("serviceInfo");
		Element dynamicKeyData = transaction.addElement("dynamicKeyData");
		dynamicKeyData.addText(balance.getTransaction().getDynamicKeyData());
		Element _SpId = transaction.addElement("SpId");
		Element ICNumber = transaction.addElement("ICNumber");
		Element AcquiringCode = transaction.addElement("AcquiringCode");
		Element OrgTransSerNo = transaction.addElement("OrgTransSerNo");
		Element DCData = transaction.addElement("DCData");

		Element digest = cupMobile.addElement("digest");
		Element signature = cupMobile.addElement("signature");
		Element senderSignature = cupMobile.addElement("senderSignature");
		Element _securityChipTp = cupMobile.addElement("securityChipTp");
		// As in the bank-card charge, only securityChipTp and mac carry values at the cupMobile
		// level.
		_securityChipTp.addText(balance.getSecurityChipTp());
		Element _mac = cupMobile.addElement("mac");
		_mac.addText(balance.getMac());

		String xml = doc.asXML();

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "accountmgr/accountMgrAction.action";
			// Posted to the accountmgr address shared with the other account and card operations.
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// Prints and parses the reply body only on code 200; otherwise null is returned.
		ResponseUnionPay response = null;
		if (msg.getCode() == 200) {
			System.out.println(msg.getMessage());
			response = (ResponseUnionPay) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseUnionPay.class, true);
		}
		return response;
	}

	/**
	 * 银联查询基础数据
	 */
	@SuppressWarnings("unused")
	@Override
	public ResponseUnionPay downloadBankInfo(CommonReqDataDTO<UnionPayBody> reqParam)
			throws Exception {

		// 生成common
		RequestBody request = this.generateRequestBody(reqParam);

		// 生成params
		UnionPayBody body = reqParam.getReqParam();

		// 将实体转换成xml
		Document doc = DocumentHelper.createDocument();
		// Same layout as searchUnionBalance, except for which transaction elements get text. Here
		// only submitTime, accountNumber1, pin, cardholderIdInfo and cardSerialNumber are filled,
		// while the track elements and dynamicKeyData stay empty.
		doc.setXMLEncoding("UTF-8");
		Element root = doc.addElement("mpay");
		Element methodName = root.addElement("methodName");
		methodName.addText(request.getMethodName());
		Element reqDateTime = root.addElement("reqDateTime");
		reqDateTime.addText(request.getReqDateTime());
		Element serialNumber = root.addElement("serialNumber");
		serialNumber.addText(request.getSerialNumber());
		Element termid = root.addElement("termid");
		termid.addText(request.getTermid());
		Element cardSerialNumber = root.addElement("cardSerialNumber");
		cardSerialNumber.addText(request.getCardSerialNumber());
		Element bindingMobile = root.addElement("bindingMobile");
		bindingMobile.addText(request.getBindingMobile());

		Element parms = root.addElement("params");
		Element cupMobile = parms.addElement("cupMobile");
		cupMobile.addAttribute("xmlns", body.getXmlns());
		cupMobile.addAttribute("application", body.getApplication());
		cupMobile.addAttribute("version", body.getVersion());
		Element transaction = cupMobile.addElement("transaction");
		// The transaction object must be present, since its type attribute is read here.
		transaction.addAttribute("type", body.getTransaction().getType());

		Element submitTime = transaction.addElement("submitTime");
		submitTime.addText(body.getTransaction().getSubmitTime());
		Element merchant = transaction.addElement("merchant");
		Element terminal = transaction.addElement("terminal");
		Element order = transaction.addElement("order");
		Element settleDate = transaction.addElement("settleDate");
		Element _transAmount = transaction.addElement("transAmount");
		Element billAmount = transaction.addElement("billAmount");
		Element _accountNumber1 = transaction.addElement("accountNumber1");
		_accountNumber1.addText(body.getTransaction().getAccountNumber1());
		Element pin = transaction.addElement("pin");
		pin.addText(body.getTransaction().getPin());
		Element nmiId = transaction.addElement("nmiId");
		Element responseCode = transaction.addElement("responseCode");
		Element origSubmitTime = transaction.addElement("origSubmitTime");
		Element _transSerialNumber = transaction.addElement("transSerialNumber");
		// Unlike in the balance query, both track elements are left without text.
		Element track2Data = transaction.addElement("track2Data");
		Element track3Data = transaction.addElement("track3Data");
		Element cardholderIdInfo = transaction.addElement("cardholderIdInfo");
		cardholderIdInfo.addText(body.getTransaction().getCardholderIdInfo());
		Element _cardSerialNumber = transaction.addElement("cardSerialNumber");
		_cardSerialNumber.addText(body.getTransaction().getCardSerialNumber());
		Element cmspReserved = transaction.addElement("cmspReserved");
		Element accountBalance = transaction.addElement("accountBalance");
		Element upCashData = transaction.addElement("upCashData");
		Element accountNumber2 = transaction.addElement("accountNumber2");
		Element expireDate = transaction.addElement("expireDate");
		Element serviceInfo = transaction.addElement("serviceInfo");
		Element dynamicKeyData = transaction.addElement("dynamicKeyData");
		Element _SpId = transaction.addElement("SpId");
		Element ICNumber = transaction.addElement("ICNumber");
		Element AcquiringCode = transaction.addElement("AcquiringCode");
		Element OrgTransSerNo = transaction.addElement("OrgTransSerNo");
		Element DCData = transaction.addElement("DCData");

		Element digest = cupMobile.addElement("digest");
		Element signature = cupMobile.addElement("signature");
		Element senderSignature = cupMobile.addElement("senderSignature");
		Element _securityChipTp = cupMobile.addElement("securityChipTp");
		_securityChipTp.addText(body.getSecurityChipTp());
		Element _mac = cupMobile.addElement("mac");
		_mac.addText(body.getMac());

		String xml = doc.asXML();

		SelrilorMessage msg = null;
		// 调用服务器并返回数据
		try {
			String serverAddress = PropertiesConstant.getSelrilorServerAddress()
					+ "accountmgr/accountMgrAction.action";
			// Same address as searchUnionBalance. The two requests differ only in header values
			// and in which transaction elements carry text.
			msg = HttpsUtil.sendRequest(xml, serverAddress,
					PropertiesConstant.getSelrilorServerEncoding());
		} catch (KeyManagementException e) {
			throw new KeyManagementException(e.getMessage());
		} catch (KeyStoreException e) {
			throw new KeyStoreException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (CertificateException e) {
			throw new CertificateException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}

		// A ResponseUnionPay on code 200; otherwise null.
		ResponseUnionPay response = null;
		if (msg.getCode() == 200) {
			System.out.println(msg.getMessage());
			response = (ResponseUnionPay) XmlUtil.parseXmlToObject(msg.getMessage(),
					ResponseUnionPay.class, true);
		}
		return response;
	}

	/**
	 * 生成request请求体
	 */
	private RequestBody generateRequestBody(CommonReqDataDTO<?> reqParam) {
		// Copies the six header fields every request shares, with no defaults or checks, so a null
		// value from the caller is passed on as it is. Callers then attach their own params; the
		// hand-built XML paths read these header getters directly.
		RequestBody request = new RequestBody();
		request.setMethodName(reqParam.getMethodName());
		request.setReqDateTime(reqParam.getReqDateTime());
		request.setSerialNumber(reqParam.getSerialNumber());
		request.setCardSerialNumber(reqParam.getCardSerialNumber());
		request.setBindingMobile(reqParam.getBindingMobile());
		request.setTermid(reqParam.getTermid());
		return request;
	}

}
