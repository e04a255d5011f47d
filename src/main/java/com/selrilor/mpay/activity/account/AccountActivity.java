/*
 * Shows the account menu as a list built from AccountBusinessEnum and opens the matching screen
 * when a row is tapped. initEvent adds one row per enum constant in enum order. It keeps all ten
 * rows when the application manager reports an SD card, and only codes 0 to 3 otherwise.
 * onListItemClick maps the tapped row's id back to the same code constants to pick the target
 * activity. Every navigation, including the back key and the return menu item, starts a new
 * activity and finishes this one instead of relying on the back stack.
 */
package com.selrilor.mpay.activity.account;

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
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountActivity extends ListActivity {
	private ActivitysManager am = ActivitysManager.getInstance();

	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;
	/**
	 * Row ids handled in onListItemClick; each must equal the code of the enum constant with the
	 * same name, because rows are built in enum order and the tapped row's id is compared against
	 * these values.
	 */
	private static final int ACCOUNT_CHARGE = 0;

	private static final int CHANGE_LOGIN_PASS = 1;

	private static final int CHANGE_PAY_PASS = 2;

	private static final int ACCOUNT_INFO = 3;

	private static final int BANKCARD_BALANCE = 4;

	private static final int CHANGE_BANKCARD_NAME = 5;

	private static final int CHANGE_DEFAULT_BANKCARD = 6;

	private static final int CHANGE_PIN = 7;

	private static final int PINLESS_NUMBER = 8;

	private static final int ACCOUNT_CANCELSDAUTO = 9;

	private TextView tvTitle;
	private Intent intent;

	private SelrilorApplicationManager application = SelrilorApplicationManager
			.getInstance();

	private HashMap<String, Object> map;

	/**
	 * Left-hand icons indexed by enum code, so there must be one entry for each code from 0 to 9;
	 * a constant with code 10 or more would throw ArrayIndexOutOfBoundsException in initEvent.
	 */
	private int[] pic = new int[] { R.drawable.account_recharge,
			R.drawable.account_login_password,
			R.drawable.account_payment_password, R.drawable.account_inquiry,
			R.drawable.list_left, R.drawable.list_left, R.drawable.list_left,
			R.drawable.list_left, R.drawable.list_left, R.drawable.list_left, };

	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@SuppressWarnings("unchecked")
	private Class<?> cls = AccountActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		init();
		// Registers this screen in the shared activity list kept by ActivitysManager.
		ActivitysManager.activityList.add(this);
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initEvent() {
		tvTitle.setText(getResources().getString(R.string.mainAccount));

		// Without an SD card only the first four entries are offered
		for (AccountBusinessEnum accountBusinessEnum : AccountBusinessEnum
				.values()) {
			if (application.getHasSDcard() || accountBusinessEnum.getCode() <= 3) {
				// A fresh map per row is needed, because list.add stores the reference; reusing
				// one map would make every row show the last entry.
				map = new HashMap<String, Object>();
				map.put("text", accountBusinessEnum.getName());
				map.put("imgLeft", pic[accountBusinessEnum.code]);
				map.put("imgRight", R.drawable.list_right);
				list.add(map);
			}
		}

		// Binds each map's text, imgLeft and imgRight keys, in that order, to the tvName, imgLeft
		// and imgRight views of the listcontent layout.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.listcontent, new String[] { "text", "imgLeft",
						"imgRight" }, new int[] { R.id.tvName, R.id.imgLeft,
						R.id.imgRight });

		setListAdapter(adapter);

	}

	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// SimpleAdapter reports the row position as the item id. Filtering only drops codes above
		// 3, which come last in the enum, so the position equals the code. For example, without an
		// SD card the third row has id 2 and opens ChangePayPswActivity; this branch handles only
		// ids 0 to 3, matching the four rows built without a card.
		if (!application.getHasSDcard()) {
			switch ((int) id) {
			case ACCOUNT_CHARGE:
				intent = new Intent(this, TopupActivity.class);
				startActivity(intent);
				finish();
				break;
			case CHANGE_LOGIN_PASS:
				intent = new Intent(this, ChangeLoginPswActivity.class);
				startActivity(intent);
				finish();
				break;
			case CHANGE_PAY_PASS:
				intent = new Intent(this, ChangePayPswActivity.class);
				startActivity(intent);
				finish();
				break;

			case ACCOUNT_INFO:
				intent = new Intent(this, AccountInformationActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		} else {
			// With an SD card all ten rows exist, so ids 4 to 9 also lead to the bank card, PIN
			// and remaining screens.
			switch ((int) id) {
			case ACCOUNT_CHARGE:
				intent = new Intent(this, TopupActivity.class);
				startActivity(intent);
				finish();
				break;
			case CHANGE_LOGIN_PASS:
				intent = new Intent(this, ChangeLoginPswActivity.class);
				startActivity(intent);
				finish();
				break;
			case CHANGE_PAY_PASS:
				intent = new Intent(this, ChangePayPswActivity.class);
				startActivity(intent);
				finish();
				break;

			case ACCOUNT_INFO:
				intent = new Intent(this, AccountInformationActivity.class);
				startActivity(intent);
				finish();
				break;

			case BANKCARD_BALANCE:
				intent = new Intent(this, AccountbankbalanceActivity.class);
				startActivity(intent);
				finish();
				break;

			case CHANGE_BANKCARD_NAME:
				intent = new Intent(this, ChangeCardNameActivity.class);
				startActivity(intent);
				finish();
				break;
			case CHANGE_DEFAULT_BANKCARD:
				intent = new Intent(this, ChangeDefaultBankCardActivity.class);
				startActivity(intent);
				finish();
				break;
			case CHANGE_PIN:
				intent = new Intent(this, ChangePinActivity.class);
				startActivity(intent);
				finish();
				break;
			case PINLESS_NUMBER:
				intent = new Intent(this, ChangePinlessNumberActivity.class);
				startActivity(intent);
				finish();
				break;
			case ACCOUNT_CANCELSDAUTO:
				intent = new Intent(this, AccountCancelSDAuto.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Back jumps explicitly to MainActivity and Menu opens the options menu; both consume the key
	 * by returning true, while every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// These item ids are the values onOptionsItemSelected switches on.
		menu.add(Menu.NONE, Menu_Return, Menu.NONE, "返回");
		menu.add(Menu.NONE, Menu_More, Menu.NONE, "更多");
		menu.add(Menu.NONE, Menu_Exit, Menu.NONE, "退出");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();

			break;
		case Menu_More:
			intent = new Intent(this, MenuMoreActivity.class);
			// Passes this class as a Serializable extra under resClassname, so MenuMoreActivity
			// receives the class of the screen it was opened from.
			intent.putExtra("resClassname", cls);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			// Exit goes through ActivitysManager; this method does not call finish itself in that
			// case.
			am.exitApp(this);
			break;

		}
		return true;
	}

	/**
	 * Each constant pairs a code with the label shown in the list; the code serves both as the
	 * index into pic and as the row id in onListItemClick.
	 */
	public enum AccountBusinessEnum {
		ACCOUNT_CHARGE(0, "账户充值"), CHANGE_LOGIN_PASS(1, "修改登录密码"), CHANGE_PAY_PASS(
				2, "修改支付密码"), ACCOUNT_INFO(3, "账户信息查询"), BANKCARD_BALANCE(4,
				"银行卡余额查询"), CHANGE_BANKCARD_NAME(5, "修改银行卡名称"), CHANGE_DEFAULT_BANKCARD(
				6, "设置默认银行卡"), CHANGE_PIN(7, "修改PIN"), PINLESS_NUMBER(8, "绑定手机号"), ACCOUNT_CANCELSDAUTO(
				9, "取消SD卡记住密码");

		private int code;
		private String name;

		public int getCode() {
			return code;
		}

		/**
		 * The setters change a shared constant for every user of the enum; altering code would
		 * shift both its icon and its id-to-screen mapping.
		 */
		public void setCode(int code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private AccountBusinessEnum(int code, String name) {
			this.code = code;
			this.name = name;
		}
	}
}
