/*
 * Covers the air-ticket screens from one end to the other: one-way and round-trip search, booking,
 * paying from the wallet, and the order history read from the phone's database and from the
 * server. Screens share their search state through static fields of AirConstant and pass the rest
 * in intents, so some tests set those fields directly to skip the pickers. The helpers follow each
 * click to the activity it started. networkFailsAfter puts a local HTTP relay in front of the
 * server by rewriting the address in PropertiesUtil's settings, and networkBack undoes that after
 * every test. An order's status is checked in three places: the AirIndentInfoData table, the
 * screens, and the server's trade record through serverStatus.
 */
package com.selrilor.mpay.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.activity.business.calendar.CalendarActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.dao.AirCityData;
import com.selrilor.mpay.dao.AirIndentInfoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecordParam;
import com.selrilor.mpay.service.impl.UserService;
import com.sun.net.httpserver.HttpServer;

/**
 * Air-ticket jobs against the server stand-in: one-way and round-trip search, booking
 * and paying, the order history.
 */
public class AirTicketJobsTest extends AppTestBase {

	/**
	 * The city pickers read this table, so it is filled before every test.
	 */
	@Before
	public void fillCityTable() {
		// what WelcomeActivity does on the first start
		new AirCityData(RuntimeEnvironment.getApplication()).insert();
	}

	@Test
	public void searchOneWayListsTheDaysFlightsTenAtATime() throws Exception {
		// The departure comes from the hot-city grid, the arrival from typing into the
		// autocomplete, and the date is four days ahead. Each picker returns to SearchAirActivity,
		// whose current tab is started again to get the form with the new value.
		SearchAirActivity search = row(business(login("13800000001", "111111")), 0, SearchAirActivity.class);
		SelectAirOneActivity one = tab(search, SelectAirOneActivity.class);
		click(one, R.id.tvGocity);
		one = tab(hotCity(next(one, AircityActivity.class), "北京首都"), SelectAirOneActivity.class);
		click(one, R.id.tvArrivecity);
		one = tab(typeCity(next(one, AircityActivity.class), "广州"), SelectAirOneActivity.class);
		click(one, R.id.tvGodate1);
		one = tab(pickDay(one, 4), SelectAirOneActivity.class);
		assertEquals("北京首都", text(one, R.id.tvGocity));
		assertEquals("广州", text(one, R.id.tvArrivecity));
		assertEquals(date("yyyy-MM-dd", 4), text(one, R.id.tvGodate1));

		// The first page holds ten flights. loadMore then brings the rest, thirteen in all, in the
		// order the assertion lists.
		FlightListActivity list = submit(one, FlightListActivity.class);
		assertEquals("去程机票", text(list, R.id.tvTitle));
		assertEquals(10, list.getListAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) list.getListAdapter().getItem(0);
		assertEquals("中国国航/CA1301", first.get("carrier"));
		assertEquals(date("yyyy-MM-dd", 4), first.get("date"));
		assertEquals("07:00", first.get("beginTime"));
		assertEquals("北京首都", first.get("beginName"));
		assertEquals("10:10", first.get("endTime"));
		assertEquals("￥1700.0", first.get("ticketFree"));

		loadMore(list);
		assertEquals(Arrays.asList("中国国航/CA1301", "南方航空/CZ3103", "中国国航/CA1305", "南方航空/CZ3107",
				"中国国航/CA1309", "南方航空/CZ3111", "中国国航/CA1313", "南方航空/CZ3115", "中国国航/CA1317",
				"南方航空/CZ3119", "中国国航/CA1321", "南方航空/CZ3123", "南方航空/CZ3199"), column(list, "carrier"));
	}

