/*
 * Exercises XmlUtil by building request and response entities, turning them into XML with
 * parseEntityToXml and, in several methods, back into objects with parseXmlToObject, then printing
 * the results instead of asserting them. The class holds no fields, so the methods share no state
 * and can run in any order. Request bodies follow one nesting: a RequestBody carries a method name
 * and a params object, which holds a param entity and, for payment calls, a pay entity wrapping a
 * charge-pay account. One method pads a space-joined string to a multiple of 16 characters, and
 * another serializes a list of string maps.
 */
package com.selrilor.mpay.common.util;

import android.test.AndroidTestCase;

import com.selrilor.mpay.entity.Children;
import com.selrilor.mpay.entity.ChildrenBase;
import com.selrilor.mpay.entity.Parent;
import com.selrilor.mpay.entity.unionpay.UnionPayBalance;
import com.selrilor.mpay.entity.unionpay.UnionPayTransaction;
import com.selrilor.mpay.entity.xmlmapper.request.RequestBody;
import com.selrilor.mpay.entity.xmlmapper.request.RequestChargePayParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestMobileChargeParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestOrderAirTicketParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestParams;
import com.selrilor.mpay.entity.xmlmapper.request.RequestPayParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestPayParams;
import com.selrilor.mpay.entity.xmlmapper.request.RequestSearchAirTicketParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestYsCreditParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseLogin;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * As a JUnit 3 style AndroidTestCase, the runner picks up only public void methods whose names
 * begin with test, so xmltest, cal and writeAppVersionXml run only when called directly.
 */
