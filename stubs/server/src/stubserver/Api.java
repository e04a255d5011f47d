package stubserver;

import static stubserver.Codec.child;
import static stubserver.Codec.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The business calls (account and card-payment paths), computed from the request and the Store. */
final class Api {
	/** Ends a call with this response code and no other fields. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	private static final String P = "params/param/", PAY = "params/pay/";
	/** Request elements that must be present (possibly empty); a missing one gives 0009. */
	private static final Map<String, String[]> REQUIRED = Map.ofEntries(
			Map.entry("login", new String[] { P + "agentNumber", P + "loginpwd" }),
			Map.entry("updateLoginPassword", new String[] { P + "agentNumber", P + "oldPassword", P + "newPassword" }),
			Map.entry("updatePayPassword", new String[] { P + "agentNumber", P + "oldPassword", P + "newPassword" }),
			Map.entry("searchBalance", new String[] { P + "searchType" }),
			Map.entry("accountCharge", new String[] { PAY + "payType", PAY + "yspay/money" }),
			Map.entry("accountCharge01", new String[] { PAY + "yspay/chargeNumber", PAY + "yspay/payPwd" }),
			Map.entry("accountCharge02", new String[] { PAY + "merchantId", PAY + "terminalId", PAY + "transAmount",
					PAY + "transAmountCurrency", PAY + "accountNumber1", PAY + "cupMobile/transaction" }),
			Map.entry("mobileCharge", new String[] { P + "mobile", P + "money", PAY + "payType", PAY + "yspay/payPwd" }),
			Map.entry("searchTradeRecord", new String[] { P + "page", P + "maxCount" }),
			Map.entry("ysCredit", new String[] { P + "name", P + "contactMobile", P + "idCard" }),
			Map.entry("userOpinion", new String[] { P + "contactMobile", P + "opinion" }),
			Map.entry("searchAirTicket", new String[] { P + "ticketType", P + "beginCity", P + "endCity",
					P + "flyOffDate", P + "flyOffTime", P + "maxCount" }),
			Map.entry("orderAirTicket", new String[] { P + "ticketType", P + "beginCode", P + "endCode", P + "oilFree",
					P + "taxPrice", P + "flyOffDate", P + "flightCode", P + "carrier", P + "beginTime", P + "endTime",
					P + "rebate", P + "ticketFree", P + "persons" }),
			Map.entry("buyAirTicket", new String[] { P + "orderNo", P + "money", PAY + "payType", PAY + "yspay/payPwd" }),
			Map.entry("cancelAirTicket", new String[] { P + "orderNo" }),
			Map.entry("bankSearchBalance", new String[] { "params/cupMobile/transaction" }));
	private static final Set<String> MONEY_MOVING = Set.of("accountCharge", "mobileCharge", "buyAirTicket");
	private static final String ID_CARD = "\\d{15}|\\d{17}[\\dxX]", MOBILE = "1\\d{10}";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd")
			.withResolverStyle(ResolverStyle.STRICT), STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final String[] RECORD_FIELDS = { "ticketType", "beginCode", "endCode", "oilFree", "taxPrice",
			"carrier", "flyOffDate", "flightCode", "beginTime", "endTime", "rebate", "airType", "ticketFree",
			"rtrCarrier", "rtrFlyOffDate", "rtrFlightCode", "rtrBeginCode", "rtrEndTime", "rtrRebate", "rtrAirType",
			"rtrTicketFree" };
	private static final SecureRandom RANDOM = new SecureRandom();

	final Store s;

	Api(Store s) {
		this.s = s;
	}

