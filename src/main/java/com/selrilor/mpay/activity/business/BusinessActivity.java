/*
 * Shows the business menu as a list of two rows. Each row is built from a title, the icon at the
 * same index in pic, and a shared right arrow. Tapping the first row opens SearchAirActivity, and
 * tapping the second opens BusinesslogActivity, finishing this screen. Back and "返回" go to
 * MainActivity, "更多" goes to MenuMoreActivity and "退出" goes to ActivitysManager.exitApp.
 */
package com.selrilor.mpay.activity.business;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessActivity extends ListActivity {
	private ActivitysManager am = ActivitysManager.getInstance();
	private TextView tvTitle;
	private Intent intent;
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	/**
	 * titles and pic are matched by index. pic must be at least as long as titles, or the loop in
	 * initEvent throws.
	 */
	private String[] titles = new String[] { "机票订购", "订单查询" };
	private int[] pic = new int[] { R.drawable.business_air,
			R.drawable.business_order };
	/**
	 * Rows are appended in initEvent, which runs once per onCreate, so each instance holds exactly
	 * one entry per title.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * A fresh map is assigned on each loop pass, so list never holds the same map twice.
	 */
	private HashMap<String, Object> map = null;
	@SuppressWarnings("unused")
	private int[] img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		init();
		// 记录这是第几个Activity
		ActivitysManager.activityList.add(this);
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initEvent() {
		tvTitle.setText(this.getResources().getString(R.string.mainBusiness));
		// For example, i = 0 gives text "机票订购" with the icon business_air, and i = 1 gives "订单查询"
		// with business_order.
		for (int i = 0; i < titles.length; i++) {
			map = new HashMap<String, Object>();
			map.put("text", titles[i]);
			map.put("imgLeft", pic[i]);
			map.put("imgRight", R.drawable.list_right);
			list.add(map);
		}

		// 定义适配器
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.listcontent,
				new String[] { "text", "imgLeft", "imgRight" }, new int[] {
						R.id.tvName, R.id.imgLeft, R.id.imgRight });
		// The keys "text", "imgLeft" and "imgRight" map in order onto tvName, imgLeft and imgRight
		// in R.layout.listcontent.
		setListAdapter(adapter);
	}

	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// SimpleAdapter uses the row position as the id, so 0 is the first entry in titles and 1 the
		// second. Reordering titles means reordering these cases.
		switch ((int) id) {
		case 0:
			intent = new Intent(BusinessActivity.this,
					SearchAirActivity.class);
			startActivity(intent);
			finish();
			break;
		case 1:
			intent = new Intent(BusinessActivity.this, BusinesslogActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获back和menu键
		boolean handled = true;
		// Back returns to MainActivity instead of the default back action. Menu opens the options
		// menu, and other keys fall through to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(BusinessActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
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
		// The ids Menu.FIRST, +1 and +2 match the items added in onCreateOptionsMenu, and true is
		// returned for every item.
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(BusinessActivity.this, MainActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case Menu_More:
			intent = new Intent(BusinessActivity.this, MenuMoreActivity.class);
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