public class XmlUtilTest extends AndroidTestCase {
	/**
	 * Parses a complete air-ticket search response held inline and prints its code, both flight
	 * lists and the whole result object.
	 */
	public void xmltest() throws IOException {
		// The document wraps everything in mpayResponse and param elements and holds ten oneway
		// and ten reverseback entries, matching its flightCount and rtrFlightCount values of 10.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mpayResponse><param><code>0000</code><result><ticketType>1</ticketType><flightCount>10</flightCount><beginName>广州白云  </beginName><endName>北京首都  </endName><beginCode>CAN</beginCode><endCode>PEK</endCode><oilFree>140</oilFree><taxPrice>050</taxPrice><oneways><oneway><id>1</id><carrier>联合航空            </carrier><flightCode>KN2922</flightCode><beginTime>1620</beginTime><endTime>01850</endTime><rebate>55折[S]  </rebate><airType>738  </airType><ticketFree>0940</ticketFree></oneway><oneway><id>2</id><carrier>联合航空            </carrier><flightCode>KN2931</flightCode><beginTime>0900</beginTime><endTime>01140</endTime><rebate>55折[S]  </rebate><airType>738  </airType><ticketFree>0940</ticketFree></oneway><oneway><id>3</id><carrier>联合航空            </carrier><flightCode>KN2922</flightCode><beginTime>1620</beginTime><endTime>01850</endTime><rebate>60折[R]  </rebate><airType>738  </airType><ticketFree>1020</ticketFree></oneway><oneway><id>4</id><carrier>联合航空            </carrier><flightCode>KN2931</flightCode><beginTime>0900</beginTime><endTime>01140</endTime><rebate>60折[R]  </rebate><airType>738  </airType><ticketFree>1020</ticketFree></oneway><oneway><id>5</id><carrier>联合航空            </carrier><flightCode>KN2922</flightCode><beginTime>1620</beginTime><endTime>01850</endTime><rebate>65折[N]  </rebate><airType>738  </airType><ticketFree>1110</ticketFree></oneway><oneway><id>6</id><carrier>联合航空            </carrier><flightCode>KN2931</flightCode><beginTime>0900</beginTime><endTime>01140</endTime><rebate>65折[N]  </rebate><airType>738  </airType><ticketFree>1110</ticketFree></oneway><oneway><id>7</id><carrier>联合航空            </carrier><flightCode>KN2276</flightCode><beginTime>2020</beginTime><endTime>02300</endTime><rebate>70折[M]  </rebate><airType>738  </airType><ticketFree>1190</ticketFree></oneway><oneway><id>8</id><carrier>联合航空            </carrier><flightCode>KN2931</flightCode><beginTime>0900</beginTime><endTime>01140</endTime><rebate>70折[M]  </rebate><airType>738  </airType><ticketFree>1190</ticketFree></oneway><oneway><id>9</id><carrier>联合航空            </carrier><flightCode>KN2922</flightCode><beginTime>1620</beginTime><endTime>01850</endTime><rebate>70折[M]  </rebate><airType>738  </airType><ticketFree>1190</ticketFree></oneway><oneway><id>10</id><carrier>联合航空            </carrier><flightCode>KN2276</flightCode><beginTime>2020</beginTime><endTime>02300</endTime><rebate>75折[L]  </rebate><airType>738  </airType><ticketFree>1280</ticketFree></oneway></oneways><rtrFlightCount>10</rtrFlightCount><reversebacks><reverseback><id>1</id><carrier>联合航空            </carrier><flightCode>KN2921</flightCode><beginTime>1310</beginTime><endTime>01540</endTime><rebate>60折[R]  </rebate><airType>738  </airType><ticketFree>1020</ticketFree></reverseback><reverseback><id>2</id><carrier>联合航空            </carrier><flightCode>KN2932</flightCode><beginTime>2040</beginTime><endTime>02310</endTime><rebate>60折[R]  </rebate><airType>738  </airType><ticketFree>1020</ticketFree></reverseback><reverseback><id>3</id><carrier>联合航空            </carrier><flightCode>KN2921</flightCode><beginTime>1310</beginTime><endTime>01540</endTime><rebate>65折[N]  </rebate><airType>738  </airType><ticketFree>1110</ticketFree></reverseback><reverseback><id>4</id><carrier>联合航空            </carrier><flightCode>KN2932</flightCode><beginTime>2040</beginTime><endTime>02310</endTime><rebate>65折[N]  </rebate><airType>738  </airType><ticketFree>1110</ticketFree></reverseback><reverseback><id>5</id><carrier>联合航空            </carrier><flightCode>KN2932</flightCode><beginTime>2040</beginTime><endTime>02310</endTime><rebate>70折[M]  </rebate><airType>738  </airType><ticketFree>1190</ticketFree></reverseback><reverseback><id>6</id><carrier>联合航空            </carrier><flightCode>KN2921</flightCode><beginTime>1310</beginTime><endTime>01540</endTime><rebate>70折[M]  </rebate><airType>738  </airType><ticketFree>1190</ticketFree></reverseback><reverseback><id>7</id><carrier>联合航空            </carrier><flightCode>KN2275</flightCode><beginTime>1620</beginTime><endTime>01920</endTime><rebate>70折[M]  </rebate><airType>738  </airType><ticketFree>1190</ticketFree></reverseback><reverseback><id>8</id><carrier>海南航空            </carrier><flightCode>HU7803</flightCode><beginTime>1910</beginTime><endTime>02220</endTime><rebate>75折[L]  </rebate><airType>738  </airType><ticketFree>1280</ticketFree></reverseback><reverseback><id>9</id><carrier>中国国航            </carrier><flightCode>CA1329</flightCode><beginTime>2100</beginTime><endTime>10010</endTime><rebate>75折[K]  </rebate><airType>333  </airType><ticketFree>1280</ticketFree></reverseback><reverseback><id>10</id><carrier>联合航空            </carrier><flightCode>KN2921</flightCode><beginTime>1310</beginTime><endTime>01540</endTime><rebate>75折[L]  </rebate><airType>738  </airType><ticketFree>1280</ticketFree></reverseback></reversebacks></result></param></mpayResponse>";;
		
		// Unlike the other parse calls in this class, this one passes a third argument, true; the
		// untyped result is cast to the same class given as the target.
		ResponseSearchAirTicket res = (ResponseSearchAirTicket) XmlUtil.parseXmlToObject(xml, ResponseSearchAirTicket.class,true);
		
		// For this document the printed code is the text of the code element, 0000.
		System.out.println(res.getCode());
		
		// The outbound and return lists are printed separately before the whole result, so both
		// nested collections can be checked on their own.
		PrintUtil.print(res.getResult().getOneways());
		PrintUtil.print(res.getResult().getReversebacks());
		PrintUtil.print(res.getResult());
	}

