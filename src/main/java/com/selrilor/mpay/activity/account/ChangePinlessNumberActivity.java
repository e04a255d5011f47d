/*
 * Shows which mobile number is bound to the current agent and lets the user bind a new one. On
 * creation it looks up the bound number through UserInfoData by agent number and shows a
 * placeholder when none is found. A click checks the typed number with validMobilePhone and calls
 * binding for the agent. On success, confirming the dialog stores the number in the application
 * manager and returns to AccountActivity. On failure or an exception a message appears and the
 * screen stays open. UserInfoData is closed after each attempt.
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
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

public class ChangePinlessNumberActivity extends Activity {

	private ActivitysManager am = ActivitysManager.getInstance();
	private EditText editOldPin;
	private TextView tvNewPin;
	private TextView tvOldPin;
	private Button btnOK;
	private Intent intent;
	/**
	 * Number shown in the label: the stored binding, or the placeholder when the lookup returns
	 * null.
	 */
	private String Mobile = null;
	/**
	 * Kept in a field so the success dialog's listener can read it after onClick returns.
	 */
	private String inputMobile = null;
	private String error;
	private Class<?> cls = ChangePinlessNumberActivity.class;
	
	/**
	 * Built with this screen as argument; used by init for the lookup and by each click for
	 * binding.
	 */
	private UserInfoData uif = new UserInfoData(this);
	private SelrilorApplicationManager applicationManager = SelrilorApplicationManager.getInstance();
	
	//菜单
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_pinlessnumber);
		init();
		ActivitysManager.activityList.add(this);
	}
	
	private void init() {
		editOldPin = (EditText) findViewById(R.id.editOldPin);
		tvNewPin = (TextView) findViewById(R.id.tvNewPin);
		tvOldPin = (TextView) findViewById(R.id.tvOldPin);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new BindingMobileOKOnClickListener());
		
		try{
			// If the lookup throws, Mobile stays null and the label shows the text "null", because
			// string concatenation renders null that way.
			Mobile = uif.selectBindingMobile(applicationManager.getAgentNumber());
			System.out.println("mobile:"+Mobile);
			if(Mobile == null){
				Mobile = "未绑定";
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println(e);
		}
		tvNewPin.setText("已绑定手机号:"+Mobile);
	}
	
	/**
	 * 获取实体按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back opens AccountActivity and finishes, replacing the default behaviour; Back and Menu
		// both return true.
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
	private final class BindingMobileOKOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			
			// The number to bind is read from the field named editOldPin.
			inputMobile = editOldPin.getText().toString();
			
			// An invalid number only shows a toast; binding is not called.
			if(!UserValidation.validMobilePhone(inputMobile)){
				error = "绑定的手机号必须为11位数字";
				System.out.println("绑定的手机号必须为11位数字");
				ToastUtil.showToast(ChangePinlessNumberActivity.this, error);
				
			}else{
				try{
					// binding reports success as a boolean; false leads to the failure dialog,
					// while an exception leads to the toast below.
					boolean bound = uif.binding(applicationManager.getAgentNumber(), inputMobile);
					if(bound){
						new AlertDialog.Builder(ChangePinlessNumberActivity.this).setTitle("温馨提示")
						.setMessage("绑定成功!")
						.setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() { 
                        public void onClick(DialogInterface dialog, int which) { 
                        	// The application manager is updated only when the user confirms the
                        	// dialog, not when binding returns.
                        	applicationManager.setBindingmobile(inputMobile);
                        	intent = new Intent(ChangePinlessNumberActivity.this,AccountActivity.class);
                        	startActivity(intent);
                        	finish();
                          } }).show();
						
					}else{
						new AlertDialog.Builder(ChangePinlessNumberActivity.this).setTitle("温馨提示")
						.setMessage("绑定失败!")
						.setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener() { 
	                        // Empty listener: OK only closes the dialog, so the user can edit the
	                        // number and retry.
	                        public void onClick(DialogInterface dialog, int which) { 
	                        	
	                          } }).show();
					}
				}catch(Exception e){
					e.printStackTrace();
					System.out.println(e);
					// An exception gives the same failure text as a false result, but as a toast.
					ToastUtil.showToast(ChangePinlessNumberActivity.this, "绑定失败!");
				} finally {
					// Closes UserInfoData after each attempt, whether it succeeded, failed or
					// threw.
					uif.close();
					
				}
			}
		}
	}

}
