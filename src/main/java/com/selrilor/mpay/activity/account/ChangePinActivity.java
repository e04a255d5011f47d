/*
 * Lets the user change the PIN held by the card that ISCIFService talks to. On creation, if the
 * service reports no card, the screen shows a dialog that cannot be cancelled and leads back to
 * AccountActivity. A click on OK checks the old PIN, then the new one, then the confirmation. It
 * then connects, calls changePIN and reads the reply's status code. Only "9000" counts as success,
 * which removes the old PIN from CheckSDPasswordData and stores the new one in the application
 * manager. The service and the data store are closed after every attempt, so each click connects
 * afresh.
 */
package com.selrilor.mpay.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.CheckSDPasswordData;
import com.selrilor.mpay.entity.sd.ApduResponse;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.SCIFService;

public class ChangePinActivity extends Activity {
	private ActivitysManager am = ActivitysManager.getInstance();
	private EditText editOldPin, editNewPin, editReNewPin;
	private Button btnOK;
	private ISCIFService service = SCIFService.getInstance();
	private Intent intent;
	private String error;
	
	private Class<?> cls = ChangePinActivity.class;
	
	/**
	 * Built with this screen as argument; closed in the finally block after each change attempt.
	 */
	private CheckSDPasswordData sdPasswordData = new CheckSDPasswordData(this);
	//菜单
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;
	private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_changepin);
		init();
		// Runs after init, so the button already has its listener even when the no-card dialog is
		// shown.
		hasSDCard();
		ActivitysManager.activityList.add(this);
	}
	
	private void init() {
		editOldPin = (EditText) findViewById(R.id.editOldPin);
		editNewPin = (EditText) findViewById(R.id.editNewPin);
		editReNewPin = (EditText) findViewById(R.id.editReNewPin);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new ChangePinOKClickListener());
	}
	
	/**
	 * Acts only when no card is found: it records false in the application manager, and its only
	 * button leads to AccountActivity. Nothing here sets the flag to true.
	 */
	private void hasSDCard(){
		if(!service.hasSDCard())
		{
			System.out.println("无SD卡");
			application.setHasSDcard(false);
			new AlertDialog.Builder(ChangePinActivity.this).setTitle("智能储存卡不存在!")
			.setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				intent = new Intent(ChangePinActivity.this,AccountActivity.class);
				startActivity(intent);
				finish();
				}}).show();
		}
	}
	/**
	 * 获取实体按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back opens AccountActivity and finishes instead of the default behaviour; Back and Menu
		// are consumed by returning true.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			intent = new Intent(this,AccountActivity.class);
			startActivity(intent);
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			super.openOptionsMenu();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0,Menu_More,0,"更多");
		menu.add(0,Menu_Exit,0,"退出");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(this,AccountActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(this,MenuMoreActivity.class);
			// Hands this screen's class to MenuMoreActivity under "resClassname".
			intent.putExtra("resClassname", cls);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			am.exitApp(this);
			break;
		}
		return true;
	}
	
	private final class ChangePinOKClickListener implements View.OnClickListener {

		public void onClick(View v) {
			final String oldPin = editOldPin.getText().toString();
			String newPin = editNewPin.getText().toString();
			String reNewPin = editReNewPin.getText().toString();
			
			// The first failing check shows its message as a toast and stops, so the card is
			// contacted only when all checks pass.
			if(!UserValidation.validPassword(oldPin)) {
				error = "PIN必须为6位数字";
				System.out.println("PIN必须为6位数字");
				ToastUtil.showToast(ChangePinActivity.this, error);
			}
			else if(!UserValidation.validPassword(newPin)) {
				error = "新的PIN必须为6位数字";
				System.out.println("新的PIN必须为6位数字");
				ToastUtil.showToast(ChangePinActivity.this, error);
			}
			else if(!newPin.equals(reNewPin)) {
				error = "两次PIN输入不一致";
				System.out.println("两次PIN输入不一致");
				ToastUtil.showToast(ChangePinActivity.this, error);
			}
			else {
				try {					
					// connect and changePIN run synchronously inside the click handler, and the
					// dialogs open after they return.
					service.connect();
					ApduResponse res = service.changePIN(oldPin, newPin);
					// The constant comes first, so a null status code falls to the else branch
					// instead of throwing here.
					if("9000".equals(res.getResponseStatusCode())) {
						System.out.println("PIN修改成功");
						// Removes the entry stored under the old PIN and keeps the new PIN in the
						// application manager for later use.
						sdPasswordData.delete(oldPin);
						application.setSDcardPassword(newPin);
						new AlertDialog.Builder(ChangePinActivity.this).setTitle("温馨提示")
						.setMessage("PIN修改成功")
						.setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() { 
                         public void onClick(DialogInterface dialog, int which) { 
                        	 intent = new Intent(ChangePinActivity.this,AccountActivity.class);
                        	 startActivity(intent);
                        	 finish();
                           } }).show();
					}
					else {
						// Other codes are turned into text by PropertiesUtil. The null button
						// listener only closes the dialog, so the user can retry.
						String code = res.getResponseStatusCode();
						String value = PropertiesUtil.getSCIFResponseMessage(code);
						System.out.println(value);
						new AlertDialog.Builder(ChangePinActivity.this).setTitle("温馨提示")
						.setMessage(value)
						.setCancelable(false).setPositiveButton("确定",null).show();
					}
				} catch(Exception e) {
					// On an exception a toast tells of the error and the screen stays open.
					e.printStackTrace();
					System.out.println(e);
					ToastUtil.showToast(ChangePinActivity.this, R.string.Unknown_Error);
				} finally {
					// Runs on success, on a failed status and on an exception, so the service and
					// the data store are closed on every path.
					service.close();
					sdPasswordData.close();
				}
			}
		}
	}
}
