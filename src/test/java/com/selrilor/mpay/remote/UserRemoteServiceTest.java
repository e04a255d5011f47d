/*
 * Runs the user service's remote calls with fixed account values and mostly prints the codes and
 * bodies they return; only testSearchAirTicket asserts anything. setUp stores the terminal id, and
 * loginMobile as binding mobile, on the application manager before each test. The order and cancel
 * tests first search for a flight, then copy fields of the search result and of its first one-way
 * flight into a map. dto turns that map into the request DTO. The cancel test then cancels the
 * order number that the order call returned.
 */
package com.selrilor.mpay.remote;

import android.test.AndroidTestCase;

import com.selrilor.mpay.common.constants.SearchBalanceType;
import com.selrilor.mpay.common.util.PrintUtil;
import com.selrilor.mpay.common.util.ReflectUtil;
import com.selrilor.mpay.entity.dto.OrderAirTicketDTO;
import com.selrilor.mpay.entity.dto.SearchAirTicketDTO;
import com.selrilor.mpay.entity.xmlmapper.request.RequestPerson;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAccountCharge;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseGeneral;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseLogin;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseMobileCharge;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOnewayParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOrderAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchBalance;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecord;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseUnionPay;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRemoteServiceTest extends AndroidTestCase  {
	/**
	 * Account values the tests send; loginMobile is also the binding mobile that setUp stores.
	 */
	private String loginMobile = "13800000001";
	private String chargeNumber = "13800000001";
	private String loginPassword = "111111";
	private String payPassword = "000000";
	private String chargeNumberPayPassword = "000000";
	private String mobileNumber = "13800000001";
	private String termid = "80013001";
	/**
	 * Both objects come from getInstance when the test object is built, and setUp writes into
	 * application.
	 */
	private IUserService service = UserService.getInstance();
	private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();

	public void testLogin() throws Exception {
		// Prints the code, then the whole response through PrintUtil.
		ResponseLogin res = service.login(loginMobile, loginPassword);
		System.out.println(res.getCode());
		PrintUtil.print(res);
	}
	
	public void testUpdateLoginPassword() throws Exception  {
		// Both password arguments are "111111", the same value as loginPassword.
		ResponseGeneral res = service.updateLoginPassword(loginMobile, "111111", "111111");
		System.out.println(res.getCode());
	}
	
	public void testUpdatePayPassword() throws Exception {
		// Both arguments are "000000", equal to payPassword and chargeNumberPayPassword.
		ResponseGeneral res = service.updatePayPassword(loginMobile, "000000", "000000");
		System.out.println(res.getCode());
	}
	
	@Deprecated
	public void testUpdateUserInfo() throws Exception {
		ResponseGeneral res = service.updateUserInfo("xxx", "yyy", "女");
		System.out.println(res.getCode());
	}
	
	public void testSeachBalance() throws Exception {
		// Sends the type code of SearchBalanceType.TOTALPOINTS_MONEY, not the enum itself.
		ResponseSearchBalance res = service.searchBalance(SearchBalanceType.TOTALPOINTS_MONEY.getType());
		PrintUtil.print(res);
	}

	public void testAccountCharge() throws Exception {
		
		ResponseAccountCharge res = service.accountCharge(chargeNumber, chargeNumberPayPassword, "100");
		System.out.println(res.getCode());
		PrintUtil.print(res);
	}
	
	public void testAccountChargeForBank() throws Exception {
			
		ResponseAccountCharge res = service.accountChargeForBankCard("00", "200", "111111");
		System.out.println(res.getCode());
		System.out.println(res.getCupMobile());
		// These chained getters throw NullPointerException if the reply lacks cupMobile or its
		// transaction, and that fails the test.
		System.out.println(res.getCupMobile().getMac());
		System.out.println(res.getCupMobile().getTransaction().getAccountNumber1());
		System.out.println(res.getCupMobile().getTransaction().getTransAmount().getNodeValue());
		PrintUtil.print(res);
	}
	
	public void testMobileCharge() throws Exception {
			
		// Charges mobileNumber using payPassword; the amount "100" is passed as a string, as in
		// testAccountCharge.
		ResponseMobileCharge res = service.mobileCharge(mobileNumber, "100", payPassword);
		System.out.println(res.getCode());
		PrintUtil.print(res);
	}
	
	public void testSearchTradeRecord() throws Exception {
		
		// The getResult().size() call below throws if the reply carries no result list.
		ResponseSearchTradeRecord res = service.searchTradeRecord("1", "10");
		System.out.println("code:"+res.getCode());
		System.out.println("count:"+res.getCount());
		System.out.println("maxCount:"+res.getMaxCount());
		System.out.println("page:"+res.getPage());
		System.out.println("resultSize:"+res.getResult().size());
	}
	
	public void testYsCredit() throws Exception {
		
		// Like testUserOpinion, this prints only the code, so it passes whenever the call returns
		// without throwing.
		ResponseGeneral res = service.ysCredit("妹妹你坐船头噢","2828","13800000002","怎么套现");
		System.out.println(res.getCode());
	}
	
	public void testUserOpinion() throws Exception {
		
		ResponseGeneral res = service.userOpinion("hahahah啊", "nick","13800000002");
		System.out.println(res.getCode());
	}
	
	public void testSearchAirTicket() throws Exception {
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("ticketType", "1");
		// ticketType "1" is the only search here that also sends rtrFlyOffDate and rtrFlyOffTime.
		// Its return date, day(11), lies 11 - 7 = 4 days after the outbound day(7).
		param.put("beginCity", "010");
		param.put("endCity", "0731");
		param.put("flyOffDate", day(7));
		param.put("flyOffTime", "0");
		param.put("maxCount", "10");
		param.put("rtrFlyOffDate", day(11));
		// the return leg's own slot, 06:00-12:00
		param.put("rtrFlyOffTime", "2");
		// dto copies each map entry into a fresh SearchAirTicketDTO.
		ResponseSearchAirTicket res = service.searchAirTicket(dto(param, new SearchAirTicketDTO()));
		System.out.println(res.getCode());
		// These counts are printed before the assertion, so they still show when it fails.
		System.out.println(res.getResult().getOneways().size());
		System.out.println(res.getResult().getReversebacks().size());
		// of Changsha's two daily flights to Beijing only the 12:00 one leaves in that slot
		assertEquals(1, res.getResult().getReversebacks().size());
		PrintUtil.print(res.getResult());
		PrintUtil.print(res.getResult().getOneways());
	}
	
	public void testOrderAirTicket() throws Exception {
		
		Map<String, String> param1 = new HashMap<String, String>();
		param1.put("ticketType", "0");
		param1.put("beginCity", "010");
		param1.put("endCity", "0731");
		param1.put("flyOffDate", day(7));
		param1.put("flyOffTime", "0");
		param1.put("maxCount", "1");
		ResponseSearchAirTicket res1 = service.searchAirTicket(dto(param1, new SearchAirTicketDTO()));
		System.out.println("searchStatus:"+res1.getCode());
		
		// get(0) throws IndexOutOfBoundsException when the search returns no one-way flight.
		ResponseOnewayParam oneway = res1.getResult().getOneways().get(0);
			// Object values let the persons list sit beside the string fields.
			Map<String, Object> param = new HashMap<String, Object>();
		
		List<RequestPerson> persons = new ArrayList<RequestPerson>();
		RequestPerson p = new RequestPerson();
		p.setContactMobile("13800000003");
		p.setName("张三");
		p.setIdCard("000000199001010000");
		p.setId("1");
		persons.add(p);
		
		param.put("persons", persons);
		param.put("airType", oneway.getAirType());
		param.put("beginCode", res1.getResult().getBeginCode());
		param.put("beginTime", oneway.getBeginTime());
		param.put("endCode", res1.getResult().getEndCode());
		param.put("endTime", oneway.getEndTime());
		param.put("flightCode", oneway.getFlightCode());
		// flyOffDate is computed again with day(7) rather than read from the search, so it matches
		// the searched date unless the test runs across midnight.
		param.put("flyOffDate", day(7));
		// Unlike in testCancelAirTicket, oilFree, taxPrice and ticketFree go in here as the
		// strings the search returned.
		param.put("oilFree", res1.getResult().getOilFree());
		param.put("rebate", oneway.getRebate());
		param.put("taxPrice", res1.getResult().getTaxPrice());
		param.put("ticketFree", oneway.getTicketFree());
		param.put("ticketType", res1.getResult().getTicketType());
		param.put("carrier", oneway.getCarrier());
		ResponseOrderAirTicket res = service.orderAirTicket(dto(param, new OrderAirTicketDTO()));
		System.out.println("orderStatus:"+res.getCode());
		System.out.println("orderNo:"+res.getOrderNo());
		System.out.println("pnrNo:"+res.getPnrNo());
	}
	
	public void testCancelAirTicket() throws Exception {
		
		Map<String, String> param1 = new HashMap<String, String>();
		param1.put("ticketType", "0");
		param1.put("beginCity", "010");
		param1.put("endCity", "0731");
		param1.put("flyOffDate", day(7));
		param1.put("flyOffTime", "0");
		param1.put("maxCount", "1");
		ResponseSearchAirTicket res1 = service.searchAirTicket(dto(param1, new SearchAirTicketDTO()));
		System.out.println("searchStatus:"+res1.getCode());
		
		ResponseOnewayParam oneway = res1.getResult().getOneways().get(0);
		// Repeats the two values that setUp has already stored.
		application.setTermid(termid);
		application.setBindingmobile(loginMobile);
		Map<String, Object> param = new HashMap<String, Object>();
		
		List<RequestPerson> persons = new ArrayList<RequestPerson>();
		RequestPerson p = new RequestPerson();
		p.setContactMobile("13800000003");
		p.setName("李四");
		p.setIdCard("000000199001010000");
		p.setId("1");
		persons.add(p);
		
		param.put("persons", persons);
		param.put("airType", oneway.getAirType());
		param.put("beginCode", res1.getResult().getBeginCode());
		param.put("beginTime", oneway.getBeginTime());
		param.put("endCode", res1.getResult().getEndCode());
		param.put("endTime", oneway.getEndTime());
		param.put("flightCode", oneway.getFlightCode());
		param.put("flyOffDate", day(7));
		String oilFree = res1.getResult().getOilFree();
		// Integer.valueOf throws NumberFormatException if the value is null or has a fraction,
		// such as "12.5".
		param.put("oilFree", Integer.valueOf(oilFree));
		param.put("rebate", oneway.getRebate());
		String taxPrice = res1.getResult().getTaxPrice();
		// Prices come as plain numbers; a leading zero, as in "050", parses away.
		param.put("taxPrice", Integer.valueOf(taxPrice));
		String ticketFree = oneway.getTicketFree();
		param.put("ticketFree", Integer.valueOf(ticketFree));
		param.put("ticketType", res1.getResult().getTicketType());
		param.put("carrier", oneway.getCarrier());
		ResponseOrderAirTicket res = service.orderAirTicket(dto(param, new OrderAirTicketDTO()));
		System.out.println("orderStatus:"+res.getCode());
		System.out.println("orderNo:"+res.getOrderNo());
		System.out.println("pnrNo:"+res.getPnrNo());
		
		// Cancels the order just placed, so this step depends on orderAirTicket having returned an
		// order number.
		ResponseAirTicket res2 = service.cancelAirTicket(res.getOrderNo());
		System.out.println("cancelStatus:"+res2.getCode());
		System.out.println("cancelOrderNo:"+res2.getOrderNo());
	}	
	
	public void testCancelAirTicket2() throws Exception {
		
		// A fixed order number, independent of the other tests.
		ResponseAirTicket res2 = service.cancelAirTicket("RX2012060150357");
		System.out.println("cancelStatus:"+res2.getCode());
		System.out.println("cancelOrderNo:"+res2.getOrderNo());
	}
	
	public void testSearchUnionBalance() throws Exception {
		
		// Uses the same first and last arguments as testAccountChargeForBank.
		ResponseUnionPay res = service.searchUnionBalance("00", "111111");
		System.out.println(res.getCode());
		System.out.println(res.getCupMobile().getTransaction().getAccountBalance().getNodeValue());
	}
	
	/** yyyyMMdd, days from today */
	private static String day(int days) {
		// The L suffix keeps the product a long. As an int, 25 days would be 25 * 86400000 =
		// 2160000000, past Integer.MAX_VALUE of 2147483647. day(7) adds 604800000 ms and formats
		// the date in the default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** The DTO that the service takes, filled from the map through its setters. */
	private static <T> T dto(Map<String, ?> param, T dto) {
		// HashMap iteration order is unspecified, so the setters run in no fixed order; the same
		// instance passed in is filled and returned.
		for (Map.Entry<String, ?> e : param.entrySet()) {
			ReflectUtil.invokeSetMethod(e.getKey(), e.getValue(), dto, dto.getClass());
		}
		return dto;
	}

	/**
	 * Runs before each test method, so every test starts with this terminal id and binding mobile
	 * stored on the application manager.
	 */
	@Override
	public void setUp() {
		application.setTermid(termid);
		application.setBindingmobile(loginMobile);
	}
}
