/*
 * Lets the agent change the login password: the three entries are checked locally, then the change
 * request runs on a background thread and a main-thread Handler shows the outcome. The agent
 * number is read once from the application manager when the views are bound, and the thread stores
 * the server reply in the accountLogin field, which the Handler reads after the thread's single
 * message. A null reply, whether from an exception or none returned, is reported as a timeout; a
 * success code leads back to AccountActivity, and any other code shows its mapped server message.
 * Back and menu Return also go to AccountActivity and finish.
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

//用于修改登陆密码的界面
public class ChangeLoginPswActivity extends Activity {
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	/**
	 * Static, so one dialog reference is shared by every instance of this screen; each valid click
	 * replaces it with a new dialog.
	 */
	private static ProgressDialog pBar;
	private ActivitysManager am = ActivitysManager.getInstance();
	private Intent intent;
	private String oldPassword;
	private String newPassword;
	private String reNewPassword;
	private String error;
	private String agentNumber;
	private Button btnChange = null;
	private EditText editOldPassword = null;
	private EditText editNewPassword = null;
	private EditText editReNewPassword = null;
	/**
	 * Holds the most recent server reply; null means no reply arrived.
	 */
	private ResponseGeneral accountLogin;
	private IUserService iUserService = UserService.getInstance();
	private SelrilorApplicationManager application = SelrilorApplicationManager
			.getInstance();
	private Class<?> cls = ChangeLoginPswActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivitysManager.activityList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_changeloginpsw);
		init();
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initEvent() {
		btnChange.setOnClickListener(new ButtonBindingOnClickListener());
	}

	private void initControl() {
		btnChange = (Button) findViewById(R.id.btnChange);
		editOldPassword = (EditText) findViewById(R.id.editOldPassword);
		editNewPassword = (EditText) findViewById(R.id.editNewPassword);
		editReNewPassword = (EditText) findViewById(R.id.editReNewPassword);
		// Read only here, so a later change in the application manager is not seen until the
		// screen is created again.
		agentNumber = application.getAgentNumber();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(ChangeLoginPswActivity.this,
					AccountActivity.class);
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
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0, Menu_Exit, 0, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(ChangeLoginPswActivity.this,
					AccountActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(ChangeLoginPswActivity.this,
					MenuMoreActivity.class);
			intent.putExtra("resClassname", cls);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			am.exitApp(ChangeLoginPswActivity.this);
			break;
		default:
			break;
		}
		return true;
	}

	public class ButtonBindingOnClickListener implements View.OnClickListener {

		/** Finds related onscreen view and retrieves value. */
		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			oldPassword = editOldPassword.getText().toString();
			newPassword = editNewPassword.getText().toString();
			reNewPassword = editReNewPassword.getText().toString();
			// Checks run in order and stop at the first failure, showing one toast: old password
			// validity, new password validity, then the retyped match.
			if (!UserValidation.validPassword(oldPassword)) {
				error = getResources().getString(R.string.Error_oldPassword);
				ToastUtil.showToast(ChangeLoginPswActivity.this, error);
			} else if (!UserValidation.validPassword(newPassword)) {
				error = getResources().getString(R.string.Error_newPassword);
				ToastUtil.showToast(ChangeLoginPswActivity.this, error);
			} else if (!newPassword.equals(reNewPassword)) {
				error = getResources().getString(R.string.Error_PswNotMatch);
				ToastUtil.showToast(ChangeLoginPswActivity.this, error);
			} else {
				pBar = new ProgressDialog(ChangeLoginPswActivity.this);
				pBar.setMessage("正在加载中,请稍等...");
				pBar.setCancelable(false);
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pBar.show();
				// Created inside the click on the main thread, so handleMessage runs there; pBar
				// is dismissed before any branch runs.
				final Handler dialoghandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						pBar.dismiss();

						// The null check comes first so getCode is never called on a missing
						// reply; a SUCCESS code opens the success dialog, a null reply shows the
						// timeout toast, and any other code is looked up through PropertiesUtil.
						if (accountLogin != null
								&& accountLogin.getCode().equals(
										ResponseCodeEnum.SUCCESS.getCode())) {

							new AlertDialog.Builder(ChangeLoginPswActivity.this)
									.setTitle("温馨提示").setMessage("登录密码修改成功!")
									.setCancelable(false).setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													intent = new Intent(
															ChangeLoginPswActivity.this,
															AccountActivity.class);
													startActivity(intent);
													finish();

												}
											}).show();

						} else if (accountLogin == null) {
							ToastUtil.showToast(ChangeLoginPswActivity.this,
									R.string.isovertime_Message);
						} else {
							new AlertDialog.Builder(ChangeLoginPswActivity.this)
									.setTitle("温馨提示")
									.setMessage(
											PropertiesUtil
													.getServerResponseMessage(accountLogin
															.getCode()))
									.setCancelable(false).setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {

												// Empty listener: pressing OK only closes the dialog
												// and leaves the entered values for another try.
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						}
					}
				};

				// 清除上次请求的结果，请求失败时按超时处理
				accountLogin = null;
				Thread passwordThread = new Thread() {
					@Override
					public void run() {
						try {
							// Uses the password fields set on the main thread before start; if the
							// call throws, accountLogin stays null and the handler reports a
							// timeout.
							accountLogin = iUserService
									.updateLoginPassword(agentNumber,
											oldPassword, newPassword);
						} catch (Exception e) {
							System.out.println(e);
						}
						// Sent even after an exception, so the progress dialog is always
						// dismissed.
						dialoghandler.sendEmptyMessage(0);
					}
				};
				passwordThread.start();
			}

		}

	}
}
