/*
 * Shows the account's tecoin and aecoin balances after fetching them on a background thread.
 * onCreate builds the views and starts the query at once, behind a spinner the user cannot cancel.
 * The worker stores the response in balance, saves a local copy of the account values through uif,
 * and then signals a Handler on the UI thread. The Handler either fills the two TextViews or
 * returns to FinanceActivity with an error toast. The back key and the Return and More menu items
 * each replace this screen with another one and finish it.
 */
package com.selrilor.mpay.activity.finance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.event.SearchAccountInfo;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.constants.SearchBalanceType;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchBalance;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

public class RemainActivity extends Activity {
	private Intent intent;
	private TextView tvTitle, tvTecoinMoney, tvAecoinMoney;

	private ActivitysManager am = ActivitysManager.getInstance();
	private SelrilorApplicationManager application = SelrilorApplicationManager
			.getInstance();
	private UserInfoData uif = new UserInfoData(this);
	private SearchAccountInfo info = new SearchAccountInfo();
	private ProgressDialog pBar;
	/**
	 * Written by the worker thread and read by the Handler only after the worker's message
	 * arrives. Null means the query threw or returned nothing.
	 */
	private ResponseSearchBalance balance;
	private String tecoin = null;
	private String aecoin = null;
	/**
	 * Passed to MenuMoreActivity as the resClassname extra; a Class is Serializable, so putExtra
	 * accepts it.
	 */
	private Class cls = RemainActivity.class;
	
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_remain);
		init();
		// Registers this screen so ActivitysManager.exitApp can finish it; onDestroy removes it
		// again.
		ActivitysManager.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivitysManager.activityList.remove(this);
	}

	private void init() {
		initControl();
		initEvent();

	}

	private void initEvent() {
		tvTitle.setText(getResources().getString(R.string.mainFinance_remain));

		pBar = new ProgressDialog(RemainActivity.this);
		pBar.setMessage("正在查询中,请稍等...");
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();

		// Created here on the UI thread, so handleMessage runs there and can safely touch the
		// dialog and views that the worker thread must not.
		final Handler dialoghandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				pBar.dismiss();

				if (balance != null
						&& balance.getCode().equals(
								ResponseCodeEnum.SUCCESS.getCode())) {
					// The shown values come from the application object, not from the response;
					// the response only decides which branch runs.
					tecoin = application.getTecoin();
					aecoin = application.getAecoin();

					tvTecoinMoney.setText(tecoin);
					tvAecoinMoney.setText(aecoin);
				} else {
					// Null covers both an exception in the worker and a missing reply, and is
					// reported as a timeout. A non-success code is shown through its mapped server
					// message.
					if (balance == null) {
						intent = new Intent(RemainActivity.this, FinanceActivity.class);
						startActivity(intent);
						finish();
						ToastUtil.showToast(RemainActivity.this,
								R.string.isovertime_Message);
					} else {
						intent = new Intent(RemainActivity.this, FinanceActivity.class);
						startActivity(intent);
						finish();
						ToastUtil.showToast(RemainActivity.this, PropertiesUtil
								.getServerResponseMessage(balance.getCode()));
					}
				}

			}
		};
		Thread balanceThread = new Thread() {
			public void run() {
				try {
					balance = info
							.searchBalance(SearchBalanceType.TOTALPOINTS_MONEY
									.getType());
					try {

						// getNewDateTime must hold only digits. A NumberFormatException here
						// skips the local save but leaves the displayed result unchanged.
						long timel = Long.valueOf(application.getNewDateTime());
						String name = application.getRealName();
						// The name is cut to at most four characters: a seven-character name keeps
						// its first four, and a two-character name stays whole. A null name throws
						// here and skips the save, like any other failure.
						uif
								.update(
										application.getAgentNumber(),
										name.substring(0, Math.min(4, name.length())), application.getTecoin(),
										application.getAecoin(), application
												.getIntegral(), application
												.getTermid(), timel);
						System.out.println("uif---update");
					} catch (Exception e) {
						System.out.println(e);
					} finally {
						// Runs whether or not the update succeeded, on every path that reaches the
						// inner try.
						uif.close();
					}
				} catch (Exception e) {
					System.out.println(e);
				}
				// Sent after both try blocks whatever Exception occurred, so the spinner is
				// dismissed and the Handler decides the next screen.
				dialoghandler.sendEmptyMessage(0);
			}
		};
		balanceThread.start();
	}

	private void initControl() {
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTecoinMoney = (TextView) this.findViewById(R.id.tvTecoinMoney);
		tvAecoinMoney = (TextView) this.findViewById(R.id.tvAecoinMoney);
	}

	/**
	 * Back returns to FinanceActivity and Menu opens the options menu; both consume the key by
	 * returning true. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(RemainActivity.this, FinanceActivity.class);
			RemainActivity.this.startActivity(intent);
			finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} 
		else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0,Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0,Menu_Exit, 0, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu_Return:
			this.intent = new Intent(RemainActivity.this, FinanceActivity.class);
			RemainActivity.this.startActivity(intent);
			RemainActivity.this.finish();
			break;
		case Menu_More:
			intent = new Intent(this, MenuMoreActivity.class);
			intent.putExtra("resClassname", cls);
			this.startActivity(intent);
			this.finish();
			break;
		case Menu_Exit:
			// Only shows a confirmation dialog; this activity stays open unless the user confirms.
			am.exitApp(RemainActivity.this);
			break;
		}
		return true;
	}


}
