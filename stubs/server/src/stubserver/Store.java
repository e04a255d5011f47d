package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/** In-memory state of the stand-in server, filled from the seed file. */
final class Store {
	static final DateTimeFormatter ADD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class Agent {
		String number, loginPwd, payPwd, termid, name;
		BigDecimal tecoin, frozen, commission;
		long integral;

		BigDecimal aecoin() {
			return tecoin.subtract(frozen);
		}
	}

	static final class Card {
		String pan, holder, bank, expiry;
		long balance; // fen
		boolean frozen;
	}

	/** One daily flight; endTime is dHHmm, ticketFree the cabin fare in yuan. */
	static final class Flight {
		String from, to, code, beginTime, endTime, carrier, airType, rebate;
		int ticketFree, oil, tax;
	}

	static final class Order {
		int id, status;
		String orderNo, pnrNo, agent, reqDateTime, serialNumber;
		LocalDateTime addTime;
		/** Every leaf element of the order request, verbatim. */
		final Map<String, String> f = new HashMap<>();
		final List<Map<String, String>> persons = new ArrayList<>();
		BigDecimal total, paid = BigDecimal.ZERO;
	}

	final Map<String, Agent> agents = new LinkedHashMap<>(), byTermid = new HashMap<>();
	final Map<String, Card> cards = new HashMap<>();
	final Map<String, String> merchants = new HashMap<>();
	long perTxFen, cardDailyFen;
	int dailyCount;
	final Map<String, String[]> airports = new HashMap<>(); // area code -> {IATA, AP_NAME}
	final Set<String> areaCodes = new HashSet<>();
	final Map<String, String[]> carriers = new HashMap<>(); // airline code -> {name, airType}
	final Map<String, String[]> cabins = new HashMap<>(); // letter -> {rebate text, percent}
	final List<Flight> flights = new ArrayList<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Set<String> serials = new HashSet<>(); // termid|serialNumber of money-moving calls
	final Map<String, Long> daily = new HashMap<>(); // T|termid|date -> card payments, C|pan|date -> fen
	final Set<String> pendingCredits = new HashSet<>(); // idCard of ysCredit applications
	final List<String> opinions = new ArrayList<>();
	int orderSeq, orderIds;

	static Store load(Path seed) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			p.load(r);
		}
		Store s = new Store();
		Set<String> keys = new TreeSet<>(p.stringPropertyNames());
		for (String k : keys) {
			String[] v = p.getProperty(k).trim().split("\\s*\\|\\s*", -1);
			String id = k.substring(k.indexOf('.') + 1);
			if (k.startsWith("agent.")) {
				Agent a = new Agent();
				a.number = id;
				a.loginPwd = v[0];
				a.payPwd = v[1];
				a.termid = v[2];
				a.name = v[3];
				a.tecoin = new BigDecimal(v[4]);
				a.frozen = a.tecoin.subtract(new BigDecimal(v[5]));
				a.integral = Long.parseLong(v[6]);
				a.commission = new BigDecimal(v[7]);
				s.agents.put(a.number, a);
				s.byTermid.put(a.termid, a);
			} else if (k.startsWith("card.")) {
				Card c = new Card();
				c.pan = id;
				c.holder = v[0];
				c.bank = v[1];
				c.expiry = v[2];
				c.balance = Long.parseLong(v[3]);
				c.frozen = "1".equals(v[4]);
				s.cards.put(c.pan, c);
			} else if (k.equals("limits")) {
				s.perTxFen = Long.parseLong(v[0]);
				s.dailyCount = Integer.parseInt(v[1]);
				s.cardDailyFen = Long.parseLong(v[2]);
			} else if (k.startsWith("merchant.")) {
				s.merchants.put(id, v[0]);
			} else if (k.startsWith("airport.")) {
				s.airports.put(id, v);
			} else if (k.equals("areacodes")) {
				s.areaCodes.addAll(Arrays.asList(v[0].split("\\s+")));
			} else if (k.startsWith("carrier.")) {
				s.carriers.put(id, v);
			} else if (k.startsWith("cabin.")) {
				s.cabins.put(id, v);
			}
		}
		for (String k : keys) { // routes need the carriers and cabins, orders need the routes
			if (k.startsWith("route.")) {
				s.addRoute(k.substring(6), p.getProperty(k).trim().split("\\s*\\|\\s*"));
			}
		}
		for (String k : keys) {
			if (k.startsWith("order.")) {
				s.addOrder(k.substring(6), p.getProperty(k).trim().split("\\s*\\|\\s*"));
			}
		}
		return s;
	}

	private void addRoute(String route, String[] v) {
		String[] ends = route.split("-");
		int fare = Integer.parseInt(v[0]);
		for (String spec : v[3].split("\\s*,\\s*")) {
			String[] x = spec.split("\\s+"); // code departure endTime cabin
			Flight f = new Flight();
			f.from = ends[0];
			f.to = ends[1];
			f.code = x[0];
			f.beginTime = x[1];
			f.endTime = x[2];
			String[] carrier = carriers.get(x[0].substring(0, 2)), cabin = cabins.get(x[3]);
			f.carrier = carrier[0];
			f.airType = carrier[1];
			f.rebate = cabin[0];
			f.ticketFree = Math.round(fare * Integer.parseInt(cabin[1]) / 100f);
			f.oil = Integer.parseInt(v[1]);
			f.tax = Integer.parseInt(v[2]);
			flights.add(f);
		}
	}

	private void addOrder(String orderNo, String[] v) {
		String[] route = v[4].split("-");
		Flight fl = flight(route[0], route[1], v[6]);
		Order o = new Order();
		o.id = ++orderIds;
		o.orderNo = orderNo;
		o.agent = v[0];
		o.addTime = LocalDateTime.parse(v[1], ADD_TIME);
		o.status = Integer.parseInt(v[2]);
		o.pnrNo = v[3];
		o.reqDateTime = v[1].replaceAll("\\D", "");
		o.serialNumber = o.reqDateTime.substring(2) + "0001";
		String[][] fields = { { "ticketType", "0" }, { "beginCode", fl.from }, { "endCode", fl.to },
				{ "oilFree", "" + fl.oil }, { "taxPrice", "" + fl.tax }, { "flyOffDate", v[5] }, { "flightCode", fl.code },
				{ "carrier", fl.carrier }, { "beginTime", fl.beginTime }, { "endTime", fl.endTime },
				{ "rebate", fl.rebate }, { "airType", fl.airType }, { "ticketFree", "" + fl.ticketFree } };
		for (String[] kv : fields) {
			o.f.put(kv[0], kv[1]);
		}
		o.persons.add(Map.of("id", "0", "name", v[7], "idCard", v[8], "contactMobile", v[9]));
		o.total = BigDecimal.valueOf(fl.ticketFree + fl.oil + fl.tax);
		orders.put(orderNo, o);
	}

	/** The scheduled flight with this code on the route, or null. */
	Flight flight(String from, String to, String code) {
		for (Flight f : flights) {
			if (f.from.equals(from) && f.to.equals(to) && f.code.equals(code)) {
				return f;
			}
		}
		return null;
	}

	void log(String line) {
		System.out.println("ledger: " + line);
	}
}
