/*
 * Lets the user pick a bank card stored on the smart storage card and query its balance with a
 * password. On creation, a background thread connects to the card service and reads card slots
 * from "00" upward. A Handler on the main thread then fills the spinner, and choosing an item
 * records that slot in cardSeriNo and shows a masked card number. The button checks the input,
 * then runs the balance query on a second background thread; that thread's Handler opens the
 * result screen with the amount divided by 100, or shows a toast. The fields cards, cardSeriNo,
 * balancePay and pBar are shared between these threads and handlers.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.dto.ChangeBankinfo;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseUnionPay;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.SCIFService;
import com.selrilor.mpay.service.impl.SCIFTimeManager;
import com.selrilor.mpay.service.impl.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询银行卡卡余额
 * 
 */
public class AccountbankbalanceActivity extends Activity
{

	/**
	 * Menu item ids used by both onCreateOptionsMenu and onOptionsItemSelected; they must stay
	 * distinct for the switch to tell the items apart.
	 */
	private static final int Menu_Return = 1;
	private static final int Menu_More = 2;
	private static final int Menu_Exit = 3;
	private ActivitysManager am = ActivitysManager.getInstance();
	private Intent intent;
	private String selectedCardName = "";
	private String cardName;
	private String bankcardNo;
	private ISCIFService service = SCIFService.getInstance();
	private IUserService userService = UserService.getInstance();
	/**
	 * Slot number of the spinner's current selection, set only by CardNameSelectedListener; it
	 * stays null until the spinner reports a selection.
	 */
	private String cardSeriNo;
	private String cardNo;
	private String reNewPassword;
	private Button btnChange = null;
	private Spinner spCardName = null;
	private TextView tvBankCardNameto = null;
	private EditText editReNewPassword = null;
	private TextView tvNewPassword = null;
	/**
	 * Filled by the card-reading thread and given to the adapter only after that thread has sent
	 * its message, so the spinner never shows the list while it is being written.
	 */
	private List<ChangeBankinfo> cards = new ArrayList<ChangeBankinfo>();
	private ProgressDialog pBar;
	/**
	 * Written by the balance thread and read by its Handler on the main thread, after the thread's
	 * message.
	 */
	private ResponseUnionPay balancePay;
	@SuppressWarnings("unchecked")
	private Class cls = AccountbankbalanceActivity.class;
	private SelrilorApplicationManager application = SelrilorApplicationManager
			.getInstance();
	private ArrayAdapter<ChangeBankinfo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bankbalance);
		init();
		ActivitysManager.activityList.add(this);
	}

	/**
	 * 初始化方法集合
	 */
	private void init()
	{
		initControl();
		initEvent();
		// Runs after initControl, so the loading dialog and the card-reading thread have already
		// started when a missing card is reported.
		hasSDCard();
	}

	/**
	 * 检查是否有智能存储卡
	 */
	private void hasSDCard()
	{
		// When no card is found, this records false on the application manager and shows a dialog
		// that cannot be cancelled; its only button returns to AccountActivity and finishes this
		// screen.
		if (!service.hasSDCard())
		{
			System.out.println("无SD卡");
			application.setHasSDcard(false);
			new AlertDialog.Builder(AccountbankbalanceActivity.this)
					.setTitle("智能储存卡不存在!")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									intent = new Intent(
											AccountbankbalanceActivity.this,
											AccountActivity.class);
									AccountbankbalanceActivity.this
											.startActivity(intent);
									AccountbankbalanceActivity.this.finish();
								}
							}).show();
		}
	}

	/**
	 * 绑定事件 添加事件响应
	 */
	private void initEvent()
	{
		btnChange.setOnClickListener(new ButtonBindingOnClickListener());
	}

	/**
	 * 绑定控件 初始化控件
	 */
	private void initControl()
	{
		spCardName = (Spinner) findViewById(R.id.spCardName);
		tvBankCardNameto = (TextView) findViewById(R.id.tvBankCardNameto);
		editReNewPassword = (EditText) findViewById(R.id.editReNewPassword);
		btnChange = (Button) findViewById(R.id.btnChange);
		// pBar is replaced by each new load or query of this screen. Dismiss always acts on its
		// latest dialog.
		pBar = new ProgressDialog(AccountbankbalanceActivity.this);
		pBar.setMessage("正在加载中,请稍等...");
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
		// Created on the main thread during onCreate, so handleMessage runs there and may touch
		// views. The adapter is bound only after the reading thread ends, whatever the outcome, so
		// an empty list gives an empty spinner.
		final Handler dialoghandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				pBar.dismiss();
				adapter = new ArrayAdapter<ChangeBankinfo>(
						AccountbankbalanceActivity.this,
						android.R.layout.simple_spinner_item, cards);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCardName.setAdapter(adapter);
				spCardName.setOnItemSelectedListener(new CardNameSelectedListener());
				spCardName.setVisibility(View.VISIBLE);
			}
		};
		Thread readCardThread = new Thread()
		{

			public void run()
			{
				try
				{
					// Connects before any slot is read; the finally block closes the connection
					// even when a read throws.
					service.connect();
					// Holds slot "00"'s card number, so later slots with the same number are
					// skipped and that card is listed once.
					String defaultCard = "";
					// Reads slots "00" to "08" in order and stops at the first slot whose status
					// is not "9000" or that has no card number. For example, A in 00, A in 01, B
					// in 02 and a failure at 03 give the list A(00), B(02).
					for (int i = 0; i < 9; i++)
					{
						// This local variable shadows the field of the same name; the field is set
						// only when the spinner reports a selection.
						String cardSeriNo = "0" + i;
						System.out.println("默认初始化是取得:" + cardSeriNo);
						ApduGetBankInfoResponse res = service.getBankCardInfo(
								cardSeriNo, SCIFTimeManager.getCurrentTimeString());
						if ("9000".equals(res
								.getResponseStatusCode()))
						{
							if (res.getCardNo() != null)
							{
								cardName = res.getConvertedCardName();
								bankcardNo = res.getCardNo();
								System.out.println("bankcardNo:" + bankcardNo);
								ChangeBankinfo chang = new ChangeBankinfo();
								if (!defaultCard.equals(bankcardNo))
								{
									System.out.println("不是默认银行卡");
									chang.setCardNo(bankcardNo);
									chang.setBankcardName(cardName);
									chang.setCardSeriNo(cardSeriNo);
									cards.add(chang);
									if (cardSeriNo.equals("00"))
									{
										defaultCard = bankcardNo; // 默认银行卡
									}
								}
								else
								{
									System.out.println("是默认银行卡");
								}
							}
							else
							{
								break; // 卡序列为i 为空
							}

						}
						else
						{
							break; // 卡序列为i 为空
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					System.out.println(e);
				}
				finally
				{
					try
					{
						service.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						System.out.println(e);
					}
				}
				// Sent after close, even after an exception, so the loading dialog is always
				// dismissed.
				dialoghandler.sendEmptyMessage(0);
			}
		};
		readCardThread.start();
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and Menu return true, so the system does not also handle those keys.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			intent = new Intent(AccountbankbalanceActivity.this,
					AccountActivity.class);
			AccountbankbalanceActivity.this.startActivity(intent);
			AccountbankbalanceActivity.this.finish();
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
			intent = new Intent(AccountbankbalanceActivity.this,
					AccountActivity.class);
			AccountbankbalanceActivity.this.startActivity(intent);
			AccountbankbalanceActivity.this.finish();
			break;
		case Menu_More:
			intent = new Intent(AccountbankbalanceActivity.this,
					MenuMoreActivity.class);
			intent.putExtra("resClassname", cls);
			AccountbankbalanceActivity.this.startActivity(intent);
			AccountbankbalanceActivity.this.finish();
			break;
		case Menu_Exit:
			am.exitApp(AccountbankbalanceActivity.this);
			break;
		}
		return true;
	}

	/**
	 * 界面监听器
	 * 
	 * 
	 */
	public class ButtonBindingOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// The checks run in order: password format, bound phone number, then selected slot.
			// The first one that fails shows its toast, and no query starts.
			reNewPassword = editReNewPassword
					.getText().toString();
			if (!UserValidation.validPassword(reNewPassword))
			{
				ToastUtil.showToast(AccountbankbalanceActivity.this,
						R.string.loginFailByPasswordEmpty);
			}
			else if (application.getBindingmobile() == null)
			{
				ToastUtil.showToast(AccountbankbalanceActivity.this, "绑定手机号不能为空!");
			}
			else if (cardSeriNo == null)
			{
				// The card list is empty: loading failed or the card holds no bank card.
				ToastUtil.showToast(AccountbankbalanceActivity.this, "没有可用的银行卡!");
			}
			else
			{
				// Replaces the loading dialog in pBar; the handler below dismisses this new one.
				pBar = new ProgressDialog(AccountbankbalanceActivity.this);
				pBar.setMessage("正在加载中,请稍等...");
				pBar.setCancelable(false);
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pBar.show();
				final Handler dialoghandler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						pBar.dismiss();
						// Three outcomes: a success code opens the result screen; null, when the
						// call threw or returned nothing, shows the time-out message; any other
						// code shows the message looked up for that code.
						if (balancePay != null
								&& balancePay
										.getCode()
										.equals(ResponseCodeEnum.SUCCESS
												.getCode()))
						{
							String balance = balancePay.getCupMobile()
									.getTransaction().getAccountBalance()
									.getNodeValue();
							// The balance node holds hundredths: "12345" becomes 123.45.
							Double money = Double.valueOf(balance) / 100d;
							intent = new Intent(
									AccountbankbalanceActivity.this,
									AccountbankbalanceResultActivity.class);
							intent.putExtra("Money", money);
							AccountbankbalanceActivity.this
									.startActivity(intent);
							AccountbankbalanceActivity.this.finish();
						}
						else if (balancePay == null)
						{
							ToastUtil.showToast(AccountbankbalanceActivity.this,
									R.string.isovertime_Message);
						}
						else
						{
							ToastUtil.showToast(AccountbankbalanceActivity.this,
									PropertiesUtil
											.getServerResponseMessage(balancePay
													.getCode()));
						}

					}
				};

				// Cleared, so a retry that throws shows the time-out message, not the last response.
				balancePay = null;
				Thread balanceThread = new Thread()
				{
					@Override
					public void run()
					{
						try
						{
							// Runs off the main thread because it waits on the service; if it
							// throws, balancePay stays null.
							balancePay = userService.searchUnionBalance(
									cardSeriNo, reNewPassword);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							System.out.println(e);
						}
						// Sent whether or not the call threw, so the dialog is always dismissed.
						dialoghandler.sendEmptyMessage(0);
					}
				};
				balanceThread.start();

			}
		}
	}

	/**
	 * 下拉框选中事件监听器
	 * 
	 * 
	 */
	private final class CardNameSelectedListener implements
			AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int selectedIndex, long arg3)
		{
			// selectedIndex indexes cards, the same list the adapter shows.
			cardNo = cards.get(selectedIndex).getCardNo();
			cardSeriNo = cards.get(selectedIndex).getCardSeriNo();
			selectedCardName = cards.get(selectedIndex).getBankcardName();
			// Strips the F padding, then replaces the digits from index 5 up to the last four with
			// ten stars: "6222021234567890" becomes "62220**********7890".
			String number = cardNo.replaceAll("F", "");
			int strlen = number.length() - 4;
			StringBuilder builder = new StringBuilder(number);
			tvBankCardNameto.setText(builder.replace(5, strlen,
					"**********"));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	}	

}
