/*
 * Shows the payment menu as a list whose single row opens the phone top-up screen. The back key
 * and the options menu are handled by starting the target activity and finishing this one.
 * onCreate builds the list rows from titles and registers the activity with ActivitysManager.
 */
package com.selrilor.mpay.activity.payment;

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

public class PaymentActivity extends ListActivity {
	private ActivitysManager am = ActivitysManager.getInstance();
	/**
	 * Each entry becomes one list row, and its index is the id that onListItemClick switches on.
	 */
	private String[] titles = {"话费充值"};
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> map = null;
	private int[] img;
	private TextView tvTitle;
	private Class<?> cls = PaymentActivity.class;
	Intent intent;
	
	/**
	 * Menu.FIRST is 1, so the three items get ids 1, 2 and 3, which onOptionsItemSelected matches.
	 */
	private final static int Menu_Return = Menu.FIRST; // 返回
	private final static int Menu_More = Menu.FIRST + 1; // 更多
	private final static int Menu_Exit = Menu.FIRST + 2; // 退出
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		init();
		ActivitysManager.activityList.add(this);
	}
	
	/**
	 * initControl must run first, since initEvent writes the title into tvTitle.
	 */
	private void init() {
		// 初始化控件
		initControl();
		// 初始化控件事件
		initEvent();
	}
	
	private void initEvent() {
		// 设置顶部
		tvTitle.setText(this.getResources().getString(R.string.mainPayment));
		
		// 构造map
		for (int i = 0; i < titles.length; i++) {
			map = new HashMap<String, Object>();
			map.put("text", titles[i]);
			map.put("imgLeft", R.drawable.payment_phone);
			map.put("imgRight", R.drawable.list_right);
			list.add(map);
		}
		
		// 设置adapter
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.listcontent, new String[] { "text", "imgLeft",
						"imgRight" }, new int[] { R.id.tvName, R.id.imgLeft,
						R.id.imgRight });
		setListAdapter(adapter);
	}
	
	private void initControl() {
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// SimpleAdapter reports an item's position as its id, so id 0 is the first title, the
		// top-up entry; any other id does nothing.
		switch ((int) id) {
		case 0:
			// 话费充值
			Intent intent = new Intent(this, TopupDataActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes explicitly to MainActivity and finishes this screen instead of relying on
			// the back stack.
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0, Menu_Exit, 0, "退出");
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return: {
			// 返回
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case Menu_More: {
			// 更多
			intent = new Intent(this, MenuMoreActivity.class);
			// Class is Serializable, so this extra carries this activity's class to
			// MenuMoreActivity.
			intent.putExtra("resClassname", cls);
			startActivity(intent);
			finish();
			break;
		}
		case Menu_Exit: {
			// 退出
			am.exitApp(this);
			break;
		}
		}
		// Returns true for every item, including unknown ids, so the event always counts as
		// handled.
		return true;
	}
}