	@Test
	public void searchRefusals() throws Exception {
		login("13800000001", "111111");
		// a route without flights
		SelectAirOneActivity one = start(SelectAirOneActivity.class);
		// Only the arrival is picked, so the default departure is kept, and the toast names that
		// route.
		click(one, R.id.tvArrivecity);
		one = tab(hotCity(next(one, AircityActivity.class), "昆明"), SelectAirOneActivity.class);
		click(one, R.id.btnOK);
		waitFor(() -> "很抱歉，您搜索的北京到昆明没有直飞航班".equals(toast()));

		// no arrival city other than the departure
		AirConstant.setEndCity("010");
		one = start(SelectAirOneActivity.class);
		click(one, R.id.btnOK);
		assertEquals("出发城市和到达城市不能相同!", toast());

		// a date picked yesterday
		AirConstant.setEndCity("020");
		// days(-1) is yesterday. The form refuses it and starts no activity.
		AirConstant.setGoTimeDate(days(-1));
		one = start(SelectAirOneActivity.class);
		click(one, R.id.btnOK);
		assertEquals("出发日期不能早于今天!", toast());
		assertNull(shadowOf(one).getNextStartedActivity());

		// a flight list opened without a search response
		start(FlightListActivity.class, new Intent().putExtra("flyOffDate", date("yyyyMMdd", 4)));
		assertEquals("未获取到数据", toast());
	}

	@Test
	public void searchRoundTripLeadsToTheReturnFlights() throws Exception {
		SearchAirActivity search = row(business(login("13800000001", "111111")), 0, SearchAirActivity.class);
		// btnTwoTrip switches the host to the round-trip tab. The outbound date is four days ahead
		// and the return date six.
		click(search, R.id.btnTwoTrip);
		SelectAirTwoActivity two = tab(search, SelectAirTwoActivity.class);
		click(two, R.id.tvGodate1);
		two = tab(pickDay(two, 4), SelectAirTwoActivity.class);
		click(two, R.id.tvArrivedate1);
		two = tab(pickDay(two, 6), SelectAirTwoActivity.class);
		assertEquals(date("yyyy-MM-dd", 4), text(two, R.id.tvGodate1));
		assertEquals(date("yyyy-MM-dd", 6), text(two, R.id.tvArrivedate1));

		FlightListActivity list = submit(two, FlightListActivity.class);
		assertEquals(10, list.getListAdapter().getCount());
		// Picking an outbound row opens the return list of that flight. Its second row then opens
		// the order form with both flights and the return section visible.
		RtrFlightListActivity back = row(list, 0, RtrFlightListActivity.class);
		assertEquals("返程机票", text(back, R.id.tvTitle));
		assertEquals(Arrays.asList("中国国航/CA1302", "中国国航/CA1304"), column(back, "carrier"));
		Map<?, ?> first = (Map<?, ?>) back.getListAdapter().getItem(0);
		assertEquals(date("yyyy-MM-dd", 6), first.get("date"));
		assertEquals("广州", first.get("beginName"));

		OrderAirTicketActivity order = row(back, 1, OrderAirTicketActivity.class);
		assertEquals("中国国航 CA1301", text(order, R.id.tvCarrier));
		assertEquals("中国国航 CA1304", text(order, R.id.tvrtrCarrier));
		assertTrue(visible(order, R.id.relativeRtr));
	}