	/**
	 * Assembles four fixed fields into one string and pads it to a 16-character boundary, printing
	 * it before and after the padding.
	 */
	public void test() {
		String subtime = "20111230112135";
		String account1 = "285E2893D040BF27697AA30D22076C053879B3A9931A516FD1BD1A7A1EBDE0D3";

		String rscode = "A0";
		String sn = "018970";
		// Single spaces separate the fields, giving 14 + 1 + 64 + 1 + 2 + 1 + 6 = 89 characters.
		String macsb = subtime + " " + account1 + " " + rscode + " " + sn;
		System.out.println(macsb);
		// The suffix is appended after the first print, so the line printed above lacks it; the
		// string is now 91 characters.
		macsb += "80";

		// pad with "0" up to a multiple of 16 characters
		if (macsb.length() % 16 != 0) {
			// With 91 characters, 91 % 16 is 11, so len is 5 and five zeros bring the length to
			// 96, six full blocks; an exact multiple skips this branch and gets no extra block.
			int len = 16 - (macsb.length() % 16);
			while (len > 0) {
				macsb += "0";
				len--;
			}
		}

		System.out.println(macsb);
	}

	public void cal() {

	}

	/**
	 * Round-trips an app-version response: entity to XML, XML back to a new object, which is then
	 * printed for comparison with the values set here.
	 */
	public void writeAppVersionXml() throws Exception {
		ResponseAppVersion version = new ResponseAppVersion();
		version.setDescription("更新内容：这是更新内容");
		version.setVersion("1.1");
		version.setFilename("ChinaysMobilePay");
		version.setDownurl("apk");

		String xml = XmlUtil.parseEntityToXml(version);
		System.out.println(xml);
		// Parsing produces a separate instance, so version1 shows what survived the round trip
		// rather than the original object.
		ResponseAppVersion version1 = (ResponseAppVersion) XmlUtil
				.parseXmlToObject(xml, ResponseAppVersion.class);
		PrintUtil.print(version1);
	}

