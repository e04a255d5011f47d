/*
 * Shows one page of outbound flights from a search response passed in the intent and loads more
 * pages as the user scrolls. initList turns a slice of the response's oneway entries into row
 * maps, appends them to the shared list and sets a new SimpleAdapter. When the list is scrolled to
 * the last loaded row, a background thread waits five seconds and then messages the handler on the
 * UI thread, which grows count by one page. Tapping a row checks the departure time and opens
 * either the booking screen or the return-flight list.
 */
package com.selrilor.mpay.activity.business;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOnewayParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicketParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlightListActivity extends ListActivity {
	private SimpleAdapter adapter;
	private TextView tvTitle;
	private Intent intent;
	/**
	 * Shared registry that also holds this activity once onCreate adds it; the Exit menu item
	 * calls it.
	 */
	private ActivitysManager am = ActivitysManager.getInstance();
	/**
	 * Row maps for every loaded page; initList only appends, so earlier pages stay while later
	 * ones are added.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private ResponseSearchAirTicket responseSearchAirTicket;
	private ResponseSearchAirTicketParam result = new ResponseSearchAirTicketParam();
	private ResponseOnewayParam onewayParam;
	private List<ResponseOnewayParam> oneways;
	private Calendar calendar;
	private SimpleDateFormat sdf;
	private HashMap<String, Object> map;
	private String flyOffDate;
	private String rtrFlyOffDate;
	private ListView listView;
	private View loadingLayout;
	private int amount;
	private int lastCount;
	private Thread mThread;
	private int loadCount = 1;// 用于控制加载更多下来获取后台数据
	/**
	 * Number of rows requested so far; it also marks the position onScroll watches for.
	 */
	private int count = AirConstant.pageCount;

	/**
	 * Ids for the three options-menu items, offset from Menu.FIRST so they stay distinct.
	 */
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		init();
		ActivitysManager.activityList.add(this);
	}

	/**
	 * Runs on the UI thread, so the adapter and footer can be changed here after the loader
	 * thread's delay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadCount++;
				// With pageCount 10 and 35 flights: loadCount becomes 2, 20 < 35, rows 10..19 are
				// appended, and count becomes 20.
				if (count < getAmount()
						&& (loadCount * AirConstant.pageCount) < getAmount()) {
					int newCount = count + AirConstant.pageCount;
					initList(newCount);
					adapter.notifyDataSetChanged();
					listView.setSelection(count);
					count = newCount;
				} else if (count < getAmount()
						&& (loadCount * AirConstant.pageCount) >= getAmount()) {
					int newCount = count + AirConstant.pageCount;
					initList(newCount);
					adapter.notifyDataSetChanged();
					listView.setSelection(count);
					listView.removeFooterView(loadingLayout);
					// When count equals the amount, no branch runs and nothing changes.
					count = newCount;
				} else if (count > getAmount()) {
					listView.removeFooterView(loadingLayout);
					loadCount = 1;
				}
				break;

			default:
				break;
			}
		}
	};

	class listScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last visible row sits at the end of the loaded rows, e.g. rows 0..9
			// on screen with count 10.
			if ((firstVisibleItem + visibleItemCount) == count) {

				// Starts at most one loader at a time; scroll events during the five-second wait
				// start no new thread.
				if (mThread == null || !mThread.isAlive()) {
					mThread = new Thread() {
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					mThread.start();
				}

			}

		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		initControl();
		initEvent();
	}

	/**
	 * 加载事件
	 */
	private void initEvent() {
		tvTitle.setText("去程机票");
		// The footer must be added before initList sets the adapter, because older platform
		// versions reject addFooterView after setAdapter. It is no flight, so it is not
		// selectable and a tap on it opens nothing.
		listView.addFooterView(loadingLayout, null, false);
		listView.setOnScrollListener(new listScrollListener());
		initList(AirConstant.pageCount);

	}

	/**
	 * 加载页面控件
	 */
	private void initControl() {
		// Looks up the views and reads the search response and dates from the intent; initEvent
		// needs all of them, so this must run first.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(android.R.id.list);
		loadingLayout = getLayoutInflater().inflate(R.layout.loadmore, null);

		intent = getIntent();

		responseSearchAirTicket = (ResponseSearchAirTicket) intent
				.getSerializableExtra("responseParameter");

		flyOffDate = intent.getStringExtra("flyOffDate");
		rtrFlyOffDate = intent.getStringExtra("rtrFlyOffDate");

	}

	/**
	 * Re-reads the flight list from the response on each call and also refreshes the result and
	 * oneways fields.
	 */
	public int getAmount() {
		result = responseSearchAirTicket.getResult();
		oneways = result.getOneways();
		amount = oneways.size();
		return amount;
	}

	/**
	 * 初始化列表
	 * 
	 * @param count
	 */
	private void initList(int count) {

		if (responseSearchAirTicket == null) {
			ToastUtil.showToast(this, "未获取到数据");
		} else {
			result = responseSearchAirTicket.getResult();
			oneways = result.getOneways();
		}

		// Without a flight list there is nothing to show or count.
		if (oneways == null) {
			System.out.println("oneways==null");
			return;
		}

		// Caps the loop at the real number of flights so the last, partial page does not read past
		// the end.
		if (count > getAmount()) {
			lastCount = getAmount();
		} else
			lastCount = count;

		for (int i = count - AirConstant.pageCount; i < lastCount; i++) {

			onewayParam = oneways.get(i);
			map = new HashMap<String, Object>();
			// Reformats an eight-character flyOffDate as its first four, next two and last two
			// characters joined by dashes.
			map.put(
					"date",
					flyOffDate.trim().subSequence(0, 4)
							+ "-"
							+ (flyOffDate.trim()).substring(4, 6)
							+ "-"
							+ (flyOffDate.trim()).substring(6, 8));

			map.put("carrier", onewayParam.getCarrier().trim() + "/"
					+ onewayParam.getFlightCode().trim());

			// The first two characters of the begin time are the hours, e.g. "0930" becomes
			// "09:30".
			map.put(
					"beginTime",
					onewayParam.getBeginTime().trim().subSequence(0, 2)
							+ ":"
							+ (onewayParam.getBeginTime().trim()).substring(2));

			map.put("beginName", result.getBeginName().trim());

			// Drops the first character of the end time, then uses the next two as hours and the
			// rest as minutes.
			map.put(
					"endTime",
					onewayParam.getEndTime().trim().subSequence(1, 3)
							+ ":"
							+ (onewayParam.getEndTime().trim()).substring(3));

			map.put("endName", result.getEndName().trim());

			// Parsing to double and back adds a decimal part, e.g. "880" is shown as "￥880.0".
			double price = Double.valueOf(onewayParam.getTicketFree().trim());
			map.put("ticketFree", "￥" + String.valueOf(price));
			map.put("rebate", onewayParam.getRebate().trim());

			// The first two characters of the flight code pick the logo; changePhoto writes into
			// the current row map, so it must run after that map is created.
			String flightCode = onewayParam.getFlightCode().substring(0, 2);
			changePhoto(flightCode);
			list.add(map);
		}

		// The key list starts with "tvGo", the logo set by changePhoto, bound to R.id.tvGo.
		adapter = new SimpleAdapter(this, list,
				R.layout.business_airticketlist, new String[] { "tvGo",
						"carrier", "date", "beginTime", "beginName", "endTime",
						"endName", "ticketFree", "rebate" }, new int[] {
						R.id.tvGo, R.id.tvCarrier, R.id.tvDate,
						R.id.tvBeginTime, R.id.tvBeginName, R.id.tvEndTime,
						R.id.tvEndName, R.id.tvTicketFree, R.id.tvRebate });
		setListAdapter(adapter);

		// Once every flight is shown there is nothing more to load, so the footer is removed.
		if (count >= getAmount()) {
			listView.removeFooterView(loadingLayout);
		}

	}

	/**
	 * 改变照片
	 * 
	 * @param flightCode
	 */
	private void changePhoto(String flightCode) {
		if (flightCode.equals("CZ")) {
			map.put("tvGo", R.drawable.southern);
		} else if (flightCode.equals("ZH")) {
			map.put("tvGo", R.drawable.shenzhen);
		} else if (flightCode.equals("CA")) {
			map.put("tvGo", R.drawable.guoji);
		} else if (flightCode.equals("HU")) {
			map.put("tvGo", R.drawable.hainan);
		} else if (flightCode.equals("MU")) {
			map.put("tvGo", R.drawable.dongfang);
		} else if (flightCode.equals("MF")) {
			map.put("tvGo", R.drawable.xiamen);
		} else if (flightCode.equals("3U")) {
			map.put("tvGo", R.drawable.sichuan);
		} else if (flightCode.equals("8C")) {
			map.put("tvGo", R.drawable.dongxing);
		} else if (flightCode.equals("8L")) {
			map.put("tvGo", R.drawable.yunnan);
		} else if (flightCode.equals("BK")) {
			map.put("tvGo", R.drawable.aokai);
		} else if (flightCode.equals("CN")) {
			map.put("tvGo", R.drawable.daxinhua);
		} else if (flightCode.equals("EU")) {
			map.put("tvGo", R.drawable.chengdu);
		} else if (flightCode.equals("FM")) {
			map.put("tvGo", R.drawable.shanghai);
		} else if (flightCode.equals("G5")) {
			map.put("tvGo", R.drawable.huaxia);
		} else if (flightCode.equals("GS")) {
			map.put("tvGo", R.drawable.daxiakuai);
		} else if (flightCode.equals("HO")) {
			map.put("tvGo", R.drawable.jixiang);
		} else if (flightCode.equals("KN")) {
			map.put("tvGo", R.drawable.lianhe);
		} else if (flightCode.equals("JD")) {
			map.put("tvGo", R.drawable.jinlu);
		} else if (flightCode.equals("JR")) {
			map.put("tvGo", R.drawable.xingfu);
		} else if (flightCode.equals("KY")) {
			map.put("tvGo", R.drawable.kunm);
		} else if (flightCode.equals("NS")) {
			map.put("tvGo", R.drawable.dongbei);
		} else if (flightCode.equals("PN")) {
			map.put("tvGo", R.drawable.xibu);
		} else if (flightCode.equals("SC")) {
			map.put("tvGo", R.drawable.shandong);
		} else if (flightCode.equals("VD")) {
			map.put("tvGo", R.drawable.kunpeng);
		} else
			map.put("tvGo", R.drawable.list_left);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// SimpleAdapter uses the position as the row id, so id indexes straight into oneways.
		int i = (int) id;
		try {
			sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
			calendar = Calendar.getInstance();
			// Joins the flight date and begin time into yyyyMMddHHmm and moves it two hours
			// earlier, e.g. a 09:30 departure gives 07:30 that day.
			calendar.setTime(sdf.parse(flyOffDate
					+ oneways.get(i).getBeginTime().trim()));
			calendar.add(Calendar.MINUTE, -120);

		} catch (ParseException e) {
			System.out.println(e);
		}
		Date flytime = calendar.getTime();
		Date now = new Date();
		SimpleDateFormat flightdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		System.out.println(flightdf.format(now) + "----"
				+ flightdf.format(flytime));
		// Booking is allowed only if that two-hour-earlier time is still in the future.
		if (flytime.after(now)) {
			// One-way searches go straight to ordering; other ticket types first choose a return
			// flight and also need the return date.
			if (result.getTicketType().equals(
					ParamTypeConstants.AIRTICKET_TYPEONEWAY.getType())) {
				intent = new Intent(FlightListActivity.this,
						OrderAirTicketActivity.class);
				intent.putExtra("onewaysParam", oneways.get(i));
				intent.putExtra("result", result);
				intent.putExtra("flyOffDate", flyOffDate);
				startActivity(intent);
			} else {
				intent = new Intent(FlightListActivity.this,
						RtrFlightListActivity.class);
				intent.putExtra("onewaysParam", oneways.get(i));
				intent.putExtra("result", result);
				intent.putExtra("flyOffDate", flyOffDate);
				intent.putExtra("rtrFlyOffDate", rtrFlyOffDate);
				startActivity(intent);
			}
		} else {
			ToastUtil.showToast(this, "距离起飞时间小于两小时的票不能预订，请重新选择");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, SearchAirActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0, Menu_Exit, 0, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(this, SearchAirActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:

			intent = new Intent(this, MenuMoreActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:

			am.exitApp(FlightListActivity.this);

			break;
		}
		return true;
	}

}