	@Test
	public void overnightFlightsFromAMonthsLastDayLandOnTheNextMonthsFirst() throws Exception {
		login("13800000001", "111111");
		// Flights are chosen on the last day of the next month and of the month after. Landing
		// after midnight must give the first of the following month: with a 30-day month, the 30th
		// plus one day is the 1st.
		LocalDate out = monthEnd(1), back = monthEnd(2);
		// The fields are set directly, and the dates are split into [yyyy, MM, dd] as days() does.
		AirConstant.beginCity = "020";
		AirConstant.endCity = "0571";
		AirConstant.setGoTimeDate(new ArrayList<String>(Arrays.asList(out.toString().split("-"))));
		AirConstant.setBackTimeDate(new ArrayList<String>(Arrays.asList(back.toString().split("-"))));
		FlightListActivity list = submit(start(SelectAirTwoActivity.class), FlightListActivity.class);
		RtrFlightListActivity backs = row(list, 1, RtrFlightListActivity.class); // CZ3525 23:00, lands 00:55
		OrderAirTicketActivity order = row(backs, 2, OrderAirTicketActivity.class); // CZ3528 22:30, lands 00:25
		String[] lands = { "到达时间: " + out.plusDays(1) + " 00:55 杭州", "到达时间: " + back.plusDays(1) + " 00:25 广州" };
		assertEquals(lands[0], text(order, R.id.tvArrive));
		assertEquals(lands[1], text(order, R.id.tvrtrArrive));

		// After booking, the history details must show the same next-day arrivals, so the stored
		// order keeps them.
		book(passenger(order, "张三", "110101199003071233", "13800000003"));
		BusinesslogDetails details = row(start(BusinesslogActivity.class), 0, BusinesslogDetails.class);
		assertEquals(lands[0], text(details, R.id.tvArrive));
		assertEquals(lands[1], text(details, R.id.tvrtrArrive));
	}