	/**
	 * Builds an orderAirTicket request whose params carry both the ticket param and a pay entity;
	 * only the mobile number is set, and the account inside pay is left empty.
	 */
	public void testOrderAirTicketXml() {
		RequestBody request = new RequestBody();
		request.setMethodName("orderAirTicket");
		RequestPayParams params = new RequestPayParams();
		RequestOrderAirTicketParam param = new RequestOrderAirTicketParam();
		RequestPayParam pay = new RequestPayParam();
		param.setMobile("13800000000");
		RequestChargePayParam account = new RequestChargePayParam();

		// The empty charge-pay account still gives pay a nested yspay child, so the output shows
		// that element's shape with no values.
		pay.setYspay(account);

		params.setParam(param);
		params.setPay(pay);
		// Wiring runs inside out: param and pay go into params before params goes into the
		// request, and the whole tree is serialized at once.
		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);
		System.out.println(xml);
	}

	/**
	 * Builds a searchAirTicket request with outbound and return dates and time windows, using
	 * RequestParams, which has no pay part.
	 */
	public void testSearchAirTicket() {
		RequestBody request = new RequestBody();
		request.setMethodName("searchAirTicket");
		RequestParams params = new RequestParams();
		RequestSearchAirTicketParam param = new RequestSearchAirTicketParam();
		param.setBeginCity("beijing");
		param.setEndCity("changsha");
		param.setFlyOffDate("20111203");
		// Time windows are plain strings in start~end form; nothing here parses them.
		param.setFlyOffTime("10:00~12:00");
		param.setMaxCount("99");
		param.setRtrFlyOffDate("20111204");
		param.setRtrFlyOffTime("11:00~13:00");
		params.setParam(param);

		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);
		System.out.println(xml);
	}

	/**
	 * Builds a mobile-charge request with a pay part, serializes it and parses it back into a
	 * RequestBody.
	 */
	public void testMobileChargeXml() {
		RequestBody request = new RequestBody();
		request.setMethodName("ysCredit");
		RequestPayParams params = new RequestPayParams();
		RequestMobileChargeParam param = new RequestMobileChargeParam();

		RequestPayParam pay = new RequestPayParam();
		param.setMobile("13800000000");
		param.setMoney("50");
		RequestChargePayParam account = new RequestChargePayParam();

		pay.setYspay(account);

		params.setParam(param);
		params.setPay(pay);
		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);
		// The parsed object is discarded, so this call checks only that the generated XML can be
		// read back without an exception.
		XmlUtil.parseXmlToObject(xml,
				RequestBody.class);
		System.out.println(xml);
	}

	/**
	 * Builds a credit request carrying a name and an ID-card string and prints the serialized XML.
	 */
	public void testCreditXml() {
		RequestBody request = new RequestBody();
		request.setMethodName("ysCredit");
		RequestParams params = new RequestParams();
		RequestYsCreditParam param = new RequestYsCreditParam();
		param.setName("测试用户");
		param.setIdCard("000000199001010000");
		params.setParam(param);
		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);
		System.out.println(xml);
	}

	/**
	 * Same shape as the login request below: an empty charge-pay param inside RequestParams, with
	 * only the method name differing.
	 */
	public void testSearchBalanceXml() {
		RequestBody request = new RequestBody();
		request.setMethodName("searchBalance");
		RequestParams params = new RequestParams();
		RequestChargePayParam param = new RequestChargePayParam();
		params.setParam(param);
		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);
		System.out.println(xml);
	}

	/**
	 * Serializes a login request, then round-trips a login response and prints its three fields to
	 * compare with the values set here.
	 */
	public void testLoginXml() {
		RequestBody request = new RequestBody();
		request.setMethodName("login");
		RequestParams params = new RequestParams();
		RequestChargePayParam param = new RequestChargePayParam();
		params.setParam(param);
		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);
		System.out.println(xml);

		ResponseLogin response = new ResponseLogin();
		response.setAecoin("123");
		response.setAgentNumber("234");
		response.setCode("1234");

		// The xml variable is reused, so the request XML printed earlier is no longer held.
		xml = XmlUtil.parseEntityToXml(response);
		System.out.println(xml);
		ResponseLogin response1 = (ResponseLogin) XmlUtil.parseXmlToObject(xml,
				ResponseLogin.class);
		System.out.println(response1.getAecoin());
		System.out.println(response1.getAgentNumber());
		System.out.println(response1.getCode());
	}

	/**
	 * Checks polymorphic mapping: the parent's field is typed as ChildrenBase but holds a Children
	 * instance carrying an extra age value.
	 */
	public void testExtendsObject() {
		Parent parent = new Parent();
		ChildrenBase children = new Children();
		children.setNamew("aaa");
		((Children) children).setAge("12");
		parent.setChildren(children);

		String xml = XmlUtil.parseEntityToXml(parent);
		System.out.println(xml);

		// If parsing rebuilds the base type instead of Children, the cast on the next-but-one line
		// throws ClassCastException and age cannot be printed.
		Parent parent1 = (Parent) XmlUtil.parseXmlToObject(xml, Parent.class);
		System.out.println(parent1.getChildren().getNamew());
		System.out.println(((Children) parent1.getChildren()).getAge());

	}

	/**
	 * Round-trips a UnionPay transaction whose account balance carries both a currency and a node
	 * value, then prints both after parsing.
	 */
	public void testParseUserToXml() throws SAXException, IOException,
			ParserConfigurationException {
		UnionPayTransaction response = new UnionPayTransaction();
		UnionPayBalance balance = new UnionPayBalance();
		balance.setCurrency("$$");
		balance.setNodeValue("11111111");
		response.setAccountBalance(balance);

		String xml = XmlUtil.parseEntityToXml(response);
		System.out.println(xml);

		response = (UnionPayTransaction) XmlUtil.parseXmlToObject(xml,
				UnionPayTransaction.class);
		System.out.println(response.getAccountBalance().getCurrency());
		System.out.println(response.getAccountBalance().getNodeValue());
	}

	/**
	 * Serializes a list of two maps that share the keys name, sex and age with different values,
	 * added in the order map then map2.
	 */
	public void testParseToMapList() {

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("name", "testuser");
		map.put("sex", "male");
		map.put("age", "100");

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "what");
		map2.put("sex", "no");
		map2.put("age", "20");

		list.add(map);
		list.add(map2);

		// Only the generated XML is printed; nothing parses it back, so the output must be checked
		// by eye.
		String xml = XmlUtil.parseMapListToXml(list);
		System.out.println(xml);

	}
}
