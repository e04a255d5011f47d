/*
 * A one-way flight search screen. It shows the departure city, arrival city and outbound date kept
 * in AirConstant, and sends the user to the city picker or the calendar, closing itself each time.
 * On confirm it checks the input, shows a spinner and runs the search on a worker thread. The
 * worker hands the result to a main-thread handler through the response field. The handler then
 * opens the flight list or shows a toast.
 */
package com.selrilor.mpay.activity.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.business.calendar.CalendarActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.dto.SearchAirTicketDTO;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectAirOneActivity extends Activity {
	/**
	 * Used only by the Exit menu item to close the app.
	 */
	private ActivitysManager am = ActivitysManager.getInstance();

	private Intent intent;
	private Calendar calendar;
	private Calendar calendarFly;
	private boolean flag;
	private String strMonth;
	private String strDay;
	/**
	 * Never reassigned here, so every search and the flight list receive the one-way type.
	 */
	private String type = ParamTypeConstants.AIRTICKET_TYPEONEWAY.getType();
	private String beginCity = "";
	private String endCity = "";
	/**
	 * flyOffDate is replaced in initControl; flyOffTime keeps "0" and is sent with the search as
	 * it is.
	 */
	private String flyOffDate = "0";
	private String rtrFlyOffDate = "0";
	private String flyOffTime = "0";
	private String rtrFlyOffTime = "0";
	/**
	 * Sent as the search's max count; setMaxCount can change it before confirm.
	 */
	private String maxCount = "99";
	/**
	 * Reassigned in initControl on each creation from AirConstant; null there means no date was
	 * chosen yet.
	 */
	public static ArrayList<String> goTimeDate = null;

	/**
	 * Written by the search thread and read by the handler once the thread has finished writing
	 * it.
	 */
	private ResponseSearchAirTicket response;
	private Date flyTime;
	private SimpleDateFormat sdf;
	private SearchAirTicketDTO map;
	private IUserService iUserService = UserService.getInstance();
	private ImageView imgBtnGo;
	private ImageView imgBtnArrive;
	private TextView tvGoCity;
	private TextView tvArriveCity;
	private TextView tvGodate;
	private TextView tvGodate1;
	private Button btnOK;
	private ProgressDialog pBar;

	/**
	 * Consecutive ids from Menu.FIRST, matched in onOptionsItemSelected.
	 */
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_airticketone);
		init();
		ActivitysManager.activityList.add(this); // 将当前Activity添加到activityList中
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
	 * Order matters: initEvent attaches listeners and sets text on views that initControl must
	 * look up first.
	 */
	private void init() {
		initControl();
		initEvent();
	}

	private void initEvent() {
		imgBtnGo.setOnClickListener(new ImgBtnGoOnClickListener());
		imgBtnArrive.setOnClickListener(new ImgBtnArriveOnClickListener());
		tvArriveCity.setOnClickListener(new ImgBtnArriveOnClickListener());
		tvGodate.setOnClickListener(new TvGoDateOnclickListener());
		tvGoCity.setOnClickListener(new ImgBtnGoOnClickListener());
		btnOK.setOnClickListener(new OKButtonOnClickListener());
		tvGodate1.setOnClickListener(new TvGoDateOnclickListener());
		// The city codes are kept for the equality check and the request, while the text views
		// show the display names.
		beginCity = AirConstant.getBeginCity();
		tvGoCity.setText(AirConstant.getBtnBeginArea());
		endCity = AirConstant.getEndCity();
		tvArriveCity.setText(AirConstant.getBtnEndArea());

	}

	private void initControl() {
		imgBtnGo = (ImageView) findViewById(R.id.imgbtnGo);
		imgBtnArrive = (ImageView) findViewById(R.id.imgbtnArrive);
		tvGodate1 = (TextView) findViewById(R.id.tvGodate1);
		tvGoCity = (TextView) findViewById(R.id.tvGocity);
		btnOK = (Button) findViewById(R.id.btnOK);
		tvGodate = (TextView) findViewById(R.id.tvGodate);
		tvArriveCity = (TextView) findViewById(R.id.tvArrivecity);
		// Uses the chosen date if there is one, otherwise the default. The first three entries are
		// joined with "-" for display and with nothing for flyOffDate. That matches the yyyyMMdd
		// string compared on confirm only when the parts are 4, 2 and 2 digits.
		goTimeDate = AirConstant.getGoTimeDate();
		if (goTimeDate != null) {
			tvGodate1.setText(AirConstant.getGoTimeDate().get(0) + "-"
					+ AirConstant.getGoTimeDate().get(1) + "-"
					+ AirConstant.getGoTimeDate().get(2));
			flyOffDate = AirConstant.getGoTimeDate().get(0)
					+ AirConstant.getGoTimeDate().get(1)
					+ AirConstant.getGoTimeDate().get(2);
		} else {
			tvGodate1.setText(AirConstant.getDefaultTimeDate().get(0) + "-"
					+ AirConstant.getDefaultTimeDate().get(1) + "-"
					+ AirConstant.getDefaultTimeDate().get(2));
			flyOffDate = AirConstant.getDefaultTimeDate().get(0)
					+ AirConstant.getDefaultTimeDate().get(1)
					+ AirConstant.getDefaultTimeDate().get(2);
		}
	}

	/**
	 * Back goes to BusinessActivity and closes this screen instead of the default back behavior;
	 * Menu opens the options menu; both report the key as handled, and other keys fall through to
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isUsed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, BusinessActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			isUsed = super.onKeyDown(keyCode, event);
		}
		return isUsed;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0, Menu_Exit, 0, "退出");
		return true;
	}

	/**
	 * Return and More each start their screen and finish this one; Exit goes through
	 * ActivitysManager; true is returned for any item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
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

	public String getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * The arrow image and the city text share this listener. Because the screen finishes, coming
	 * back creates it again, and initControl and initEvent reload the cities and date.
	 */
	public class ImgBtnGoOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			intent = new Intent(SelectAirOneActivity.this, AircityActivity.class);
			intent.putExtra("Area", "BeginArea");
			intent.putExtra("tab", "one");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The "Area" extra tells the picker which end to set; "tab" is "one" here as in the other
	 * pickers.
	 */
	public class ImgBtnArriveOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			intent = new Intent(SelectAirOneActivity.this, AircityActivity.class);
			intent.putExtra("Area", "EndArea");
			intent.putExtra("tab", "one");
			startActivity(intent);
			finish();
		}

	}

	private class OKButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			map = new SearchAirTicketDTO();
			
			// Equal codes mean the same city at both ends, so the search is refused.
			if (beginCity.equals(endCity)) {
				ToastUtil.showToast(SelectAirOneActivity.this,
						R.string.businesseEndCityError);
				return;
			} else {
				// Both strings are yyyyMMdd, so a string comparison orders them as dates; a date
				// equal to today passes, and only an earlier date is refused.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String currentDate = sdf.format(new Date(System.currentTimeMillis()));
				if (flyOffDate.compareTo(currentDate) < 0) {
					ToastUtil.showToast(SelectAirOneActivity.this,
							R.string.businesseFlyDateError);
					return;
				} else {
					map.setBeginCity(beginCity);
					map.setEndCity(endCity);
					map.setFlyOffDate(flyOffDate);
					map.setFlyOffTime(flyOffTime);
					map.setMaxCount(maxCount);
					map.setTicketType(type);
					// If building or showing the dialog throws, no thread is started and a generic
					// error toast is shown instead.
					try {
						pBar = new ProgressDialog(SelectAirOneActivity.this);
						pBar.setMessage("正在加载中,请稍等...");
						pBar.setCancelable(false);
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pBar.show();
						// Created inside onClick on the main thread, so handleMessage runs there
						// and may touch views and start activities.
						final Handler dialoghandler = new Handler() {
							public void handleMessage(Message msg) {
								pBar.dismiss();
								// Branches in order: success opens the flight list; null (no reply
								// or an exception) shows the timeout message; NO_SUCCESS builds a
								// no-direct-flight message from the two displayed city names; any
								// other code is looked up through PropertiesUtil.
								if (response != null
										&& response.getCode().equals(
												ResponseCodeEnum.SUCCESS
														.getCode())) {
									intent = new Intent(
											SelectAirOneActivity.this,
											FlightListActivity.class);
									// type stays one way and rtrFlyOffDate keeps its initial "0"
									// here, since this screen only sets the outbound date.
									intent.putExtra("responseParameter", response);
									intent.putExtra("flyOffDate", flyOffDate);
									intent.putExtra("rtrFlyOffDate",
											rtrFlyOffDate);
									intent.putExtra("type", type);
									startActivity(intent);
									finish();
								} else if (response == null) {
									ToastUtil.showToast(
											SelectAirOneActivity.this,
											R.string.isovertime_Message);
								} else if (response.getCode().equals(ResponseCodeEnum.NO_SUCCESS.getCode())) {
									ToastUtil.showToast(
											SelectAirOneActivity.this,
											"很抱歉，您搜索的"
													+ AirConstant
															.getBtnBeginArea()
													+ "到"
													+ AirConstant
															.getBtnEndArea()
													+ "没有直飞航班");
								} else {
									ToastUtil.showToast(
											SelectAirOneActivity.this,
											PropertiesUtil
													.getServerResponseMessage(response
															.getCode()));
								}
							}
						};
						Thread searchThread = new Thread() {
							public void run() {
								try {
									// Runs off the main thread; the result is handed over through
									// the response field, which the handler reads after
									// sendEmptyMessage. It is cleared first, so a search that
									// throws leaves it null.
									response = null;
									response = iUserService
											.searchAirTicket(map);
								} catch (Exception e) {
									System.out.println(e);
								}
								// Sent whether the search returned or threw, so the spinner is
								// always dismissed and one of the handler's branches always runs.
								dialoghandler.sendEmptyMessage(0);
							}
						};
						searchThread.start();
					} catch (Exception e) {
						ToastUtil.showToast(SelectAirOneActivity.this,
								R.string.Unknown_Error);
						System.out.println(e);
					}
				}
			}
		}
	}

	/**
	 * Shared by the date label and its second text view; the "gotime" extra asks the calendar for
	 * the outbound date.
	 */
	private class TvGoDateOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			intent = new Intent(SelectAirOneActivity.this, CalendarActivity.class);
			intent.putExtra("time", "gotime");
			intent.putExtra("tab", "one");
			startActivity(intent);
			finish();
		}
	}
}