	/** Handles one body posted to a business path serving these methods; returns the response XML. */
	String call(String path, Set<String> served, byte[] body) {
		Codec.Out out;
		String method = "?";
		try {
			Element root = Codec.parse(body);
			method = text(root, "methodName");
			synchronized (s) {
				out = dispatch(root, method, served);
			}
		} catch (Fail f) {
			out = new Codec.Out().add("code", f.code);
			if ("searchTradeRecord".equals(method)) {
				out.open("result").close("result"); // the app reads the list on every answer
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = new Codec.Out().add("code", "0006");
		}
		String xml = Codec.wrap(out);
		System.out.println(path + " " + method + " -> " + xml.substring(xml.indexOf("<code>") + 6, xml.indexOf("</code>")));
		return xml;
	}

	private Codec.Out dispatch(Element root, String method, Set<String> served) {
		String serial = text(root, "serialNumber"), dateTime = text(root, "reqDateTime");
		if (method == null || method.isEmpty() || dateTime == null || !dateTime.matches("\\d{14}") || serial == null
				|| !serial.matches("\\d{16}")) {
			throw new Fail("0009");
		}
		if (!served.contains(method)) {
			throw new Fail("0011");
		}
		String payType = text(root, PAY + "payType");
		for (String key : new String[] { method, method + payType }) {
			for (String path : REQUIRED.getOrDefault(key, new String[0])) {
				if (text(root, path) == null) {
					throw new Fail("0009");
				}
			}
		}
		Element params = child(root, "params"), param = child(params, "param"), pay = child(params, "pay");
		if (method.equals("login")) {
			return login(param);
		}
		String termid = text(root, "termid");
		Store.Agent a = termid == null ? null : s.byTermid.get(termid);
		if (a == null) {
			throw new Fail("1017");
		}
		if (MONEY_MOVING.contains(method) && !s.serials.add(termid + "|" + serial)) {
			throw new Fail("0010");
		}
		switch (method) {
		case "updateLoginPassword":
		case "updatePayPassword":
			return updatePassword(a, param, method.equals("updateLoginPassword"));
		case "searchBalance":
			return searchBalance(a, param);
		case "accountCharge":
			if ("01".equals(payType)) {
				return walletCharge(a, pay);
			}
			if ("02".equals(payType)) {
				return bankCharge(a, pay);
			}
			throw new Fail("1014");
		case "mobileCharge":
			return mobileCharge(a, param, pay);
		case "searchTradeRecord":
			return searchTradeRecord(a, param);
		case "ysCredit":
			return ysCredit(a, param);
		case "userOpinion":
			return userOpinion(a, param);
		case "searchAirTicket":
			return searchAirTicket(param);
		case "orderAirTicket":
			return orderAirTicket(a, param, dateTime, serial);
		case "buyAirTicket":
			return buyAirTicket(a, param, pay);
		case "cancelAirTicket":
			return cancelAirTicket(a, param);
		case "bankSearchBalance":
			return bankSearchBalance(child(params, "cupMobile"));
		default:
			throw new Fail("0011");
		}
	}

	private Codec.Out login(Element param) {
		Store.Agent a = s.agents.get(text(param, "agentNumber"));
		if (a == null) {
			throw new Fail("1017");
		}
		if (!a.loginPwd.equals(text(param, "loginpwd"))) {
			throw new Fail("1002");
		}
		return ok().add("agentNumber", a.number).add("name", a.name).add("tecoin", yuan(a.tecoin))
				.add("aecoin", yuan(a.aecoin())).add("integral", a.integral).add("termid", a.termid).add("userType", 1);
	}

	private Codec.Out updatePassword(Store.Agent a, Element param, boolean login) {
		if (!a.number.equals(text(param, "agentNumber"))) {
			throw new Fail("1017");
		}
		if (!text(param, "oldPassword").equals(login ? a.loginPwd : a.payPwd)) {
			throw new Fail("1002");
		}
		String pwd = text(param, "newPassword");
		if (!pwd.matches("\\d{6}")) {
			throw new Fail("0009");
		}
		if (login) {
			a.loginPwd = pwd;
		} else {
			a.payPwd = pwd;
		}
		return ok();
	}

	private Codec.Out searchBalance(Store.Agent a, Element param) {
		String type = text(param, "searchType");
		if (!type.matches("0[1-8]")) {
			throw new Fail("0009");
		}
		return ok().add("searchType", type).add("tecoin", yuan(a.tecoin)).add("aecoin", yuan(a.aecoin()))
				.add("integral", a.integral).add("commission", yuan(a.commission))
				.add("individual", yuan(BigDecimal.valueOf(s.perTxFen, 2))).add("ddbs", s.dailyCount)
				.add("depositNum", s.daily.getOrDefault("T|" + a.termid + "|" + LocalDate.now(), 0L));
	}

	/** accountCharge payType 01: wallet to wallet. */
	private Codec.Out walletCharge(Store.Agent a, Element pay) {
		Element ys = child(pay, "yspay");
		if (!a.payPwd.equals(text(ys, "payPwd"))) {
			throw new Fail("1002");
		}
		Store.Agent to = s.agents.get(text(ys, "chargeNumber"));
		if (to == null) {
			throw new Fail("1003");
		}
		String money = text(ys, "money");
		if (!money.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(money).signum() <= 0) {
			throw new Fail("1006");
		}
		BigDecimal m = new BigDecimal(money);
		debit(a, m);
		to.tecoin = to.tecoin.add(m);
		s.log("transfer " + money + " from " + a.number + " to " + to.number);
		return ok().add("chargeNumber", to.number).add("money", money);
	}

	/** accountCharge payType 02: bank card to wallet, amounts in fen. */
	private Codec.Out bankCharge(Store.Agent a, Element pay) {
		if (!s.merchants.containsKey(text(pay, "merchantId"))) {
			throw new Fail("1020");
		}
		if (!a.termid.equals(text(pay, "terminalId"))) {
			throw new Fail("0004");
		}
		String money = text(pay, "yspay/money"), amount = text(pay, "transAmount");
		if (!amount.matches("\\d{1,12}") || !money.matches("\\d{1,12}") || Long.parseLong(amount) <= 0
				|| Long.parseLong(amount) != Long.parseLong(money) || !"156".equals(text(pay, "transAmountCurrency"))) {
			throw new Fail("1006");
		}
		long fen = Long.parseLong(amount);
		Element cup = child(pay, "cupMobile");
		String pan = text(pay, "accountNumber1");
		Store.Card c = card(pan.isEmpty() ? text(cup, "transaction/track2Data") : pan, cup);
		String termKey = "T|" + a.termid + "|" + LocalDate.now(), cardKey = "C|" + c.pan + "|" + LocalDate.now();
		if (fen > s.perTxFen) {
			throw new Fail("1022");
		}
		if (s.daily.getOrDefault(termKey, 0L) >= s.dailyCount) {
			throw new Fail("1023");
		}
		if (s.daily.getOrDefault(cardKey, 0L) + fen > s.cardDailyFen) {
			throw new Fail("1024");
		}
		if (c.balance < fen) {
			throw new Fail("1007");
		}
		c.balance -= fen;
		a.tecoin = a.tecoin.add(BigDecimal.valueOf(fen, 2));
		s.daily.merge(termKey, 1L, Long::sum);
		s.daily.merge(cardKey, fen, Long::sum);
		s.log("card " + c.pan + " paid " + fen + " fen to " + a.number);
		String merchantId = text(pay, "merchantId");
		Codec.Out tx = new Codec.Out().open("transaction", "type", "Purchase.APRsp")
				.add("submitTime", LocalDateTime.now().format(STAMP))
				.open("merchant", "id", merchantId, "name", s.merchants.get(merchantId), "country", "156").raw(" ")
				.close("merchant").open("transAmount", "currency", "156").raw(String.format("%012d", fen))
				.close("transAmount").add("accountNumber1", mask(c.pan)).add("responseCode", "00")
				.add("transSerialNumber", text(pay, "transSerialNumber"))
				.add("settleDate", LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd")))
				.open("accountBalance", "currency", "156").raw("" + c.balance).close("accountBalance")
				.close("transaction");
		return ok().add("money", money).raw(cupMobile("All", "1.01", tx));
	}

	private Codec.Out bankSearchBalance(Element cup) {
		String track2 = text(cup, "transaction/track2Data");
		if (track2.isEmpty()) {
			throw new Fail("0009");
		}
		Store.Card c = card(track2, cup);
		Codec.Out tx = new Codec.Out().open("transaction", "type", "BalanceEnquiry.APRsp")
				.add("submitTime", LocalDateTime.now().format(STAMP)).add("accountNumber1", mask(c.pan))
				.add("responseCode", "00").open("accountBalance", "currency", "156").raw("" + c.balance)
				.close("accountBalance").close("transaction");
		String app = cup.getAttribute("application"), version = cup.getAttribute("version");
		return ok().raw(cupMobile(app.isEmpty() ? "All" : app, version.isEmpty() ? "1.00" : version, tx));
	}

	/** The card named by a PAN or track 2 data (digits before D or =): known, not frozen, with a MAC. */
	private Store.Card card(String panOrTrack2, Element cup) {
		Store.Card c = s.cards.get(panOrTrack2 == null ? "" : panOrTrack2.split("[Dd=]")[0]);
		if (c == null) {
			throw new Fail("1011");
		}
		if (c.frozen) {
			throw new Fail("1012");
		}
		String mac = text(cup, "mac");
		if (mac == null || mac.isEmpty()) {
			throw new Fail("1016");
		}
		return c;
	}

	/** cupMobile around a transaction, with a MAC of 16 hex digits derived from the transaction. */
	private static String cupMobile(String application, String version, Codec.Out tx) {
		String mac;
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(tx.toString().getBytes(StandardCharsets.UTF_8));
			mac = HexFormat.of().withUpperCase().formatHex(d, 0, 8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return new Codec.Out().open("cupMobile", "application", application, "version", version).raw(tx.toString())
				.add("mac", mac).close("cupMobile").toString();
	}

	private Codec.Out mobileCharge(Store.Agent a, Element param, Element pay) {
		if (!"01".equals(text(pay, "payType"))) {
			throw new Fail("1014");
		}
		if (!a.payPwd.equals(text(pay, "yspay/payPwd"))) {
			throw new Fail("1002");
		}
		String mobile = text(param, "mobile");
		if (!mobile.matches(MOBILE)) {
			throw new Fail("0009");
		}
		BigDecimal m = number(text(param, "money"));
		if (m == null || !Set.of(50, 100, 300, 500).contains(m.intValue()) || m.compareTo(BigDecimal.valueOf(m.intValue())) != 0) {
			throw new Fail("1006");
		}
		debit(a, m);
		a.integral += m.intValue();
		a.commission = a.commission.add(m.movePointLeft(2));
		s.log("top-up " + m + " for mobile " + mobile + " by " + a.number);
		return ok();
	}

	private Codec.Out searchTradeRecord(Store.Agent a, Element param) {
		List<Store.Order> mine = new ArrayList<>();
		for (Store.Order o : s.orders.values()) {
			if (o.agent.equals(a.number)) {
				mine.add(o);
			}
		}
		mine.sort(Comparator.comparing((Store.Order o) -> o.addTime).thenComparingInt(o -> o.id).reversed());
		String page = text(param, "page"), max = text(param, "maxCount");
		int p = page.matches("\\d{1,6}") ? Integer.parseInt(page) : 0, n = max.matches("\\d{1,3}") ? Integer.parseInt(max) : 0;
		List<Store.Order> slice = p < 1 || n < 1 || n > 100 ? null
				: mine.subList(Math.min(mine.size(), (p - 1) * n), Math.min(mine.size(), p * n));
		Codec.Out out = new Codec.Out().add("code", slice == null ? "1019" : slice.isEmpty() ? "1010" : "0000")
				.add("count", mine.size()).add("page", page).add("maxCount", max).open("result");
		for (Store.Order o : slice == null ? List.<Store.Order>of() : slice) {
			out.open("record").add("id", o.id).add("reqDateTime", o.reqDateTime).add("serialNumber", o.serialNumber)
					.add("addTime", o.addTime.format(Store.ADD_TIME)).add("orderNo", o.orderNo).add("payStatus", o.status);
			for (String k : RECORD_FIELDS) {
				String v = o.f.get(k);
				out.add(k, k.equals("rtrTicketFree") && (v == null || v.isEmpty()) ? "0" : v);
			}
			Map<String, String> person = o.persons.get(0);
			out.open("person").add("id", person.get("id")).add("name", person.get("name"))
					.add("idCard", person.get("idCard")).add("contactMobile", person.get("contactMobile"))
					.close("person").close("record");
		}
		return out.close("result");
	}

	private Codec.Out ysCredit(Store.Agent a, Element param) {
		String name = text(param, "name"), mobile = text(param, "contactMobile"), idCard = text(param, "idCard");
		String remark = text(param, "remark");
		if (!name.matches("\\p{IsHan}{2,}") || !idCard.matches(ID_CARD) || !mobile.matches("1\\d{10}|0\\d{9,11}")
				|| remark != null && remark.length() > 200) {
			throw new Fail("0009");
		}
		if (!s.pendingCredits.add(idCard.toUpperCase())) {
			throw new Fail("1021");
		}
		s.log("credit application by " + a.number + ": " + name + " " + idCard + " " + mobile);
		return ok();
	}

	private Codec.Out userOpinion(Store.Agent a, Element param) {
		String opinion = text(param, "opinion"), mobile = text(param, "contactMobile");
		if (opinion.isEmpty() || opinion.length() > 200 || !mobile.matches("\\d{11}")) {
			throw new Fail("0009");
		}
		s.opinions.add(a.number + "|" + text(param, "name") + "|" + mobile + "|" + opinion);
		return ok();
	}

	private Codec.Out searchAirTicket(Element param) {
		String type = text(param, "ticketType"), begin = text(param, "beginCity"), end = text(param, "endCity");
		LocalDate day = date(text(param, "flyOffDate")), back = null;
		if (!s.areaCodes.contains(begin) || !s.areaCodes.contains(end) || begin.equals(end) || day == null
				|| day.isBefore(LocalDate.now()) || !type.matches("[01]")) {
			throw new Fail("0009");
		}
		boolean round = type.equals("1");
		if (round) {
			back = date(text(param, "rtrFlyOffDate"));
			if (back == null || back.isBefore(day)) {
				throw new Fail("0009");
			}
		}
		String slot = text(param, "flyOffTime"), rtrSlot = text(param, "rtrFlyOffTime"), max = text(param, "maxCount");
		rtrSlot = rtrSlot == null || rtrSlot.isEmpty() ? slot : rtrSlot;
		if (!slot.matches("[0-4]") || !rtrSlot.matches("[0-4]") || !max.matches("0*[1-9]\\d{0,3}")) {
			throw new Fail("0009");
		}
		String[] from = s.airports.get(begin), to = s.airports.get(end);
		if (from == null || to == null) {
			throw new Fail("0001");
		}
		List<Store.Flight> out = pick(from[0], to[0], day, slot, Integer.parseInt(max));
		List<Store.Flight> ret = round ? pick(to[0], from[0], back, rtrSlot, Integer.parseInt(max)) : List.of();
		if (out.isEmpty() || round && ret.isEmpty()) {
			throw new Fail("0001");
		}
		Codec.Out r = ok().open("result").add("ticketType", type).add("flightCount", out.size())
				.add("rtrFlightCount", ret.size()).add("beginName", from[1]).add("endName", to[1])
				.add("beginCode", from[0]).add("endCode", to[0]).add("oilFree", out.get(0).oil)
				.add("taxPrice", out.get(0).tax).open("oneways");
		for (int i = 0; i < out.size(); i++) {
			Store.Flight f = out.get(i);
			r.open("oneway").add("id", i + 1).add("carrier", f.carrier).add("flightCode", f.code)
					.add("beginTime", f.beginTime).add("endTime", f.endTime).add("rebate", f.rebate)
					.add("airType", f.airType).add("ticketFree", f.ticketFree).close("oneway");
		}
		r.close("oneways").open("reversebacks");
		for (int i = 0; i < ret.size(); i++) {
			Store.Flight f = ret.get(i);
			r.open("reverseback").add("id", i + 1).add("rtrCarrier", f.carrier).add("rtrFlightCode", f.code)
					.add("rtrBeginTime", f.beginTime).add("rtrEndTime", f.endTime).add("rtrRebate", f.rebate)
					.add("rtrAirType", f.airType).add("rtrTicketFree", f.ticketFree).close("reverseback");
		}
		return r.close("reversebacks").close("result");
	}

	/** Flights of a route on a day within a departure slot, not yet departed, by departure, at most max. */
	private List<Store.Flight> pick(String from, String to, LocalDate day, String slot, int max) {
		int[][] slots = { { 0, 2400 }, { 0, 600 }, { 600, 1200 }, { 1200, 1800 }, { 1801, 2400 } };
		int[] range = slots[Integer.parseInt(slot)];
		String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HHmm"));
		List<Store.Flight> list = new ArrayList<>();
		for (Store.Flight f : s.flights) {
			int dep = Integer.parseInt(f.beginTime);
			if (f.from.equals(from) && f.to.equals(to) && dep >= range[0] && dep <= range[1]
					&& !(day.equals(LocalDate.now()) && f.beginTime.compareTo(now) <= 0)) {
				list.add(f);
			}
		}
		list.sort(Comparator.comparing(f -> f.beginTime));
		return list.subList(0, Math.min(max, list.size()));
	}

	private Codec.Out orderAirTicket(Store.Agent a, Element param, String reqDateTime, String serial) {
		String type = text(param, "ticketType");
		List<Element> persons = Codec.children(child(param, "persons"), "person");
		if (!type.matches("[01]") || persons.isEmpty() || persons.size() > 9) {
			throw new Fail("0009");
		}
		for (Element p : persons) {
			String name = text(p, "name"), idCard = text(p, "idCard"), mobile = text(p, "contactMobile");
			if (name == null || name.isEmpty() || idCard == null || !idCard.matches(ID_CARD) || mobile == null
					|| !mobile.matches(MOBILE)) {
				throw new Fail("0009");
			}
		}
		String begin = text(param, "beginCode"), end = text(param, "endCode"), carrier = text(param, "carrier");
		Store.Flight out = leg(begin, end, text(param, "flyOffDate"), text(param, "flightCode"), carrier,
				text(param, "beginTime"), text(param, "endTime"), text(param, "rebate"), text(param, "ticketFree"), param);
		int perPerson = out.ticketFree + out.oil + out.tax;
		if (type.equals("1")) {
			if (!carrier.equals(text(param, "rtrCarrier"))) {
				throw new Fail("0001");
			}
			Store.Flight back = leg(end, begin, text(param, "rtrFlyOffDate"), text(param, "rtrFlightCode"), carrier,
					text(param, "rtrBeginCode"), text(param, "rtrEndTime"), text(param, "rtrRebate"),
					text(param, "rtrTicketFree"), param);
			perPerson += back.ticketFree + back.oil + back.tax;
		}
		Store.Order o = new Store.Order();
		o.id = ++s.orderIds;
		do {
			o.orderNo = "RX" + LocalDate.now().format(DAY) + String.format("%05d", ++s.orderSeq % 100000);
		} while (s.orders.containsKey(o.orderNo));
		StringBuilder pnr = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			pnr.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
		}
		o.pnrNo = pnr.toString();
		o.agent = a.number;
		o.reqDateTime = reqDateTime;
		o.serialNumber = serial;
		o.addTime = LocalDateTime.now().withNano(0);
		o.status = 2;
		o.total = BigDecimal.valueOf((long) perPerson * persons.size());
		for (Node n = param.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && !n.getNodeName().equals("persons")) {
				o.f.putIfAbsent(n.getNodeName(), n.getTextContent());
			}
		}
		for (Element p : persons) {
			Map<String, String> person = new TreeMap<>();
			for (String k : new String[] { "id", "name", "idCard", "contactMobile" }) {
				person.put(k, text(p, k));
			}
			o.persons.add(person);
		}
		s.orders.put(o.orderNo, o);
		s.log("order " + o.orderNo + " by " + a.number + " total " + o.total);
		return ok().add("orderNo", o.orderNo).add("pnrNo", o.pnrNo);
	}

	/** Checks one ordered leg against the schedule (0001 / 1006 / 0009) and returns its flight. */
	private Store.Flight leg(String from, String to, String day, String code, String carrier, String beginTime,
			String endTime, String rebate, String ticketFree, Element param) {
		LocalDate d = date(day);
		if (d == null) {
			throw new Fail("0009");
		}
		Store.Flight f = s.flight(from, to, code);
		if (f == null || !f.carrier.equals(carrier) || !f.beginTime.equals(beginTime) || !f.endTime.equals(endTime)
				|| !f.rebate.equals(rebate)) {
			throw new Fail("0001");
		}
		if (!same(ticketFree, f.ticketFree) || !same(text(param, "oilFree"), f.oil) || !same(text(param, "taxPrice"), f.tax)) {
			throw new Fail("1006");
		}
		if (!departure(d, f.beginTime).isAfter(LocalDateTime.now().plusHours(2))) {
			throw new Fail("0001");
		}
		return f;
	}

	private Codec.Out buyAirTicket(Store.Agent a, Element param, Element pay) {
		Store.Order o = order(a, param);
		if (o.status == 0) {
			throw new Fail("0012");
		}
		if (o.status == 3 || o.status == 4) {
			throw new Fail("0001");
		}
		if (o.addTime.plusMinutes(10).isBefore(LocalDateTime.now())) {
			o.status = 4;
			throw new Fail("0001");
		}
		if (!"01".equals(text(pay, "payType"))) {
			throw new Fail("1014");
		}
		if (!a.payPwd.equals(text(pay, "yspay/payPwd"))) {
			o.status = 1;
			throw new Fail("1002");
		}
		BigDecimal money = number(text(param, "money"));
		if (money == null || money.compareTo(o.total) != 0) {
			throw new Fail("1006");
		}
		if (a.aecoin().compareTo(o.total) < 0) {
			o.status = 1;
			throw new Fail("1007");
		}
		debit(a, o.total);
		o.status = 0;
		o.paid = o.total;
		a.integral += o.total.setScale(0, RoundingMode.FLOOR).longValue();
		s.log("order " + o.orderNo + " paid " + o.total + " by " + a.number);
		return ok().add("orderNo", o.orderNo).add("pnrNo", o.pnrNo);
	}

	private Codec.Out cancelAirTicket(Store.Agent a, Element param) {
		Store.Order o = order(a, param);
		if (o.status == 4) {
			throw new Fail("0012");
		}
		if (o.status == 3) {
			throw new Fail("0001");
		}
		if (o.status == 0) {
			LocalDate day = date(o.f.get("flyOffDate"));
			if (day == null || departure(day, o.f.get("beginTime")).isBefore(LocalDateTime.now())) {
				throw new Fail("1025");
			}
			a.tecoin = a.tecoin.add(o.paid);
			a.integral -= o.paid.setScale(0, RoundingMode.FLOOR).longValue();
			s.log("order " + o.orderNo + " refunded " + o.paid + " to " + a.number);
		}
		o.status = 4;
		return ok().add("orderNo", o.orderNo).add("pnrNo", o.pnrNo);
	}

	/** The caller's order named in param/orderNo: 1010 when unknown, 0004 when another agent's. */
	private Store.Order order(Store.Agent a, Element param) {
		Store.Order o = s.orders.get(text(param, "orderNo"));
		if (o == null) {
			throw new Fail("1010");
		}
		if (!o.agent.equals(a.number)) {
			throw new Fail("0004");
		}
		return o;
	}

	/** Takes money from the available wallet balance, 1007 when it is short. */
	private static void debit(Store.Agent a, BigDecimal m) {
		if (a.aecoin().compareTo(m) < 0) {
			throw new Fail("1007");
		}
		a.tecoin = a.tecoin.subtract(m);
	}

	private static Codec.Out ok() {
		return new Codec.Out().add("code", "0000");
	}

	private static String yuan(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String mask(String pan) {
		return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
	}

	private static BigDecimal number(String v) {
		return v != null && v.matches("\\d+(\\.\\d+)?") ? new BigDecimal(v) : null;
	}

	private static boolean same(String v, int expected) {
		BigDecimal n = number(v);
		return n != null && n.compareTo(BigDecimal.valueOf(expected)) == 0;
	}

	private static LocalDate date(String v) {
		try {
			return LocalDate.parse(v, DAY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static LocalDateTime departure(LocalDate day, String hhmm) {
		return day.atTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(2, 4)));
	}
}
