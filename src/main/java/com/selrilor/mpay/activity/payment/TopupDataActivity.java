/*
 * Collects the mobile number for a phone top-up, prefilled from the device's own line number or
 * picked from the contacts list. The OK listener validates the number and passes it on to
 * TopupNextActivity. The contact button loads all phone contacts into list and shows them in a
 * dialog; picking one normalises its number into editMobile. The fields list, map and mobile are
 * shared between the listeners and getContact, which rebuilds list on every click.
 */
package com.selrilor.mpay.activity.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TopupDataActivity extends Activity {
	private ActivitysManager am = ActivitysManager.getInstance();
	private EditText editMobile;
	private Button btnOK;
	private String error;
	private String mobile;
	private Intent intent;
	private Button btnContact;
	private ArrayList<HashMap<String, String>> list;
	private HashMap<String, String> map;
	private SimpleAdapter adapter;
	private Class<?> cls = TopupDataActivity.class;
	
	private final static int Menu_Return = Menu.FIRST; // 返回
	private final static int Menu_More = Menu.FIRST + 1; // 更多
	private final static int Menu_Exit = Menu.FIRST + 2; // 退出
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_topup);
		init();
		ActivitysManager.activityList.add(this);
	}
	
	/**
	 * initControl must run first, because it finds the buttons that initEvent attaches listeners
	 * to.
	 */
	private void init() {
		// 初始化控件
		initControl();
		// 初始化控件事件
		initEvent();
	}

	private void initEvent() {
		// 设置下一步
		btnOK.setOnClickListener(new OKButtonOnClickListener());
		
		// 设置联系人
		btnContact.setOnClickListener(new ContactOnclickListener());
	}

	private void initControl() {
		// 初始化确认按钮
		btnOK = (Button) this.findViewById(R.id.btnOK);
		// 初始化手机号码
		editMobile = (EditText) this.findViewById(R.id.editMobile);
		// 初始化联系人
		btnContact = (Button) this.findViewById(R.id.btnContact);
		
		// 设置手机号
		getNum();
	}
	
	// 获取手机号
	private void getNum() {
		// getLine1Number may return null or an empty string when the SIM does not expose its
		// number, in which case the user has to type the number.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String tel = tm.getLine1Number(); // 获取本机号码
		editMobile.setText(tel);
	}
	
	// 提取联系人信息
	private void getContact() {
		ContentResolver cr = this.getContentResolver();
		// Replaced on each call, so the dialog always reflects the current contacts.
		list = new ArrayList<HashMap<String, String>>();
		// 取得电话本中开始一项的光标
		Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, null, null, null);
		// Produces one map per phone row, so a contact with several numbers appears as several
		// entries.
		while (phone.moveToNext()) {
			String strPhoneNumber = phone
					.getString(phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			// 取得联系人名字
			String name = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			// Only spaces are removed here; dashes are stripped later, when a row is picked.
			String number = strPhoneNumber.replace(" ", "");
			map = new HashMap<String, String>();
			map.put("name", name);
			map.put("mobile", number);
			list.add(map);
		}
		// The cursor is needed only to copy rows into list, so it is closed right after the loop.
		phone.close();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns explicitly to PaymentActivity and finishes this screen.
			intent = new Intent(this, PaymentActivity.class);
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
			intent = new Intent(this, PaymentActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case Menu_More: {
			// 更多
			intent = new Intent(this, MenuMoreActivity.class);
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
		return true;
	}
	
	private class OKButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 检测手机号
			mobile = editMobile.getText().toString();
			// On success the text as typed is forwarded as the "mobile" extra and this screen
			// finishes; otherwise only a toast appears and the field keeps its text.
			if (UserValidation.validTelephone(mobile)) {
				intent = new Intent(TopupDataActivity.this, TopupNextActivity.class);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				finish();
			} else {
				error = TopupDataActivity.this.getResources().getString(R.string.ErrorMobileNumber);
				ToastUtil.showToast(TopupDataActivity.this, error);
			}
		}
		
	}
	
	private class ContactOnclickListener implements View.OnClickListener {
		/**
		 * Held so that the list's item listener can dismiss the dialog after a pick.
		 */
		AlertDialog dialog;
		
		@Override
		public void onClick(View v) {
			// 获取联系人信息
			getContact();
			// 设置adapter
			adapter = new SimpleAdapter(TopupDataActivity.this, list, R.layout.payment_contect,
					new String[] { "name", "mobile" }, new int[] { R.id.tvName, R.id.tvMobile });
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.payment_dialog_list,
					(ViewGroup) findViewById(R.id.linearList));
			ListView listView = (ListView) layout.findViewById(R.id.listDialog);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new listOnItemClickListener());
			dialog = new AlertDialog.Builder(TopupDataActivity.this).setTitle(
					"联系人列表").setView(layout).setNegativeButton("取消",
					null).show();
		}
		
		private class listOnItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				// SimpleAdapter ids equal positions, so id indexes the same list the dialog shows.
				String mobiles = list.get((int) id).get("mobile");
				mobiles = mobiles.replace("-", "");
				// 超过11位时去掉前3位（如国家代码）
				if (mobiles.length() > 11) {
					// For example "+8612345678901" has 14 characters, so the first three are
					// dropped and "12345678901" is left; numbers of 11 or fewer characters are
					// kept as they are.
					mobile = mobiles.substring(3);
				} else {
					mobile = mobiles;
				}
				editMobile.setText(mobile);
				// Closes the contacts dialog once the chosen number is in the field.
				dialog.dismiss();
			}
			
		}
	}
	
}
