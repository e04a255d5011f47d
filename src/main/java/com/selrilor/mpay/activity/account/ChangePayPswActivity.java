/*
 * Lets the signed-in agent change their payment password. A click on OK reads the three fields and
 * checks the old password, then the new one, then that the confirmation matches. Only if all three
 * checks pass does it show a spinner that cannot be cancelled. It then runs the update on a worker
 * thread, which stores the reply in a shared field and signals a Handler. The Handler closes the
 * spinner and shows success, a time-out toast or the server's message. The Back key and the menu
 * leave through AccountActivity, MenuMoreActivity or an app exit.
 */
package com.selrilor.mpay.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseGeneral;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

public class ChangePayPswActivity extends Activity{

	private ActivitysManager am = ActivitysManager.getInstance();
	
	private Button btnOK = null;
	private EditText editOldPassword = null;
	private EditText editNewPassword = null;
	private EditText editReNewPassword = null;
	
	/**
	 * Reply from the latest update call: written by the worker thread before it signals the
	 * handler, then read by the handler. A null value means no reply.
	 */
	private ResponseGeneral accountPayPsw;
	
	/**
	 * Read once in initControl and sent with every update request.
	 */
	private String agentNumber;
	private String oldPassword;
	private String newPassword;
	private String reNewPassword;
	private String error;
	private Intent intent ;
	
	private IUserService iUserService = UserService.getInstance();
	private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
	private static ProgressDialog pBar;
	
	private Class<?> cls = ChangePayPswActivity.class;
	//菜单
	private static final int Menu_Return = Menu.FIRST;
	/**
	 * Return, More and Exit take Menu.FIRST, +1 and +2, so the ids differ and
	 * onOptionsItemSelected can switch on them.
	 */
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_changepaypsw);
		
		// Must follow setContentView, because findViewById only finds views once the layout is
		// inflated.
		init();
		//加入集合类
		ActivitysManager.activityList.add(this);	
	}
	
	private void init(){
		initControl();
		// initControl runs first so btnOK is set before a listener is attached to it.
		initEvent();
	}
	
	private void initEvent(){
		btnOK.setOnClickListener(new ButtonBindingOnClickListener());
	}
	
	private void initControl(){
		btnOK = (Button) findViewById(R.id.btnOK);
		editOldPassword = (EditText) findViewById(R.id.editOldPassword);
		editNewPassword = (EditText) findViewById(R.id.editNewPassword);
		editReNewPassword = (EditText) findViewById(R.id.editReNewPassword);
		agentNumber = application.getAgentNumber();
	}
	
	/**
	 * 获取实体按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not use the default behaviour: it opens AccountActivity and finishes this
		// screen. Back and Menu return true to consume the key; other keys go to the superclass.
		boolean result = true;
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
			// Passes this screen's class to MenuMoreActivity under "resClassname".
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
	
	public class ButtonBindingOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			error = new String();
			oldPassword = editOldPassword.getText().toString();
			newPassword = editNewPassword.getText().toString();
			reNewPassword = editReNewPassword.getText().toString();
			// Checks stop at the first failure, which shows its own toast, so no request is sent
			// until every check passes.
			if(!UserValidation.validPassword(oldPassword)){
				error=getResources().getString(R.string.Error_oldPassword);
				ToastUtil.showToast(ChangePayPswActivity.this, error);
			}else if(!UserValidation.validPassword(newPassword)){
				error=getResources().getString(R.string.Error_newPassword);
				ToastUtil.showToast(ChangePayPswActivity.this, error);
			}else if(!newPassword.equals(reNewPassword)){
				error=getResources().getString(R.string.Error_PswNotMatch);
				ToastUtil.showToast(ChangePayPswActivity.this, error);
			}else { 
			
			pBar = new ProgressDialog(ChangePayPswActivity.this);//实例化对象
			pBar.setMessage("正在加载中,请稍等..."); 
			pBar.setCancelable(false);//设置不能取消. 
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置转圈风格 
			pBar.show();
			
			// Made inside onClick on the UI thread, so handleMessage runs there and may touch
			// views and dialogs, which the worker thread cannot.
			Handler dialoghandler = new Handler() { 
			public void handleMessage(Message msg) { 
				pBar.dismiss();//销毁对话框 
 
				// The null test comes first so getCode is never called on a missing reply.
				if (accountPayPsw!=null&&accountPayPsw.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())){ 
					
					new AlertDialog.Builder(ChangePayPswActivity.this).setTitle("温馨提示").setMessage("支付密码修改成功!")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						intent = new Intent(ChangePayPswActivity.this,AccountActivity.class);
						startActivity(intent);
						finish();
						} 
					}).show();
				}else if(accountPayPsw == null){
					ToastUtil.showToast(ChangePayPswActivity.this, R.string.isovertime_Message);
				}else{
					// Any other code is turned into text by PropertiesUtil. Its OK button only
					// closes the dialog, leaving the fields for another try.
					new AlertDialog.Builder(ChangePayPswActivity.this).setTitle("温馨提示").setMessage(PropertiesUtil.getServerResponseMessage(accountPayPsw.getCode()))
					.setPositiveButton("确定",new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
							} 
						}).show();
					}
				} 
			}; 
	
			// Cleared, so a retry that throws shows the time-out message, not the last response.
			accountPayPsw = null;
			// A thrown exception is printed and swallowed, leaving accountPayPsw null.
			Thread passwordThread = new Thread() { 
				public void run() { 
				try { 
					accountPayPsw = iUserService.updatePayPassword(agentNumber,oldPassword,newPassword);
				} catch (Exception e) { 
					System.out.println(e); 
				} 
				// Sent after the try/catch, so the spinner is dismissed whether the call succeeded
				// or threw.
				dialoghandler.sendEmptyMessage(0); 
				} 
			}; 
			passwordThread.start();
		}
		}
		
	}

}
