/*
 * Lets the user pick one of the bank cards stored on a smart storage card and change its display
 * name. On start it checks that the card is present, then a worker thread reads slots 00 to 08
 * into the cards list and a main-thread Handler binds that list to the spinner. Picking an entry
 * shows a masked card number and fills the name field. OK validates the name, and a second worker
 * verifies the stored password and writes the new name, while its Handler reports the result. Both
 * workers share the service connection and pass results to the UI thread through fields.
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

public class ChangeCardNameActivity extends Activity {

	/** 返回 */
	private static final int Menu_Return = Menu.FIRST;
	/** 更多 */
	private static final int Menu_More = Menu.FIRST + 1;
	/** 退出 */
	private static final int Menu_Exit = Menu.FIRST + 2;
	/**
	 * Singleton manager; onCreate adds this screen to its activityList and the Exit menu item
	 * hands this screen to exitApp.
	 */
	private ActivitysManager am = ActivitysManager.getInstance();

	private TextView tvBankCardNameto;
	private Button btnOK;
	/**
	 * A single field serves both loading dialogs: the OK handler replaces it, and each Handler
	 * dismisses whichever dialog it holds when its message arrives.
	 */
	private ProgressDialog pBar = null;

	private EditText editBankCardName;

	private String bankCardName;

	private Intent intent;
	
	private String error;
	
	/**
	 * Result of the rename, set by the rename worker and read by its Handler on the UI thread once
	 * the worker posts its message.
	 */
	private ApduResponse res;

	private Spinner spCardName;

	private ArrayAdapter<ChangeBankinfo> adapter;

	/**
	 * Spinner data, appended only by the read worker; the adapter is built over it after that
	 * worker has posted its message.
	 */
	private List<ChangeBankinfo> cards = new ArrayList<ChangeBankinfo>();

	private ISCIFService service = SCIFService.getInstance();

	private String cardNo;

	private String cardName;

	private String bankcardNo;

	private Class<?> cls = ChangeCardNameActivity.class;

	/**
	 * Two-digit slot id of the spinner selection; the rename worker may replace "00" with
	 * defaultCardNo before writing.
	 */
	private String cardSeriNo;
	

	private String selectedCardName;
	/**
	 * Slot id of a later slot whose card number equals slot 00's; such a slot gets no spinner
	 * entry of its own.
	 */
	private String defaultCardNo;
	
	/**
	 * Holds the SD card presence flag and the password that the rename worker verifies.
	 */
	private SelrilorApplicationManager eAppmsg=SelrilorApplicationManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		am.activityList.add(this);
		setContentView(R.layout.account_changebankcardname);
		init();
	}

	/**
	 * initControl starts the card-reading thread before hasSDCard runs, so the read is already
	 * under way when the presence check happens.
	 */
	private void init() {
		initControl();
		initEvent();
		hasSDCard();
	}

	/**
	 * When no card is found, the flag is cleared and a dialog that cannot be cancelled sends the
	 * user back to AccountActivity.
	 */
	private void hasSDCard() {
		if(!service.hasSDCard()){
			System.out.println("无SD卡");
			eAppmsg.setHasSDcard(false);
			new AlertDialog.Builder(this).setTitle("智能储存卡不存在!").setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					intent = new Intent(ChangeCardNameActivity.this, AccountActivity.class);
					startActivity(intent);
					ChangeCardNameActivity.this.finish();
				}
			}).show();
		}
	}

	private void initControl() {
		tvBankCardNameto = (TextView) this.findViewById(R.id.tvBankCardNameto);
		editBankCardName = (EditText) this.findViewById(R.id.editBankCardName);
		btnOK = (Button) this.findViewById(R.id.btnOK);
		spCardName = (Spinner) this.findViewById(R.id.spCardName);

		pBar = new ProgressDialog(this);
		pBar.setMessage("正在加载中,请稍等...");
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();

		// Created on the main thread, so handleMessage runs there and can safely build the adapter
		// and reveal the spinner.
		final Handler dialoghandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pBar.dismiss();
				adapter = new ArrayAdapter<ChangeBankinfo>(
						ChangeCardNameActivity.this,
						android.R.layout.simple_spinner_item, cards);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCardName.setAdapter(adapter);
				spCardName.setOnItemSelectedListener(new CardNameSelectedListener());
				spCardName.setVisibility(View.VISIBLE);
			}
		};

		// Reads slots in order and stops at the first slot that does not answer with status 9000
		// or has no card number, so later slots are never read.
		Thread readCardThread = new Thread() {
			@Override
			public void run() {
				try {
					service.connect();
					String bankcardNo;
					String cardName;
					String defaultCard="";
					ApduGetBankInfoResponse res;

					// 读取卡槽 00-08 中的银行卡信息,重复的默认卡只记录其卡槽号
					for (int i = 0; i < 9; i++) {
						
						// Zero-padding by string concatenation gives "00" to "08"; this works only
						// because i stays below 10.
						String cardSeriNo = "0" + i;
						System.out.println("默认初始化是取得:" + cardSeriNo);
						res = service.getBankCardInfo(cardSeriNo,
								SCIFTimeManager.getCurrentTimeString());

						if ("9000".equals(res.getResponseStatusCode())) {
							if (res.getCardNo() != null) {
								cardName = res.getConvertedCardName();
								ChangeCardNameActivity.this.cardName=cardName;
								bankcardNo = res.getCardNo();
								ChangeCardNameActivity.this.bankcardNo=bankcardNo;
								System.out.println("bankcardNo:"+bankcardNo);
								ChangeBankinfo chang = new ChangeBankinfo();
								// Example: if slot 00 holds card A, 01 holds B and 02 holds A
								// again, the list becomes A (00) and B (01), and defaultCardNo
								// becomes "02".
								if(!defaultCard.equals(bankcardNo)){
									System.out.println("不是默认银行卡");
									chang.setCardNo(bankcardNo);
									chang.setBankcardName(cardName);
									chang.setCardSeriNo(cardSeriNo);
									cards.add(chang);
									if(cardSeriNo.equals("00")){
										defaultCard=bankcardNo;
									}
								}else{
									System.out.println("这是默认银行卡:"+cardSeriNo+" "+bankcardNo);
									defaultCardNo=cardSeriNo;
									continue;
								}
							} else {
								break;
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
					}
					// Sent in finally, so the dialog is dismissed and the spinner is built, with
					// whatever cards were read, even when connecting or reading throws.
					dialoghandler.sendEmptyMessage(0);
				}
			}
		};
		readCardThread.start();
	}

	/**
	 * Copies the chosen entry's number, slot and name into fields that the OK handler uses later.
	 */
	private final class CardNameSelectedListener implements AdapterView.OnItemSelectedListener {


		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedIndex,
				long arg3) {
			cardNo = cards.get(selectedIndex).getCardNo();
			cardSeriNo = cards.get(selectedIndex).getCardSeriNo();
			selectedCardName=cards.get(selectedIndex).getBankcardName();
		
			// 卡号中间部分以星号遮挡显示
			String cardNumber = cardNo.replaceAll("F", "");
			// After the F characters are stripped, the first five and last four characters stay.
			// For "1234567890123456", end is 12, so characters 5 to 11 become ten stars:
			// "12345**********3456".
			int end = cardNumber.length() - 4;
			StringBuilder sb = new StringBuilder(cardNumber);
			sb = sb.replace(5, end, "**********");
			tvBankCardNameto.setText(sb);
			editBankCardName.setText(cards.get(selectedIndex).getBankcardName());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	private void initEvent() {
		btnOK.setOnClickListener(new ChangeCardNameOKOnClickListener());
	}

	/**
	 * Rejects invalid names before any card access; otherwise it writes the new name on a worker
	 * thread and reports the result through a Handler.
	 */
	private final class ChangeCardNameOKOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			bankCardName = editBankCardName.getText()
					.toString();
			System.out.println("name:"+bankCardName);
			if (!UserValidation.validBankCardName(bankCardName)) {
				error="只能输入19位英文字母或6位中文符!";
				ToastUtil.showToast(ChangeCardNameActivity.this, error);
			} else {

				try {
					pBar = new ProgressDialog(ChangeCardNameActivity.this);
					pBar.setMessage("正在加载中,请稍等...");
					pBar.setCancelable(false);
					pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pBar.show();

					// On status 9000 it confirms and returns to AccountActivity. A null result
					// only shows a toast, and any other status shows a failure dialog that keeps
					// the user on this screen.
					final Handler dialoghandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							pBar.dismiss();
							if (res != null && "9000".equals(res.getResponseStatusCode())) {
								new AlertDialog.Builder(ChangeCardNameActivity.this).setTitle("温馨提示")
								.setMessage("修改成功")
								.setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										intent = new Intent(ChangeCardNameActivity.this, AccountActivity.class);
										startActivity(intent);
										ChangeCardNameActivity.this.finish();
									}
								}).show();
						    }else{
						    	if(res==null){
						    		ToastUtil.showToast(ChangeCardNameActivity.this, "返回为空,未知错误!");
						    	}else{
						    		new AlertDialog.Builder(ChangeCardNameActivity.this).setTitle("温馨提示").setMessage("修改失败")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
										}
									}).show();
						    	}
						    }
						}
					};

					Thread renameThread = new Thread() {
						@Override
						public void run() {
							try {
								service.connect();
							    service.verify(eAppmsg.getSDcardPassword());
							    // Slot 00 is never written directly: the name goes to the slot
							    // recorded in defaultCardNo, the duplicate of slot 00's card.
							    if(cardSeriNo.equals("00")){
							    	cardSeriNo=defaultCardNo;
							    }
								res = service
										.updateBankCardName(cardSeriNo,bankCardName);
								
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println(e);
							} finally {
								// The worker closes the card itself, once the update is done.
								service.close();
							}
							// Posted after finally has closed the connection, so the Handler runs
							// only once the card work has ended, whether it succeeded or threw.
							dialoghandler.sendEmptyMessage(0);
						}
					};
					renameThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e);
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and goes explicitly to AccountActivity; Menu opens the options menu;
		// other keys keep the default behaviour.
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
		} else
			r = super.onKeyDown(keyCode, event);
		return r;
	}

	/**
	 * 选项菜单定义
	 */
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
			intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(this, MenuMoreActivity.class);
			// The Class object goes in as a Serializable extra, naming this screen to
			// MenuMoreActivity under "resClassname".
			intent.putExtra("resClassname", cls);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			// Unlike the other items, Exit does not call finish here; the manager is given this
			// activity instead.
			am.exitApp(this);
			break;
		}
		return true;
	}

}
