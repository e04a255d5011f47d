/*
 * Lets the user pick an air-travel city, either from a grid of hot cities read from AirCityData or
 * from an auto-complete box backed by a CityCursorAdpter. The launching intent's "Area" extra
 * decides whether a pick is stored through AirConstant as the departure ("BeginArea") or arrival
 * ("EndArea") city. In both cases SearchAirActivity is started with the trimmed name, the area
 * number, the side and the passed-through "tab" value, and this screen finishes. The back key and
 * the "返回" menu item return to SearchAirActivity with no extras.
 */
package com.selrilor.mpay.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.dao.AirCityData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AircityActivity extends Activity {
	/**
	 * Starts with a null cursor and is attached to autoCity in initEvent; its rows are read as
	 * Cursors with AP_NAME and AREANUMBER columns by the auto-complete click listener.
	 */
	private CityCursorAdpter adpter = new CityCursorAdpter(this, null);
	private AirCityData acd = new AirCityData(this);

	private GridView gridView;
	private AutoCompleteTextView autoCity;
	private TextView tvTitle;
	/**
	 * Static, so it is shared by every instance, but it is only used inside initGridView and is
	 * closed there in the finally block.
	 */
	private static Cursor cursor = null;
	private static String Title = "选择城市";
	private ActivitysManager am = ActivitysManager.getInstance();

	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;
	/**
	 * Filled from the "Area" extra. Only "BeginArea" and "EndArea" lead anywhere; with any other
	 * value a click on a city does nothing.
	 */
	private String NArea;
	/**
	 * Filled from the "tab" extra and forwarded unchanged to SearchAirActivity as "NTab".
	 */
	private String NTab;
	private String chosenCityName;
	private String chosenAreaNumber;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_aircity);
		init();
		// 记录这是第几个Activity
		ActivitysManager.activityList.add(this);
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		autoCity = (AutoCompleteTextView) findViewById(R.id.autoCity);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	private void initEvent() {
		tvTitle.setText(Title);
		// The grid is filled before the extras are read; this order is harmless because the click
		// listeners read NArea only when a city is tapped.
		initGridView();
		try {
			// 获得传过来的值
			intent = getIntent();
			NArea = (String) intent.getSerializableExtra("Area");
			NTab = (String) intent.getSerializableExtra("tab");
		} catch (Exception e) {
			System.out.println(e);
		}
		// 定义GridView点击事件
		gridViewItemClickListener();

		// 定义自动完成模块
		autoCity.setThreshold(1);
		autoCity.setAdapter(adpter);
		autoCityItemClickListener();
	}

	public void initGridView() {
		try {
			// Each hot-city row becomes a map holding "cityname" (shown) and "citynumber" (kept
			// for the click handler). The strings are copied out, so the grid no longer depends on
			// the cursor once it is closed below.
			cursor = acd.Hotcityselect();
			List<Map<String, Object>> cityList = new ArrayList<Map<String, Object>>();
			int cityNameColumn = cursor.getColumnIndex("AP_NAME");
			int cityNumberColumn = cursor.getColumnIndex("AREANUMBER");
			// 移动到第一行
			cursor.moveToFirst();
			// An empty result is already after the last row, so the loop is skipped and the grid
			// stays empty.
			while (cursor.isAfterLast() == false) {
				String Name = cursor.getString(cityNameColumn);
				String Number = cursor.getString(cityNumberColumn);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cityname", Name);
				map.put("citynumber", Number);
				cityList.add(map);
				// 游标扫到下一行
				cursor.moveToNext();

			}
			// 定义适配器
			SimpleAdapter adapter = new SimpleAdapter(this, cityList,
					R.layout.business_aircity_view, new String[] { "cityname" },
					new int[] { R.id.cityname });

			// Only "cityname" is bound to R.id.cityname; "citynumber" is not displayed and is read
			// back through getItemAtPosition when a cell is clicked.
			gridView.setAdapter(adapter);
		} catch (Exception e) {
			// 打印异常
			System.out.println(e);
		} finally {
			// Runs whether loading succeeded or threw, releasing the database and cursor once the
			// rows have been copied into cityList.
			if (acd != null) {// 关闭数据库
				acd.close();
			}
			// 关闭游标
			cursor.close();
		}
	}

	public void gridViewItemClickListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The item is one of the maps built in initGridView, so both keys hold the strings
				// read from AP_NAME and AREANUMBER.
				HashMap<String, Object> item = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				String cityname = (String) item.get("cityname");
				String areanumber = (String) item.get("citynumber");
				// For example, with "Area" = "BeginArea", the area number goes to setBeginCity,
				// the name goes to setBtnBeginArea, and "fVariable" is sent as "BeginArea".
				if (NArea.equals("BeginArea")) {
					chosenCityName = cityname.trim();
					chosenAreaNumber = areanumber.trim();
					AirConstant.setBeginCity(chosenAreaNumber);
					AirConstant.setBtnBeginArea(chosenCityName);
					intent = new Intent(AircityActivity.this,
							SearchAirActivity.class);
					intent.putExtra("variableOne", chosenCityName);
					intent.putExtra("variableTwo", chosenAreaNumber);
					intent.putExtra("fVariable", "BeginArea");
					intent.putExtra("NTab", NTab);
					startActivity(intent);
					finish();
				} else if (NArea.equals("EndArea")) {
					chosenCityName = cityname.trim();
					chosenAreaNumber = areanumber.trim();
					AirConstant.setEndCity(chosenAreaNumber);
					AirConstant.setBtnEndArea(chosenCityName);
					intent = new Intent(AircityActivity.this,
							SearchAirActivity.class);
					intent.putExtra("variableOne", chosenCityName);
					intent.putExtra("variableTwo", chosenAreaNumber);
					intent.putExtra("fVariable", "EndArea");
					intent.putExtra("NTab", NTab);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	// 自动完成模块添加事件监听
	public void autoCityItemClickListener() {
		autoCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The parent is the auto-complete's drop-down list, whose items are the adapter's
				// Cursor positioned at the chosen row.
				ListView listView = (ListView) parent;

				Cursor cs = (Cursor) listView.getItemAtPosition(position);
				String cityname = cs.getString(cs
						.getColumnIndex("AP_NAME")); // 获取指定行和列的值
				String areanumber = cs.getString(cs
						.getColumnIndex("AREANUMBER"));

				// The name and number are read before this close, so the later code works only on
				// the copied strings.
				cs.close();
				if (NArea.equals("BeginArea")) {
					chosenCityName = cityname.trim();
					chosenAreaNumber = areanumber.trim();
					AirConstant.setBeginCity(chosenAreaNumber);
					AirConstant.setBtnBeginArea(chosenCityName);
					intent = new Intent(AircityActivity.this,
							SearchAirActivity.class);
					intent.putExtra("variableOne", chosenCityName);
					intent.putExtra("variableTwo", chosenAreaNumber);
					intent.putExtra("fVariable", "BeginArea");
					intent.putExtra("NTab", NTab);
					startActivity(intent);
					finish();
				} else if (NArea.equals("EndArea")) {
					chosenCityName = cityname.trim();
					chosenAreaNumber = areanumber.trim();
					AirConstant.setEndCity(chosenAreaNumber);
					AirConstant.setBtnEndArea(chosenCityName);
					intent = new Intent(AircityActivity.this,
							SearchAirActivity.class);
					intent.putExtra("variableOne", chosenCityName);
					intent.putExtra("variableTwo", chosenAreaNumber);
					intent.putExtra("fVariable", "EndArea");
					intent.putExtra("NTab", NTab);
					startActivity(intent);
					finish();
				}
			}
		});

	}

	/**
	 * Back goes to SearchAirActivity instead of the default back action. Menu opens the options
	 * menu. Both return true so the key is treated as consumed, and other keys go to the default
	 * handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获back和menu键
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(AircityActivity.this, SearchAirActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	// menu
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
		// The ids Menu.FIRST, +1 and +2 are the three items added in onCreateOptionsMenu. Exit is
		// handed to ActivitysManager.exitApp, and true is returned for every item.
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(AircityActivity.this, SearchAirActivity.class);
			startActivity(intent);
			finish();
			break;

		case Menu_More:
			intent = new Intent(AircityActivity.this, MenuMoreActivity.class);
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
