/*
 * Shows the user's account balances. onCreate shows a blocking spinner and starts a worker thread
 * that requests the full balance, stores the response in the balance field, updates the local user
 * table, then signals a Handler. The Handler runs on the main thread and hides the spinner. It
 * then either formats the response into the text views through getInfo followed by setInfo, or
 * shows a timeout or server-error toast and returns to AccountActivity. The balance field is the
 * state the two threads share; the Handler reads it only after the worker's message arrives.
 */
package com.selrilor.mpay.activity.account;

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

public class AccountInformationActivity extends Activity {

	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;
	/**
	 * Display strings built by getInfo from the response, each number followed by its unit;
	 * setInfo copies them into the matching views.
	 */
	private String tecoin;

	private String aecoin;

	private String integral;

	private String commission;

	private String individual;

	private String ddbs;

	private String hasCount;

	private Intent intent;

	private TextView tvAecoinMoney;

	private TextView tvTecoinMoney;

	private TextView tvIntegralValue;

	private TextView tvCommissionValue;

	private TextView tvIndividual;

	private TextView tvDdbs;

	private TextView tvHasCountValue;

	private ProgressDialog pBar;

	/**
	 * Written on the worker thread and read in the Handler; null sends the screen down the timeout
	 * branch.
	 */
	private ResponseSearchBalance balance;

	private ActivitysManager am = ActivitysManager.getInstance();

	private SearchAccountInfo info = new SearchAccountInfo();
	private SelrilorApplicationManager application=SelrilorApplicationManager.getInstance();
	
	/**
	 * Created with this activity as context; the worker thread closes it in its finally block.
	 */
	private UserInfoData uif=new UserInfoData(this);

	@SuppressWarnings("unchecked")
	private Class<?> cls = AccountInformationActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitysManager.activityList.add(this);
		setContentView(R.layout.account_info);
		init();
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initEvent() {

		// Shown before the thread starts and not cancelable, so the screen stays blocked until the
		// Handler dismisses it.
		pBar = new ProgressDialog(this);
		pBar.setMessage("正在加载中,请稍等...");
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
		// Created on the main thread, so handleMessage runs there and may update views.
		final Handler dialoghandler = new Handler() {
			public void handleMessage(Message msg) {
				pBar.dismiss();
				// Success needs both a non-null response and the SUCCESS code; getInfo must run
				// before setInfo, because setInfo only copies the strings getInfo builds.
				if (balance != null
						&& balance.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {

					getInfo();
					setInfo();
				} else if (balance == null) {
					// A null response is reported as a timeout and the screen returns to the
					// account menu.
					ToastUtil.showToast(AccountInformationActivity.this,
									R.string.isovertime_Message);
					intent = new Intent(AccountInformationActivity.this,
							AccountActivity.class);
					startActivity(intent);
					finish();
				} else {
					// Any other code is shown through the message PropertiesUtil returns for that
					// code, then the screen returns to the account menu.
					ToastUtil.showToast(AccountInformationActivity.this,
									PropertiesUtil
											.getServerResponseMessage(balance
													.getCode()));
					intent = new Intent(AccountInformationActivity.this,
							AccountActivity.class);
					startActivity(intent);
					finish();
				}
			}

		};

		Thread balanceThread = new Thread() {
			@SuppressWarnings("static-access")
			public void run() {

				// Blocking request kept off the main thread; its result, possibly null, is what
				// the Handler branches on.
				balance = info.searchBalance(SearchBalanceType.ACCOUNTALL_MONEY.getType());
				try{
					// The table update uses values from the application manager, not from the
					// response just fetched. A non-numeric date string throws
					// NumberFormatException, which skips the update but not the message below.
					long timel=Long.valueOf((application.getNewDateTime()));
					String realName = application.getRealName();
					// The real name is cut to at most four characters: "abcdef" becomes "abcd",
					// while "ab" stays "ab"; a null name throws and is caught below.
					uif.update(application.getAgentNumber(), realName.substring(0, Math.min(4, realName.length())), application.getTecoin(), application.getAecoin(), 
							application.getIntegral(), application.getTermid(),timel);//向用户表存入或者更新数据
					System.out.println("uif---update");
				}catch(Exception e)
				{
					System.out.println(e);
				}
				finally
				{
					uif.close();
				}
				
				// Sent whether or not the table update failed, so the Handler runs once the
				// balance request has returned.
				dialoghandler.sendEmptyMessage(0);
			}
		};
		balanceThread.start();
	}

	private void setInfo() {
		tvTecoinMoney.setText(tecoin);
		tvAecoinMoney.setText(aecoin);
		tvIntegralValue.setText(integral);
		tvCommissionValue.setText(commission);
		tvIndividual.setText(individual);
		tvDdbs.setText(ddbs);
		tvHasCountValue.setText(hasCount);
	}

	/**
	 * A null tecoin, aecoin, integral, commission or ddbs is shown as 0 with its unit. For
	 * example, a tecoin of "12.5" becomes "12.5元" and a null integral becomes "0分". individual and
	 * depositNum are appended without such a fallback.
	 */
	private void getInfo() {

		String tc = balance.getTecoin();
		if (tc == null) {
			tecoin = "0元";
		} else {
			tecoin = String.valueOf(balance.getTecoin()) + "元";
		}
		String ac = balance.getAecoin();
		if (ac == null) {
			aecoin = "0元";
		} else {
			aecoin = String.valueOf(balance.getAecoin()) + "元";
		}
		String ig = balance.getIntegral();
		if (ig == null) {
			integral = "0分";
		} else {
			integral = String.valueOf(ig) + "分";
		}
		String tgl = balance.getCommission();
		if (tgl == null) {
			commission = "0元";
		} else {
			commission = String.valueOf(tgl) + "元";
		}
		String qt = balance.getDdbs();
		if (qt == null) {
			ddbs = "0次";
		} else {
			ddbs = String.valueOf(qt) + "次";
		}
		individual = String.valueOf(balance.getIndividual()) + "元";
		hasCount = String.valueOf(balance.getDepositNum()) + "次";
	}

	private void initControl() {
		tvTecoinMoney = (TextView) findViewById(R.id.tvTecoinMoney);
		tvAecoinMoney = (TextView) findViewById(R.id.tvAecoinMoney);
		tvIntegralValue = (TextView) findViewById(R.id.tvIntegralValue);
		tvCommissionValue = (TextView) findViewById(R.id.tvCommissionValue);
		tvIndividual = (TextView) findViewById(R.id.tvIndividual);
		tvDdbs = (TextView) findViewById(R.id.tvDdbs);
		tvHasCountValue = (TextView) findViewById(R.id.tvHasCountValue);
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
