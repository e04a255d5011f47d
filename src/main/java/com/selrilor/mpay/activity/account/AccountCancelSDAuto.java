/*
 * Cancels the remembered SD card password. Pressing OK deletes the stored record keyed by the
 * password held in SelrilorApplicationManager, then shows a dialog whose only button returns to
 * AccountActivity. The back key and the return menu item also go back to AccountActivity, while
 * the more and exit menu items follow the same pattern as the other account screens.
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

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.dao.CheckSDPasswordData;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

public class AccountCancelSDAuto extends Activity {
	private Intent intent;

	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	private Button btnOk = null;

	@SuppressWarnings("unchecked")
	private Class<?> cls = AccountCancelSDAuto.class;

	private SelrilorApplicationManager eAppmsg = SelrilorApplicationManager
			.getInstance();

	/**
	 * Created once with this activity as context; onClick closes it in its finally block after
	 * each delete attempt.
	 */
	private CheckSDPasswordData sdPasswordData = new CheckSDPasswordData(this);

	private ActivitysManager am = ActivitysManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_cancelsdauto);
		init();
		ActivitysManager.activityList.add(this);
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initEvent() {
		btnOk.setOnClickListener(new ButtonBindingOnClickListener());
	}

	public class ButtonBindingOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// If delete throws, the exception is only printed, no dialog appears and the user
				// stays on this screen.
				sdPasswordData.delete(eAppmsg.getSDcardPassword());
				// Not cancelable, so the user can leave only through the confirm button, which
				// opens AccountActivity and finishes this screen.
				new AlertDialog.Builder(AccountCancelSDAuto.this).setMessage(
						"取消成功，下次不再自动登录。").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								intent = new Intent(AccountCancelSDAuto.this,
										AccountActivity.class);
								startActivity(intent);
								finish();
							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
			} finally {
				// Runs whether the delete succeeded or failed, so the data helper is closed after
				// every click.
				sdPasswordData.close();
			}
		}
	}

	private void initControl() {
		btnOk = (Button) findViewById(R.id.btnOK);
	}

	/**
	 * Back is consumed and replaced by an explicit jump to AccountActivity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, AccountActivity.class);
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
		menu.add(Menu.NONE, Menu_Return, Menu.NONE, "返回");
		menu.add(Menu.NONE, Menu_More, Menu.NONE, "更多");
		menu.add(Menu.NONE, Menu_Exit, Menu.NONE, "退出");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return:
			intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			finish();

			break;
		case Menu_More:
			intent = new Intent(this, MenuMoreActivity.class);
			// Hands this class to MenuMoreActivity as the resClassname extra.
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

}
