/*
 * Shows the balance passed in the "Money" double extra, with two decimals followed by "元". Back
 * returns to the balance query screen. The Return menu item goes to AccountActivity, More opens
 * MenuMoreActivity with this class, and Exit calls am.exitApp.
 */
package com.selrilor.mpay.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;

/**
 * 查询银行卡卡余额结果
 * 
 */
public class AccountbankbalanceResultActivity extends Activity
{
	private static final int Menu_Return = 1;
	private static final int Menu_More = 2;
	private static final int Menu_Exit = 3;
	private ActivitysManager am = ActivitysManager.getInstance();
	private Intent intent;
	private TextView tvTecoinMoney = null;
	private Double money;
	@SuppressWarnings("unchecked")
	private Class cls = AccountbankbalanceResultActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bankbalanceresult);
		init();
		ActivitysManager.activityList.add(this);
	}

	private void init()
	{
		// initControl must run first so that tvTecoinMoney is bound before initEvent sets its
		// text.
		initControl();
		initEvent();
	}

	private void initEvent()
	{
		try
		{
			intent = getIntent();
			// Defaults to 0.00 when the extra is missing, which is shown as "0.00元".
			money = intent.getDoubleExtra("Money", 0.00);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.out.println("money:" + money);
		// Shown with two decimals: 100 as "100.00", 10.5 as "10.50".
		String amount = String.format("%.2f", money);
		tvTecoinMoney.setText(amount + "元");
	}

	private void initControl()
	{
		tvTecoinMoney = (TextView) findViewById(R.id.tvTecoinMoney);
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		// Back reopens the query screen for another query, while the Return menu item goes to
		// AccountActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			intent = new Intent(AccountbankbalanceResultActivity.this,
					AccountbankbalanceActivity.class);
			AccountbankbalanceResultActivity.this.startActivity(intent);
			AccountbankbalanceResultActivity.this.finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			super.openOptionsMenu();
		}
		else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * 事件菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu_Return, 0, "返回");
		menu.add(0, Menu_More, 0, "更多");
		menu.add(0, Menu_Exit, 0, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case Menu_Return:
			intent = new Intent(AccountbankbalanceResultActivity.this,
					AccountActivity.class);
			AccountbankbalanceResultActivity.this.startActivity(intent);
			AccountbankbalanceResultActivity.this.finish();
			break;
		case Menu_More:
			intent = new Intent(AccountbankbalanceResultActivity.this,
					MenuMoreActivity.class);
			// Passes this screen's class to MenuMoreActivity under "resClassname", matching the
			// query screen.
			intent.putExtra("resClassname", cls);
			AccountbankbalanceResultActivity.this.startActivity(intent);
			AccountbankbalanceResultActivity.this.finish();
			break;
		case Menu_Exit:
			am.exitApp(AccountbankbalanceResultActivity.this);
			break;
		}
		return true;
	}
}
