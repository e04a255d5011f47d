/*
 * Shows air ticket orders as a list that loads in pages from a local database cache. On creation
 * it counts the cached orders. If there are none, a background thread fetches pages of 30 from the
 * user service and stores each order and its passenger locally, and then the main thread builds
 * the list. Rows are read from the cache one page at a time: scrolling near the end starts a short
 * delay thread, whose message makes the handler read the next slice and extend the adapter. While
 * rows are built, failed or unpaid orders older than ten minutes are marked cancelled locally and
 * a cancel request goes to the service. Tapping a row opens that order's details.
 */
package com.selrilor.mpay.activity.business;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.RequestParamConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.AirIndentInfoData;
import com.selrilor.mpay.dao.AirPerson_infoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecord;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchTradeRecordParam;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinesslogActivity extends ListActivity {
	private IUserService iUserService = UserService.getInstance();
	/**
	 * Last page number requested from the service. The fetch loop increments it before each
	 * request, so the first request asks for page 1.
	 */
	private int page = 0;
	private SelrilorApplicationManager application = SelrilorApplicationManager
			.getInstance();
	private AirPerson_infoData apid = new AirPerson_infoData(this);
	private ActivitysManager am = ActivitysManager.getInstance();
	/**
	 * Last cancel response, written by the background thread in updateRemote.
	 */
	private static ResponseAirTicket cancel;
	public static ResponseSearchTradeRecord responseSearchTradeRecord;
	private AirIndentInfoData aiid = new AirIndentInfoData(this);
	private Intent intent;
	/**
	 * Both cursors are opened and closed within a single call of initList or getAmount. They are
	 * not held between calls.
	 */
	private static Cursor cursor = null;
	private static Cursor countCursor = null;
	private ProgressDialog pBar;
	private List<ResponseSearchTradeRecordParam> result;
	private ResponseSearchTradeRecordParam resultParam;
	private String S_orderNo;
	private String S_Route;
	private String S_begin;
	private String S_end;
	private String S_Price;
	private Double S_oilFree;
	private Double S_taxPrice;
	private String S_State;
	private String S_ticketType;
	private String totalPrice;
	private String S_Time;
	private String S_RtrPrice;
	/**
	 * Row being built in initList. It is replaced for every row, while list keeps every row added
	 * by every load so far.
	 */
	private HashMap<String, Object> map;
	private String Times;
	private int tempState;
	private ListView listView;
	private String status;
	private View loadingLayout;// 布局
	private Thread mThread, thread;// 当前线程
	/**
	 * Number of pages read so far. It is 1 for the first read, the handler increments it before
	 * each further read, and it goes back to 1 once every stored row is shown.
	 */
	private int loadCount = 1;// 加载次数
	private int lastPosition = -1;// 列表滑到的最后一项
	/**
	 * Rows the list should show after the current load. It starts at one page and grows by
	 * pageCount per load, and the scroll listener compares against it.
	 */
	private int count = AirConstant.pageCount;// 数据数
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private String addTime;// 订单添加时间
	private int amount;// 本地数据数量
	private SimpleAdapter adapter;

	private TextView tvTitle;
	private TextView tvNoView;// 无数据显示

	/**
	 * Item ids for the options menu, matched in onOptionsItemSelected.
	 */
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		init();
		// Added to the shared activity list held by ActivitysManager.
		ActivitysManager.activityList.add(BusinesslogActivity.this);
	}

	@Override
	protected void onDestroy() {
		// The spinner goes with the screen, so a handler that runs later finds it closed.
		if (pBar != null) {
			pBar.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件和事件
	 */
	private void init() {
		initControl();
		initEvent();
	}

	/**
	 * 添加点击事件
	 */
	private void initEvent() {
		tvTitle.setText("订单查询");
		// The footer is added before any adapter is set. Older ListView versions only accept
		// footers added before setListAdapter. It is removed once every stored row is shown. It
		// is no order, so it is not selectable and a tap on it opens nothing.
		listView.addFooterView(loadingLayout, null, false);
		listView.setOnScrollListener(new listScrollListener());
		judge();
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvNoView = (TextView) findViewById(R.id.tvNoView);
		listView = (ListView) findViewById(android.R.id.list);
		loadingLayout = getLayoutInflater().inflate(R.layout.loadmore, null);
	}

	/**
	 * 判断是否有缓存
	 */
	private void judge() {
		int amount = getAmount();
		// An empty cache means the orders must come from the service first. Otherwise the first
		// page is read straight from the cache.
		if (amount == 0) {
			loadDataFromRemote();
		} else {
			initList(count);
		}
	}

	/**
	 * 在没有缓存时，使用网络访问获取数据。
	 */
	private void loadDataFromRemote() {
		try {
			// 创建一个进度条
			pBar = new ProgressDialog(this);
			pBar.setMessage("正在加载中,请稍等...");
			pBar.setCancelable(false);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 开始显示进度条
			pBar.show();
			// This handler is created on the main thread, so it closes the spinner and builds the
			// list there, and only after the fetch thread has finished every page.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 取消
					pBar.dismiss();
					initList(count);
				}
			};
			Thread judgeThread = new Thread() {
				public void run() {
					try {
						// Pages of 30 are requested from 1 upward and written to the local tables.
						// The loop stops at the first response whose code is not success, or at the
						// first request that throws or brings no response.
						do {
							page++;
							// 加载数据
							try {
								responseSearchTradeRecord = null;
								responseSearchTradeRecord = iUserService
										.searchTradeRecord("" + page, "30");
								if (responseSearchTradeRecord.getCode().equals(
										ResponseCodeEnum.SUCCESS.getCode())) {
									initRemote(responseSearchTradeRecord);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println(e);
							}
						} while (responseSearchTradeRecord != null
								&& responseSearchTradeRecord.getCode().equals(
										ResponseCodeEnum.SUCCESS.getCode()));
					} catch (Exception e) {
						System.out.println(e);
					}
					// Sent however the loop ended, so the list is built even after a failed fetch.
					// With nothing cached, it then shows the no data message.
					handler.sendEmptyMessage(0);// 执行耗时的方法之后发送消给handler
				}
			};
			judgeThread.start();
		} catch (Exception e) {
			ToastUtil.showToast(this, R.string.Unknown_Error);
			System.out.println(e);
		}
	}
	
	/**
	 * Counts every cached order row with a fresh query and closes the cursor and the DAO each
	 * time. The handler calls it several times per load.
	 */
	public int getAmount(){
		try {
			countCursor = aiid.select();
			amount = countCursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		} finally {
			countCursor.close();
			aiid.close();
		}
		return amount;
	}

	/**
	 * 把远程订单数据缓存到本地数据库
	 */
	private void initRemote(ResponseSearchTradeRecord responseSearchTradeRecord) {
		// Runs on the fetch thread. Each entry of the page becomes one order row in aiid and one
		// passenger row in apid, both keyed by the order number.
		result = responseSearchTradeRecord.getResult();
		for (int i = 0; i < result.size(); i++) {

			resultParam = result.get(i);

			Map<String, String> map = new HashMap<String, String>();
			map.put("AO_REQDATETIME",
					resultParam.getReqDateTime());
			map.put("AO_SERIALNUMBER",
					application.getSerialNumber());
			map.put("AO_TERMID", application.getTermid());
			map.put("AO_STATUS", resultParam.getPayStatus());
			map.put("AO_ORDERNO", resultParam.getOrderNo());
			map.put("AO_TICKETTYPE", resultParam.getTicketType());
			map.put("AO_BEGINCODE", resultParam.getBeginCode());
			map.put("AO_ENDCODE", resultParam.getEndCode());
			map.put("AO_OILFREE", resultParam.getOilFree());
			map.put("AO_TAXPRICE", resultParam.getTaxPrice());
			map.put("AO_CARRIER", resultParam.getCarrier());
			map.put("AO_FLYOFFDATE",
					resultParam.getFlyOffDate());
			map.put("AO_FLIGHTCODE",
					resultParam.getFlightCode());
			map.put("AO_BEGINTIME", resultParam.getBeginTime());
			map.put("AO_ENDTIME", resultParam.getEndTime());
			map.put("AO_REBATE", resultParam.getRebate());
			map.put("AO_AIRTYPE", resultParam.getAirType());
			map.put("AO_TICKETFREE",
					resultParam.getTicketFree());

			map.put("AO_RTR_CARRIER",
					resultParam.getRtrCarrier());
			map.put("AO_RTRFLYOFFDATE",
					resultParam.getRtrFlyOffDate());
			map.put("AO_RTRFLIGHTCODE",
					resultParam.getRtrFlightCode());
			map.put("AO_RTRBEGINCODE", resultParam.getRtrBeginCode());
			map.put("AO_RTRENDTIME", resultParam.getRtrEndTime());
			map.put("AO_RTRREBATE", resultParam.getRtrRebate());
			map.put("AO_RTRAIRTYPE", resultParam.getRtrAirType());
			map.put("AO_RTRTICKETFREE",
					resultParam.getRtrTicketFree());

			// The response code is the same for every row of one page.
			map.put("AO_CODE", responseSearchTradeRecord.getCode());
			map.put("AO_ADDTIME", resultParam.getAddTime());
			aiid.insert(map);
			// 缓存乘机人信息
			Map<String, String> personMap = new HashMap<String, String>();
			personMap.put("AO_ORDERNO", resultParam.getOrderNo());
			personMap.put("PI_NAME", resultParam.getPerson()
					.getName());
			personMap.put("PI_IDCODE", resultParam.getPerson()
					.getIdCard());
			personMap.put("PI_NUMBER", resultParam.getPerson()
					.getContactMobile());
			apid.insert(personMap);
			System.out.println("execute insetInfo");
		}
	}

	/**
	 * Reads rows from lastPosition + 1 to the end of aiid.select(count) and appends one display
	 * map per row to list. It then rebinds a new adapter over the whole list. The parameter
	 * shadows the count field.
	 */
	private void initList(int count) {
		try {
			// Each load starts at row (loadCount - 1) * pageCount. Taking pageCount as 10 for the
			// numbers: loadCount = 1 gives lastPosition = -1, so moveToNext begins at row 0.
			// loadCount = 3 gives lastPosition = 19, so it begins at row 20.
			lastPosition = (loadCount - 1) * AirConstant.pageCount - 1;
			cursor = aiid.select(count);
			cursor.moveToPosition(lastPosition);// 从数据库顶上开始加新数据可以直接moveto0
			// This counts every row in the cursor, not just the new slice, so the no data branch
			// runs only when the query returns nothing.
			int mount = cursor.getCount();
			if (mount >= 1) {
				while (cursor.moveToNext()) {
					S_orderNo = cursor.getString(cursor
							.getColumnIndex("ao_orderNo"));
					S_ticketType = cursor.getString(cursor
							.getColumnIndex("ao_ticketType"));
					S_begin = aiid.selectCity(cursor.getString(cursor
							.getColumnIndex("ao_beginCode")));
					S_end = aiid.selectCity(cursor.getString(cursor
							.getColumnIndex("ao_endCode")));
					S_oilFree = Double.valueOf(cursor.getString(cursor
							.getColumnIndex("ao_oilFree")));
					S_taxPrice = Double.valueOf(cursor.getString(cursor
							.getColumnIndex("ao_taxPrice")));
					S_Price = cursor
							.getString(cursor
									.getColumnIndex("ao_ticketFree"));
					S_Time = cursor.getString(cursor
							.getColumnIndex("ao_addTime"));
					// Status is stored as text and parsed to an int. Only 0 to 4 get a label
					// below, and any other value leaves S_State null.
					tempState = Integer.valueOf(cursor.getString(cursor
							.getColumnIndex("ao_status")));

					if (S_ticketType
							.equals(ParamTypeConstants.AIRTICKET_TYPERTR
									.getType())) {
						S_Route = S_begin + "-" + S_end + "(往返)";
					} else {
						S_Route = S_begin + "-" + S_end + "(单程)";
					}

					// 判断是否去过支付界面
					if (tempState == 1 || tempState == 2) {
						updateAirInfo(ResponseCodeEnum.SUCCESS.getCode(), S_orderNo);
					}

					// Keeps the text before the first space of the add time as the shown date.
					Times = S_Time.split(" ")[0];
					// 判断是不是返程，返程的话计算返程机票价
					S_RtrPrice = cursor
							.getString(
									cursor.getColumnIndex("ao_rtrTicketFree"))
							.trim();
					// An empty return fare becomes 0.0 so that Double.valueOf below does not
					// throw. For a one way order, the sum then adds nothing for the return leg.
					if (S_RtrPrice.equals("")) {
						S_RtrPrice = "0.0";
					}
					// 获得订单状态
					S_State = null;

					switch (tempState) {
					case 0:
						S_State = "支付成功";
						break;
					case 1:
						S_State = "支付失败";
						break;
					case 2:
						S_State = "未支付";
						break;
					case 3:
						S_State = "预订失败";
						break;
					case 4:
						S_State = "取消成功";
						break;
					}

					map = new HashMap<String, Object>();
					// These two keys differ only in case. S_orderNo holds the order number that
					// onListItemClick reads, and S_OrderNo holds the route text that the adapter
					// shows.
					map.put("S_orderNo", S_orderNo);
					map.put("S_OrderNo", S_Route);
					// Oil and tax are counted once per leg. A return trip with fare 800, return
					// fare 700 and oil and tax of 50 each gives 800 + 700 + 100 * 2 = 1700.0. A
					// one way trip with fare 800 gives 800 + 0.0 + 100 = 900.0.
					if (S_ticketType
							.equals(ParamTypeConstants.AIRTICKET_TYPERTR
									.getType())) {
						totalPrice = String
								.valueOf(Double.valueOf(S_Price)
										+ Double.valueOf(S_RtrPrice)
										+ (S_oilFree + S_taxPrice) * 2);
					} else {
						totalPrice = String.valueOf(Double.valueOf(S_Price)
								+ Double.valueOf(S_RtrPrice)
								+ (S_oilFree + S_taxPrice));
					}
					map.put("S_Price", "￥" + totalPrice);
					map.put("S_Time", Times);
					map.put("S_State", S_State);
					list.add(map);

				}

				// The adapter is rebuilt on every load. Because list still holds the earlier rows,
				// the new adapter shows all of them.
				adapter = new SimpleAdapter(
						this,
						list,
						R.layout.business_airticketloglist,
						new String[] { "S_OrderNo", // 按订单编号显示
								"S_Price", // 按订单总价显示
								"S_Time", // 按订单交易时间显示
								"S_State", // 按订单状态显示
						},
						new int[] { R.id.tvBusiness, R.id.tvPrice, R.id.tvTime,
								R.id.tvState });

				setListAdapter(adapter);
				// Once the requested count reaches the number of stored rows, nothing is left to
				// load, so the footer goes away.
				if (count >= getAmount()) {
					listView.removeFooterView(loadingLayout);
				}
			} else {
				tvNoView.setText("暂无交易记录");
				Toast.makeText(this, "亲,您还木有买过机票吧,所以无交易记录啦!", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		} finally {
			// The cursor and DAO are closed even when reading a row throws, which leaves the rows
			// added before the failure in list.
			cursor.close();
			aiid.close();
		}
	}

	class listScrollListener implements AbsListView.OnScrollListener {

		// 滚动状态改变时调用
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		// 滚动时一直回调 直到停止滚动时才停止回调,最后三个参数的意思分别为
		// firstVisibleItem 表示在当前屏幕显示的第一个listItem在整个listView里面的位置 从0开始
		// visibleItemCount 表示在现时屏幕可以见到的ListItem的个数 最后一个也包括在内
		// totalItemCount 表示ListView一共有多少项

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// This fires on every scroll callback while the last visible position is at or past
			// count. newThreadToLoad ignores the extra calls while a delay thread is alive.
			if (firstVisibleItem + visibleItemCount >= count) {
				newThreadToLoad();
			}
		}
	}

	/**
	 * 新建一个线程来加载数据
	 */
	private void newThreadToLoad() {
		// Only one delay thread runs at a time, so one scroll gesture triggers at most one load
		// per 1.5 s wait.
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread() {
				public void run() {
					try {
						Thread.sleep(1500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						System.out.println(e);
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			mThread.start();
		}
	}

	/**
	 * Created on the main thread, so it runs initList there. Every branch first advances the load
	 * counter, loadCount.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With pageCount 10, 25 stored rows and count 10, the first message gives loadCount 2.
			// Then 10 < 25 and 20 < 25, so rows 10 to 19 are read and count becomes 20. The next
			// gives loadCount 3 and 30 >= 25, so the remaining rows are read, the footer is
			// removed and count becomes 30. After that, 30 >= 25 only resets the counters.
			case 1:
				loadCount++;
				if (count < getAmount()
						&& loadCount * AirConstant.pageCount < getAmount()) {
					Log.i("count", count + "");
					initList(count + AirConstant.pageCount);
					adapter.notifyDataSetChanged();
					// count still holds the previous total here, so the list scrolls to the first
					// newly added row before count grows.
					listView.setSelection(count);
					count += AirConstant.pageCount;
				}

				else if (count < getAmount()
						&& loadCount * AirConstant.pageCount >= getAmount()) {
					initList(getAmount());
					adapter.notifyDataSetChanged();
					listView.setSelection(count);
					listView.removeFooterView(loadingLayout);
					count += AirConstant.pageCount;
				}

				else if (count >= getAmount()) {
					Log.i("i", loadCount + "");
					// Resetting lets a later initList start again from row 0.
					loadCount = 1;
					lastPosition = -1;
					listView.removeFooterView(loadingLayout);
				}

				break;
			}
		}
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The item is the HashMap built in initList. The footer is not selectable, so a tap always
		// lands on an order row.
		String S_orderNo = ((HashMap<String, String>) l
				.getItemAtPosition(position)).get("S_orderNo");
		// 创建打开新页面的Intent,并传递订单号参数.
		Intent intent = new Intent(this, BusinesslogDetails.class);
		intent.putExtra("S_orderNo", S_orderNo);
		// 打开新的Activity浏览页面
		startActivity(intent);
		finish();
	}

	/**
	 * 支付失败系统再次进行一次取消
	 */
	private void updateAirInfo(String Code, String orderNo) throws ParseException {
		// Keeps the first 14 digits (yyyyMMddHHmmss) of the stored add time; the order's age in
		// milliseconds is compared with ten minutes.
		addTime = aiid.selectAddTime(orderNo).replaceAll("[^0-9]", "").trim()
				.substring(0, 14);
		long dateTime = System.currentTimeMillis()
				- new SimpleDateFormat("yyyyMMddHHmmss").parse(addTime).getTime();
		// initList passes the success code, so this branch proceeds. Any other code is only
		// logged.
		if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {
			status = RequestParamConstants.ORDER_STATE_CANCELSUCCEED;
			// The limit is 10 * 60 * 1000 = 600000 ms. An order added 12 minutes ago (720000 ms)
			// is cancelled, while one added 5 minutes ago is left as it is.
			if (dateTime > 10 * 60 * 1000L) {
				try {
					aiid.update(status, orderNo, Code);
					// The tempState field is read by initList's switch right after this returns,
					// so the row shows the cancelled label.
					tempState = 4;
					updateRemote(orderNo);
				} catch (Exception e) {
					System.out.println(e);
				} finally {
					aiid.close();
					System.out.println("updateinfo:" + status + orderNo + Code);
				}
			} else {
				System.out.println("取消失败-时间未大于10分钟");
			}

		} else {
			System.out.println("取消失败");
		}
	}

	/**
	 * 同步远程服务器
	 * 
	 * @param orderNo
	 */
	private void updateRemote(final String orderNo) {
		// Only one cancel request runs at a time. A call made while one is still running sends
		// nothing for this order, even though the local row has already been updated.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread() {
				public void run() {
					try {
						// 更新远程status状态
						cancel = iUserService.cancelAirTicket(orderNo);
						if (cancel.getCode().equals(
								ResponseCodeEnum.SUCCESS.getCode())) {
							System.out.println("服务器--取消成功" + orderNo);
						}
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			};
			thread.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* true 如果我们已经完成了按下键，并不想让其他的监听消耗这个点击事件 */
		boolean bRet = true;
		// Back returns to BusinessActivity and closes this screen, and the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, BusinessActivity.class);
			// 打开Activity
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			/* 如果按下的不是返回键 我们就让父类处理这个事件 */
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, Menu_Return, Menu.NONE, "返回");
		menu.add(Menu.NONE, Menu_More, Menu.NONE, "更多");
		menu.add(Menu.NONE, Menu_Exit, Menu.NONE, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Return and More open their screen and close this one. Exit hands off to
		// ActivitysManager.exitApp.
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(this, BusinessActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(this, MenuMoreActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			am.exitApp(this);
			break;
		}
		return true;
	}

}