	@Test
	public void bookAndPayFromTheWallet() throws Exception {
		UserService us = UserService.getInstance();
		us.login("13800000001", "111111");
		// A service-level top-up of 1000 ("0000" means success) is made before the UI login, so
		// this account holds 500.00 + 1000 = 1500.00.
		assertEquals("0000", us.accountCharge("13800000002", "000000", "1000").getCode());
		login("13800000002", "111111"); // 李四: 1500.00 now, a name shorter than four characters

		OrderAirTicketActivity order = row(flights(4), 2, OrderAirTicketActivity.class);
		assertEquals("中国国航 CA1305", text(order, R.id.tvCarrier));
		assertEquals("￥1380.0", text(order, R.id.tvFree));
		assertFalse(visible(order, R.id.relativeRtr));
		// Each row is name, ID number, phone and the expected toast. Every row spoils one field of
		// the valid set: the ID differs only in its last digit, the phone is too short.
		String[][] refused = { { "Li Si", "110101199003071233", "13800000003", "乘机人姓名有误!" },
				{ "李四", "110101199003071234", "13800000003", "身份证号码错误!" },
				{ "李四", "110101199003071233", "1380000", "联系电话错误!" } };
		for (String[] c : refused) {
			passenger(order, c[0], c[1], c[2]);
			click(order, R.id.btnOK);
			assertEquals(c[3], toast());
		}
		assertNull(shadowOf(order).getNextStartedActivity());

		PayActivity pay = book(passenger(order, "李四", "110101199003071233", "13800000003"));
		String orderNo = orderNo(pay);
		assertEquals("总金额:1380.0元", text(pay, R.id.tvMoney));
		// Right after booking the local status is "2". A wrong pay password leaves it at "1", and
		// success sets "0" both on the phone and on the server.
		assertEquals("2", new AirIndentInfoData(pay).selectStatus(orderNo));

		// Five digits are refused on the phone; the six-digit wrong password then reaches the
		// service.
		type(pay, R.id.editPassword, "12345");
		click(pay, R.id.btnOK);
		assertEquals("支付密码错误,必须为6位数字!", toast());
		type(pay, R.id.editPassword, "111111");
		click(pay, R.id.btnOK);
		waitFor(() -> "密码错误".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", new AirIndentInfoData(pay).selectStatus(orderNo));
		type(pay, R.id.editPassword, "000000");
		click(pay, R.id.btnOK);
		waitFor(() -> "支付成功!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		SucceedActivity succeed = next(pay, SucceedActivity.class);
		assertEquals("0", new AirIndentInfoData(pay).selectStatus(orderNo));
		assertEquals("0", serverStatus(orderNo));

		click(succeed, R.id.btnOK);
		// 1500.00 − 1380.0 leaves 120.00 on home.
		assertEquals("120.00", text(next(succeed, MainActivity.class), R.id.tvAecoin));
		BusinesslogActivity log = start(BusinesslogActivity.class);
		assertEquals(Arrays.asList("支付成功"), column(log, "S_State"));
	}

	@Test
	public void orderHistoryShowsPaysAndCancels() throws Exception {
		MainActivity main = login("13800000001", "111111");
		// nothing on the phone: the history comes from the server; its order of 2012 is too old to pay
		BusinesslogActivity log = row(business(main), 1, BusinesslogActivity.class);
		waitFor(() -> log.getListAdapter() != null);
		assertEquals(Arrays.asList("北京首都-长沙(单程)"), column(log, "S_OrderNo"));
		assertEquals(Arrays.asList("取消成功"), column(log, "S_State"));
		waitFor(() -> "4".equals(serverStatus("RX2012060150357")));

		// The new unpaid booking is listed before the older cancelled one, at 1890.0.
		String orderNo = orderNo(book(passenger(row(flights(4), 0, OrderAirTicketActivity.class), "张三",
				"110101199003071233", "13800000003")));
		BusinesslogActivity log2 = start(BusinesslogActivity.class);
		assertEquals(Arrays.asList("未支付", "取消成功"), column(log2, "S_State"));
		assertEquals("￥1890.0", column(log2, "S_Price").get(0));
		BusinesslogDetails details = row(log2, 0, BusinesslogDetails.class);
		assertEquals("订单号:" + orderNo + "(单程)", text(details, R.id.tvOrder));
		assertEquals("订单状态:未支付", text(details, R.id.tvOrderNumber));
		assertEquals("乘机人:张三", text(details, R.id.editName));

		// The details' OK button opens payment with the same order number and total. Its NO button
		// cancels the order on the server, which then reports status "4".
		click(details, R.id.btnOK);
		PayActivity pay = next(details, PayActivity.class);
		assertEquals("订单号:" + orderNo, text(pay, R.id.tvOrderNo));
		assertEquals("总金额:1890.0元", text(pay, R.id.tvMoney));

		click(details, R.id.btnNO);
		waitFor(() -> "此订单取消订票成功!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("取消成功", "取消成功"), column(next(details, BusinesslogActivity.class), "S_State"));
		assertEquals("4", serverStatus(orderNo));

		// An order number that is on neither side gives the no-record toast and hides both
		// buttons.
		BusinesslogDetails none = start(BusinesslogDetails.class, new Intent().putExtra("S_orderNo", "RX0"));
		assertEquals("亲,无交易记录啦!", toast());
		assertFalse(visible(none, R.id.btnOK) || visible(none, R.id.btnNO));

		OrderListActivity orders = start(OrderListActivity.class, new Intent().putExtra("orderNo", orderNo));
		assertEquals("订票列表", text(orders, R.id.tvTitle));
		assertEquals(Arrays.asList(orderNo), column(orders, "text"));
	}

	@Test
	public void orderHistoryKeepsWhatCameBeforeTheNetworkFailed() throws Exception {
		login("13800000001", "111111");
		// With one call let through, the first page still arrives and is shown even though the
		// next request fails.
		networkFailsAfter(1); // the first page arrives, the second request fails
		BusinesslogActivity log = start(BusinesslogActivity.class);
		waitFor(() -> log.getListAdapter() != null);
		assertEquals(Arrays.asList("北京首都-长沙(单程)"), column(log, "S_OrderNo"));
	}

	@Test
	public void aSecondBookingLostOnTheNetworkOpensNoPayment() throws Exception {
		login("13800000001", "111111");
		OrderAirTicketActivity order = passenger(row(flights(4), 0, OrderAirTicketActivity.class), "张三",
				"110101199003071233", "13800000003");
		// The first booking goes through. The relay then drops everything, so pressing OK again on
		// the same form ends in the payFail toast and starts nothing.
		book(order);
		networkFailsAfter(0);
		click(order, R.id.btnOK); // back on the form, the same order again
		waitFor(() -> order.getString(R.string.payFail).equals(toast()));
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void aCancelLostOnTheNetworkIsShownAsFailed() throws Exception {
		login("13800000001", "111111");
		// Both orders are unpaid, and their stored add time is long past. Paying the first over
		// the network cancels it; the second, after the relay drops all calls, is reported as
		// failed.
		storeOrders("2", "RX2012060150357", "RX1"); // unpaid and long past ten minutes: paying cancels them
		PayActivity pay = start(PayActivity.class,
				new Intent().putExtra("orderNo", "RX2012060150357").putExtra("money", "1490.0"));
		type(pay, R.id.editPassword, "000000");
		click(pay, R.id.btnOK);
		waitFor(() -> "取消成功!".equals(dialogMessage()));
		networkFailsAfter(0);
		PayActivity pay2 = start(PayActivity.class, new Intent().putExtra("orderNo", "RX1").putExtra("money", "1490.0"));
		type(pay2, R.id.editPassword, "000000");
		click(pay2, R.id.btnOK);
		waitFor(() -> "取消失败!".equals(dialogMessage()));
	}

	@Test
	public void tappingTheLoadingFooterOpensNothing() throws Exception {
		login("13800000001", "111111");
		FlightListActivity list = flights(4);
		// After toEnd, the last child is the loading footer, so the tap must not open a flight.
		tapLastRow(list.getListView());
		assertNull(shadowOf(list).getNextStartedActivity());

		// Eleven stored orders are one more than the page of ten, so the history also shows a
		// footer to tap.
		storeOrders("0", IntStream.range(0, 11).mapToObj(i -> "RX" + i).toArray(String[]::new)); // a page and one
		BusinesslogActivity log = start(BusinesslogActivity.class);
		tapLastRow(log.getListView());
		assertNull(shadowOf(log).getNextStartedActivity());
	}

	// ---- helpers ----

	/** Stores one-way orders PEK-CAN of 2012 on the phone, as a booking does. */
	private static void storeOrders(String status, String... orderNos) {
		// The "KEY=VALUE" pairs become AO_-prefixed keys. The same map is reused and only
		// AO_ORDERNO changes, so the rows differ only by number.
		Map<String, String> order = new HashMap<String, String>();
		for (String f : ("TICKETTYPE=0 BEGINCODE=PEK ENDCODE=CAN OILFREE=140 TAXPRICE=50 TICKETFREE=1300 "
				+ "RTRTICKETFREE=0 ADDTIME=20120601150357 STATUS=" + status).split(" ")) {
			order.put("AO_" + f.split("=")[0], f.split("=")[1]);
		}
		for (String orderNo : orderNos) {
			order.put("AO_ORDERNO", orderNo);
			new AirIndentInfoData(RuntimeEnvironment.getApplication()).insert(order);
		}
	}

	/**
	 * relay is null unless networkFailsAfter ran, and server keeps the real address that
	 * networkBack restores.
	 */
	private HttpServer relay;
	private String server;

	@After
	public void networkBack() {
		if (relay != null) {
			relay.stop(0);
			settings().setProperty("selrilor_server_address", server);
		}
	}

	/**
	 * From now on the app's requests pass a relay that forwards the first `calls` of them to the server and drops
	 * the rest, as a failing network does.
	 */
	private void networkFailsAfter(int calls) throws IOException {
		// The relay binds the server's host on port 0, so the system picks a free port. The app's
		// address is rewritten to that port with the path kept.
		server = PropertiesConstant.getSelrilorServerAddress();
		URI to = URI.create(server);
		AtomicInteger left = new AtomicInteger(calls);
		relay = HttpServer.create(new InetSocketAddress(to.getHost(), 0), 0);
		relay.createContext("/", ex -> {
			// getAndDecrement returns the count before decrementing, so calls = 1 forwards exactly
			// one request. Later requests are closed without any response headers, which the
			// client sees as a failed request.
			try (ex) {
				if (left.getAndDecrement() > 0) {
					HttpURLConnection c = (HttpURLConnection) to.resolve(ex.getRequestURI()).toURL().openConnection();
					// setDoOutput makes HttpURLConnection send a POST. The request body is copied
					// through, and the server's status and body are copied back.
					c.setDoOutput(true);
					c.getOutputStream().write(ex.getRequestBody().readAllBytes());
					byte[] body = c.getInputStream().readAllBytes();
					ex.sendResponseHeaders(c.getResponseCode(), body.length);
					ex.getResponseBody().write(body);
				}
			}
		});
		relay.start();
		settings().setProperty("selrilor_server_address",
				"http://" + to.getHost() + ":" + relay.getAddress().getPort() + to.getPath());
	}

	private static Properties settings() {
		// The private static Properties object is read by reflection, so setProperty changes that
		// shared object itself.
		return ReflectionHelpers.getStaticField(PropertiesUtil.class, "selrilorBaseSetting");
	}

	/** The home grid's air-ticket cell. */
	private static BusinessActivity business(MainActivity main) {
		// The cell is found by the text in its item map, and clickItem fails the test if the text
		// is not shown.
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		clickItem(grid, "text", "商旅服务");
		return next(main, BusinessActivity.class);
	}

	private static void clickItem(AdapterView<?> view, String key, String value) {
		Adapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (value.equals(((Map<?, ?>) adapter.getItem(i)).get(key))) {
				// No row view is passed. Idling the main looper lets the click's posted work start
				// the next activity before next reads it.
				view.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(value + " not shown");
	}

	private static <T extends Activity> T row(ListActivity list, int position, Class<T> next) {
		ListView view = list.getListView();
		// The click uses the row's own item id, and the looper is idled before following the
		// started activity.
		view.performItemClick(null, position, view.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
		return next(list, next);
	}

	private static List<Object> column(ListActivity list, String key) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			values.add(((Map<?, ?>) list.getListAdapter().getItem(i)).get(key));
		}
		return values;
	}

	/** The screen of the current tab (Robolectric's TabHost keeps the tabs' intents without starting them). */
	private static <T extends Activity> T tab(SearchAirActivity search, Class<T> cls) {
		// The current tab's intent is checked against the expected class and then started, so the
		// form gets that intent's extras.
		Intent content = shadowOf(shadowOf(search.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(cls.getName(), content.getComponent().getClassName());
		return start(cls, content);
	}

	private static SearchAirActivity hotCity(AircityActivity city, String name) {
		clickItem((GridView) city.findViewById(R.id.gridview), "cityname", name);
		return next(city, SearchAirActivity.class);
	}

	private static SearchAirActivity typeCity(AircityActivity city, String typed) throws InterruptedException {
		AutoCompleteTextView auto = (AutoCompleteTextView) city.findViewById(R.id.autoCity);
		// The autocomplete filters asynchronously, so the test waits for its adapter to fill. The
		// suggestion list is reached through the private mPopup field, and it is clicked with a
		// real row view from the adapter.
		auto.requestFocus();
		auto.setText(typed);
		waitFor(() -> auto.getAdapter().getCount() > 0);
		auto.showDropDown(); // the filter shows it only in a focused window
		// tap the first suggestion
		ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(auto, "mPopup")).getListView();
		suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, suggestions.getItemIdAtPosition(0));
		return next(city, SearchAirActivity.class);
	}

	/** Picks the day `ahead` days from today in the calendar the given form opened. */
	private static SearchAirActivity pickDay(Activity form, int ahead) {
		CalendarActivity calendar = next(form, CalendarActivity.class);
		// Next month is pressed until the header shows the target month.
		while (!date("yyyy年MM月", ahead).equals(text(calendar, R.id.Top_Date))) {
			click(calendar, R.id.btn_next_month);
		}
		GridView grid = find(calendar.getWindow().getDecorView(), GridView.class);
		String day = String.valueOf(day(ahead).get(Calendar.DAY_OF_MONTH));
		// Matching starts at index 7, so the first seven cells are never matched. The first cell
		// whose text equals the day number is clicked.
		for (int i = 7; i < grid.getAdapter().getCount(); i++) {
			if (day.equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) {
				grid.performItemClick(null, i, i);
				break;
			}
		}
		return next(calendar, SearchAirActivity.class);
	}

	/** Clicks the form's OK button and follows the screen its worker opens. */
	private static <T extends Activity> T submit(Activity form, Class<T> next) throws InterruptedException {
		click(form, R.id.btnOK);
		// peek leaves the started intent in place so that next can still take it.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		return next(form, next);
	}

	/** One-way flights 北京 → 广州, `ahead` days from today. */
	private static FlightListActivity flights(int ahead) throws InterruptedException {
		AirConstant.setGoTimeDate(days(ahead));
		return submit(start(SelectAirOneActivity.class), FlightListActivity.class);
	}

	/** "Load more": the user scrolls down to the footer; the next page comes after the list's delay. */
	private static void loadMore(FlightListActivity list) throws InterruptedException {
		// The count is taken before scrolling, so the wait ends only once more rows have actually
		// been added.
		int rows = list.getListAdapter().getCount();
		toEnd(list.getListView());
		waitFor(() -> list.getListAdapter().getCount() > rows);
	}

	private static void toEnd(ListView view) {
		// The list is scrolled 20 pixels at a time until its last position is on screen.
		while (view.getLastVisiblePosition() < view.getCount() - 1) {
			view.scrollListBy(20);
		}
	}

	/** Scrolls to the list's end and taps the last row there, as a finger does. */
	private static void tapLastRow(ListView view) {
		toEnd(view);
		View last = view.getChildAt(view.getChildCount() - 1);
		// The tap lands at the vertical middle of the last child, x = 10, with down and up 50 ms
		// apart. The looper then runs 300 ms so that any click posted by the touch handling runs
		// before the assertion.
		float y = last.getTop() + last.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static OrderAirTicketActivity passenger(OrderAirTicketActivity order, String name, String idCard,
			String mobile) {
		type(order, R.id.editName, name);
		type(order, R.id.editIDcardNum, idCard);
		type(order, R.id.editTelephoneNum, mobile);
		return order;
	}

	private static PayActivity book(OrderAirTicketActivity order) throws InterruptedException {
		return submit(order, PayActivity.class);
	}

	private static String orderNo(PayActivity pay) {
		// The text starts with "订单号:", which is cut off to leave only the number.
		return text(pay, R.id.tvOrderNo).substring("订单号:".length());
	}

	private static String serverStatus(String orderNo) {
		try {
			// The order is looked up in the trade record that the service returns for "1" and
			// "30". It returns null when the order is not in that result, and any service failure
			// fails the test.
			for (ResponseSearchTradeRecordParam r : UserService.getInstance().searchTradeRecord("1", "30").getResult()) {
				if (orderNo.equals(r.getOrderNo())) {
					return r.getPayStatus();
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}

	/** The last day of the month `months` from now. */
	private static LocalDate monthEnd(int months) {
		LocalDate d = LocalDate.now().plusMonths(months);
		// lengthOfMonth gives the true last day, whether the month has 28 or 31 days.
		return d.withDayOfMonth(d.lengthOfMonth());
	}

	private static Calendar day(int ahead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, ahead);
		return c;
	}

	private static String date(String pattern, int ahead) {
		// The date is formatted in the default locale and time zone, as the screens show it.
		return new SimpleDateFormat(pattern).format(day(ahead).getTime());
	}

	private static ArrayList<String> days(int ahead) {
		// The split gives [yyyy, MM, dd], the list form the AirConstant date setters take.
		return new ArrayList<String>(Arrays.asList(date("yyyy-MM-dd", ahead).split("-")));
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		// The search is depth-first and checks the view itself before its children in order. It
		// returns the first match, or null if there is none.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
