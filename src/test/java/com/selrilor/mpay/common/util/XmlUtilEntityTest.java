/*
 * Tests XmlUtil in both directions with the app's request and response entities. A login request
 * is written to XML and read back with dom4j. Three server responses are parsed into nested
 * entities, attributes and lists. Each test checks the fields the XML carries and also those it
 * leaves out, which must come back null or absent.
 */
package com.selrilor.mpay.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrilor.mpay.entity.unionpay.UnionPayBody;
import com.selrilor.mpay.entity.unionpay.UnionPayTransaction;
import com.selrilor.mpay.entity.xmlmapper.request.RequestBody;
import com.selrilor.mpay.entity.xmlmapper.request.RequestLoginParam;
import com.selrilor.mpay.entity.xmlmapper.request.RequestParams;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecord;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecordParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseUnionPay;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XmlUtil with the app's entities, in the wire forms that the server sends and takes (Robolectric: the parser logs through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
public class XmlUtilEntityTest {

	@Test
	public void loginRequestBecomesMpayXml() throws Exception {
		// built as UserRemoteService.login builds it (no termid, no binding mobile yet)
		RequestBody request = new RequestBody();
		request.setMethodName("login");
		request.setReqDateTime("20240101120000");
		request.setSerialNumber("2401011200001234");
		// An empty card serial must still be written as an element, while termid and bindingMobile
		// are never set and so must not appear at all.
		request.setCardSerialNumber("");
		RequestLoginParam param = new RequestLoginParam();
		param.setAgentNumber("13800000001");
		param.setLoginpwd("111111");
		RequestParams params = new RequestParams();
		params.setParam(param);
		request.setParams(params);

		String xml = XmlUtil.parseEntityToXml(request);

		// startsWith compares characters, so the header must match exactly, double quotes and
		// lower-case utf-8 included.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>"));
		// Each element sits on a line of its own, the layout that the last test feeds back to the
		// parser.
		assertTrue(xml, xml.contains("\n<agentNumber>13800000001</agentNumber>\n"));
		Element root = DocumentHelper.parseText(xml).getRootElement();
		// The request root is written as mpay, while the responses below are read from
		// mpayResponse.
		assertEquals("mpay", root.getName());
		assertEquals("login", root.elementText("methodName"));
		assertEquals("20240101120000", root.elementText("reqDateTime"));
		assertEquals("2401011200001234", root.elementText("serialNumber"));
		// An empty value reads back as the empty string rather than null, which shows the element
		// was written.
		assertEquals("", root.elementText("cardSerialNumber"));
		assertNull(root.element("termid"));
		assertNull(root.element("bindingMobile"));
		Element p = root.element("params").element("param");
		assertEquals("111111", p.elementText("loginpwd"));
		// Only the two login fields appear under param.
		assertEquals(2, p.elements().size());
	}

	@Test
	public void bankBalanceResponseFillsNestedEntitiesAndAttributes() {
		// accountBalance carries both a currency attribute and text, and the entity must keep the
		// two apart.
		String xml = "<mpayResponse><param><code>0000</code><cupMobile application=\"All\" version=\"1.00\">"
				+ "<transaction type=\"BalanceEnquiry.APRsp\"><submitTime>20240101120000</submitTime>"
				+ "<accountNumber1>622202******0123</accountNumber1><responseCode>00</responseCode>"
				+ "<accountBalance currency=\"156\">500000</accountBalance></transaction>"
				+ "<mac>1A2B3C4D5E6F7081</mac></cupMobile></param></mpayResponse>";

		ResponseUnionPay res = (ResponseUnionPay) XmlUtil.parseXmlToObject(xml, ResponseUnionPay.class, true);

		assertEquals("0000", res.getCode());
		UnionPayBody body = res.getCupMobile();
		// The attributes of cupMobile land in fields of UnionPayBody, next to the value of its
		// child element mac.
		assertEquals("All", body.getApplication());
		assertEquals("1.00", body.getVersion());
		assertEquals("1A2B3C4D5E6F7081", body.getMac());
		UnionPayTransaction t = body.getTransaction();
		assertEquals("BalanceEnquiry.APRsp", t.getType());
		assertEquals("622202******0123", t.getAccountNumber1());
		assertEquals("156", t.getAccountBalance().getCurrency());
		// The text of accountBalance comes back through getNodeValue, and its attribute through
		// getCurrency.
		assertEquals("500000", t.getAccountBalance().getNodeValue());
		// elements the server left out stay null
		assertNull(t.getPin());
		assertNull(t.getMerchant());
		assertNull(t.getTransAmount());
	}

	@Test
	public void tradeRecordResponseFillsItsList() {
		// The first record has a nested person; the second has only an order number.
		String xml = "<mpayResponse><param><code>0000</code><page>1</page><maxCount>30</maxCount><result>"
				+ "<record><orderNo>RX2012060150357</orderNo><payStatus>2</payStatus>"
				+ "<person><name>张三</name><idCard>110101199003071233</idCard></person></record>"
				+ "<record><orderNo>RX2012060150358</orderNo></record></result></param></mpayResponse>";

		ResponseSearchTradeRecord res = (ResponseSearchTradeRecord) XmlUtil.parseXmlToObject(xml,
				ResponseSearchTradeRecord.class, true);

		assertEquals("0000", res.getCode());
		assertEquals("1", res.getPage());
		// maxCount in the XML does not fill count, so getCount stays null.
		assertNull(res.getCount());
		// Two record elements under result give a list of two, in document order.
		assertEquals(2, res.getResult().size());
		ResponseSearchTradeRecordParam first = res.getResult().get(0);
		assertEquals("RX2012060150357", first.getOrderNo());
		assertEquals("2", first.getPayStatus());
		assertEquals("张三", first.getPerson().getName());
		// A person without contactMobile leaves that field null.
		assertNull(first.getPerson().getContactMobile());
		assertEquals("RX2012060150358", res.getResult().get(1).getOrderNo());
		// A record with no person element has a null person, not an empty one.
		assertNull(res.getResult().get(1).getPerson());
	}

	@Test
	public void listItemsOnLinesOfTheirOwnAreRead() {
		// one element a line, as XmlUtil's own writer lays a message out
		String xml = "<mpayResponse>\n<param>\n<code>0000</code>\n<result>\n<record>\n<orderNo>RX2012060150357</orderNo>\n"
				+ "</record>\n<record>\n<orderNo>RX2012060150358</orderNo>\n</record>\n</result>\n</param>\n</mpayResponse>";

		ResponseSearchTradeRecord res = (ResponseSearchTradeRecord) XmlUtil.parseXmlToObject(xml,
				ResponseSearchTradeRecord.class, true);

		// The newlines between elements must neither add items nor break the list, so there are
		// still two records.
		assertEquals(2, res.getResult().size());
		assertEquals("RX2012060150358", res.getResult().get(1).getOrderNo());
	}
}
