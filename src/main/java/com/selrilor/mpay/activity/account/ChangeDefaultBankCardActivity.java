/*
 * Lets the user choose which bank card stored on a smart storage card becomes the default, by
 * reading up to nine card slots in the background and writing the choice back to the card.
 * initControl shows a progress dialog and starts a thread that connects to the card service,
 * collects slot entries into the shared cards list, and then messages a main-thread Handler, which
 * dismisses the dialog and binds that list to the spinner. Selecting an item records its number
 * and slot in fields that the OK listener later sends, with the password held by the application
 * manager, to updateDefaultBankCard. Back, menu Return and a successful update all go to
 * AccountActivity and finish this screen.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.dto.ChangeBankinfo;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.sd.ApduResponse;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.SCIFService;
import com.selrilor.mpay.service.impl.SCIFTimeManager;

import java.util.ArrayList;
import java.util.List;

public class ChangeDefaultBankCardActivity extends Activity {
	private static final int Menu_Return = Menu.FIRST;
	private static final int Menu_More = Menu.FIRST + 1;
	private static final int Menu_Exit = Menu.FIRST + 2;
	private ActivitysManager am = ActivitysManager.getInstance();
	private ProgressDialog pBar;
	private Intent intent;
	private Button btnOK;
	private Spinner spCard;
	private TextView tvBankCardNameto;
	/**
	 * Shared singleton used by both the reading thread and the OK listener; each use opens with
	 * connect and ends with close in a finally block.
	 */
	private ISCIFService service = SCIFService.getInstance();
	private ArrayAdapter<ChangeBankinfo> adapter;
	/**
	 * Filled only by the reading thread, before it sends its message; the adapter wraps this same
	 * list, so spinner positions are in slot order and selectedIndex indexes straight into it.
	 */
	private List<ChangeBankinfo> cards = new ArrayList<ChangeBankinfo>();
	/**
	 * cardNo, cardSeriNo and selectedCardName are set by the spinner listener; defaultCardNo holds
	 * the slot of a later entry that repeats slot 00's number, and stays null if there is none.
	 */
	private String cardNo, cardSeriNo, selectedCardName, error, bankcardNo, cardName, defaultCardNo;
	private Class<?> cls = ChangeDefaultBankCardActivity.class;
	private SelrilorApplicationManager eAppmsg = SelrilorApplicationManager
			.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitysManager.activityList.add(this);
		setContentView(R.layout.account_changedefaultbankcard);
		init();
	}

	private void init() {
		initControl();
		initEvent();
		// The reading thread from initControl has already started before this check runs, so the
		// alert can appear over the progress dialog.
		hasSDCard();

	}

	/**
	 * Checks if SD card exists. If not, pop up a dialog.
	 */
	private void hasSDCard() {
		if (!service.hasSDCard()) {
			System.out.println("无SD卡");
			eAppmsg.setHasSDcard(false);
			new AlertDialog.Builder(this).setTitle("智能储存卡不存在!")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									intent = new Intent(
											ChangeDefaultBankCardActivity.this,
											AccountActivity.class);
									startActivity(intent);
									finish();

								}
							}).show();
		} 
	}

	private void initEvent() {
		btnOK.setOnClickListener(new ChangeCardNameOKOnClickListener());
	}

	private void initControl() {
		btnOK = (Button) findViewById(R.id.btnOK);
		spCard = (Spinner) findViewById(R.id.spCard);
		tvBankCardNameto = (TextView) findViewById(R.id.tvBankCardNameto);

		pBar = new ProgressDialog(ChangeDefaultBankCardActivity.this);
		pBar.setMessage("正在加载中,请稍等...");
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();

		// Created on the main thread during onCreate, so handleMessage runs there and may touch
		// views; the single message only comes after the thread has stopped adding to cards.
		final Handler dialoghandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pBar.dismiss();

				adapter = new ArrayAdapter<ChangeBankinfo>(
						ChangeDefaultBankCardActivity.this,
						android.R.layout.simple_spinner_item, cards);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				spCard.setAdapter(adapter);
				spCard
						.setOnItemSelectedListener(new CardNameSelectedListener());
				spCard.setVisibility(android.view.View.VISIBLE);

			}
		};
		Thread readCardThread = new Thread() {
			@Override
			public void run() {
				try {
					service.connect();

					// 序号00的卡号作为默认卡号，之后遇到相同卡号时只记录其序号
					String defaultCard = "";
					
					// Reads slots "00" through "08"; the loop stops at the first slot whose status
					// is not "9000" or that has no card number, so slots after a gap are never
					// read.
					for (int i = 0; i < 9; i++) {
						String cardSeriNo = "0" + i;
						System.out.println("默认初始化是取得:" + cardSeriNo);
						ApduGetBankInfoResponse res = service
								.getBankCardInfo(
										cardSeriNo,
										SCIFTimeManager.getCurrentTimeString());
						
						if ("9000".equals(res.getResponseStatusCode())
								&& res.getCardNo() != null) {
							cardName = res.getConvertedCardName();
							bankcardNo = res.getCardNo();
							System.out.println("bankcardNo:" + bankcardNo);
							ChangeBankinfo chang = new ChangeBankinfo();
							// Example: slots 00=A, 01=B, 02=A give the list [A(00), B(01)] and
							// defaultCardNo "02"; the third entry never reaches the spinner.
							if (!defaultCard.equals(bankcardNo)) {
								System.out.println("不是默认银行卡");
								chang.setCardNo(bankcardNo);
								chang.setBankcardName(cardName);
								chang.setCardSeriNo(cardSeriNo);
								cards.add(chang);
								if (cardSeriNo.equals("00")) {
									defaultCard = bankcardNo;
								}

							} else {
								System.out.println("这是默认银行卡:" + cardSeriNo + " "
										+ bankcardNo);
								// If several slots repeat slot 00's number, the last one read
								// wins.
								defaultCardNo = cardSeriNo;
							}
						} else {
							break;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e);
				} finally {
					try {
						service.close();
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println(e);
					}
				}
				// Sent after close even when reading threw, so the progress dialog is always
				// dismissed; the spinner then shows whatever was collected before the failure,
				// possibly nothing.
				dialoghandler.sendEmptyMessage(0);
			}
		};
		readCardThread.start();
	}

	private final class CardNameSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int selectedIndex, long arg3) {

			cardNo = cards.get(selectedIndex).getCardNo();
			cardSeriNo = cards.get(selectedIndex).getCardSeriNo();
			selectedCardName = cards.get(selectedIndex).getBankcardName();
			// Strips every "F" from the stored number before masking.
			String cardNumber = cardNo.replaceAll("F", "");
			int length = cardNumber.length() - 4;
			StringBuilder sb = new StringBuilder(cardNumber);
			// Example: "6222021234567890" gives length 12, so indexes 5 to 11 become ten stars and
			// the text reads "62220**********7890"; at least nine digits must remain so the end
			// index is not below 5.
			tvBankCardNameto.setText(sb.replace(5, length, "**********"));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	private final class ChangeCardNameOKOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				service.connect();
				// Slot "00" is swapped for defaultCardNo, the later slot found holding the same
				// card number while reading, so the update is addressed to that slot instead.
				if (cardSeriNo.equals("00")) {
					cardSeriNo = defaultCardNo;
				}
				// Runs on the main thread; the password comes from the application manager, not
				// from this screen.
				ApduResponse res = service.updateDefaultBankCard(
						eAppmsg.getSDcardPassword(), cardSeriNo);
				if ("9000".equals(res.getResponseStatusCode())) {
					new AlertDialog.Builder(ChangeDefaultBankCardActivity.this)
							.setTitle("温馨提示").setMessage("设置默认银行卡成功！")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											intent = new Intent(
													ChangeDefaultBankCardActivity.this,
													AccountActivity.class);
											startActivity(intent);
											finish();

										}

									}).show();
				} else {
					// Any status other than 9000 is shown through the card message lookup, and
					// the dialog simply closes.
					String code = res.getResponseStatusCode();
					String value = PropertiesUtil
							.getSCIFResponseMessage(code);
					System.out.println(value);
					new AlertDialog.Builder(ChangeDefaultBankCardActivity.this)
							.setTitle("温馨提示").setMessage(value).setCancelable(
									false).setPositiveButton("确定", null).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
				// Any exception, including one from connect, ends in a generic unknown-error
				// toast; close still runs in finally.
				ToastUtil.showToast(ChangeDefaultBankCardActivity.this, R.string.Unknown_Error);
			} finally {
				service.close();
			}
		}
	}


	/**
	 * Back goes to AccountActivity and finishes, rather than returning to whatever screen came
	 * before; Menu opens the options menu; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent= new Intent(ChangeDefaultBankCardActivity.this,AccountActivity.class);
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
			intent = new Intent(ChangeDefaultBankCardActivity.this,
					AccountActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(ChangeDefaultBankCardActivity.this,
					MenuMoreActivity.class);
			// Passes this activity's class object as the "resClassname" extra, which works because
			// Class is Serializable.
			intent.putExtra("resClassname", cls);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			am.exitApp(ChangeDefaultBankCardActivity.this);
			break;
		default:
			break;
		}
		return true;
	}

}
