/*
 * Shows an air-ticket order's details and total, then pays it from the wallet with the entered
 * password. Start-up binds the views and reads the launching intent's extras, and computes the
 * total from the fare objects when no amount was passed. Tapping OK validates the password and
 * checks the stored order's status and age. A recent unpaid order is paid on a worker thread,
 * while an unpaid order older than ten minutes is cancelled instead. Each worker thread hands its
 * result to a main-thread Handler, which shows the outcome, records it locally and updates the
 * order table.
 */
package com.selrilor.mpay.activity.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.activity.event.SearchAccountInfo;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.RequestParamConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.constants.SearchBalanceType;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.AirIndentInfoData;
import com.selrilor.mpay.dao.RecordData;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOnewayParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseReversebackParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicketParam;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PayActivity extends Activity {
	private static String Title="订单支付";
	private static IUserService iUserService = UserService.getInstance();
	private Button btnOK;
	private EditText editPassword;
	private TextView tvTitle;
	private TextView tvOrderNo;
	private TextView tvPassenger;
	private TextView tvSocialCode;
	private TextView tvMobile;
	private TextView tvMoney;
	private Intent intent;
	private RecordData rd = new RecordData(PayActivity.this);
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private String[] payWays = { "钱包支付" };
	private String password;
	private  String money;
	private String time;
	private String  event;
	private String passenger;
	private String socialCode;
	private String mobile;
	private String error;
	private String orderNo;
	private String addTime;
	/**
	 * Overwritten on every OK tap from the spinner selection.
	 */
	private String type = "0";
	private String agentNumber;
	/**
	 * Static, so all instances share it, and compareTime, cancelOrder, updateInfo, RecordPay and
	 * updateAirInfo each overwrite it; its value at any point is whatever the last of these calls
	 * set.
	 */
	private static String status;
	private ProgressDialog pBar;
	/**
	 * Written by the payment thread and read by the handler only after that thread's message
	 * arrives.
	 */
	private ResponseAirTicket response;
	/**
	 * Static result of the cancel call. The cancel thread writes it and the cancel handler reads
	 * it.
	 */
	private static ResponseAirTicket cancel;
     private  SelrilorApplicationManager  application = SelrilorApplicationManager
			.getInstance();
     private  AirIndentInfoData aiid = new AirIndentInfoData(this);
     private  UserInfoData uif = new UserInfoData(this);
     private  Class<?> cls = PayActivity.class;
     private String Details;
	 private String flyOffDate;
	 private String rtrFlyOffDate;
     
	 /**
	  * These three fare objects are read from the intent only when no money extra was passed, and
	  * initEvent uses them only in that case.
	  */
	 private ResponseSearchAirTicketParam result;
	 private ResponseOnewayParam onewaysParam;
	 private ResponseReversebackParam reversebacksParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_pay);
		init();
		ActivitysManager.activityList.add(this);

	}

	@Override
	protected void onDestroy() {
		// The spinner goes with the screen, so a handler that runs later finds it closed.
		if (pBar != null) {
			pBar.dismiss();
		}
		super.onDestroy();
	}

	private void init() {
		// Must run before initEvent: initControl calls getInfo, which fills the order and fare
		// fields that initEvent displays and sums.
		initControl();
		initEvent();
	}

	private void initEvent() {
		initSpinner();
		tvTitle.setText(Title);
		tvOrderNo.setText("订单号:" + orderNo);
		tvPassenger.setText("姓名:" + passenger);
		tvSocialCode.setText("身份证:" + socialCode);
		tvMobile.setText("联系电话:" + mobile);
		// A null money means the intent carried no amount, so the total is built from the fare
		// objects, which must then be present.
		if(money == null){	
		if(ParamTypeConstants.AIRTICKET_TYPERTR.getType().equals(result.getTicketType())){
			// For a round trip, oil and tax count once per leg and each leg adds its own ticket
			// fare; oil 50, tax 50, fares 800 and 700 give 2*(50+50)+800+700 = 1700.0, stored as
			// the string "1700.0".
			money = (2*(Double.parseDouble(result.getOilFree()) + Double.parseDouble(result.getTaxPrice()))+ Double.parseDouble(onewaysParam.getTicketFree()) + Double.parseDouble(reversebacksParam.getRtrTicketFree())) + "";
			System.out.println(Double.parseDouble(result.getOilFree())+"————"+Double.parseDouble(result.getTaxPrice())+"————"+Double.parseDouble(onewaysParam.getTicketFree())+"————"+Double.parseDouble(reversebacksParam.getRtrTicketFree()));
		}else{
		     money = (Double.parseDouble(result.getOilFree()) + Double.parseDouble(result.getTaxPrice())+ Double.parseDouble(onewaysParam.getTicketFree())) + "";
		     System.out.println((Double.parseDouble(result.getOilFree()) + Double.parseDouble(result.getTaxPrice())+ Double.parseDouble(onewaysParam.getTicketFree())) + "");
		}
		}
		tvMoney.setText("总金额:" + money+"元");
		System.out.println(money);
		btnOK.setOnClickListener(new OKButtonOnClickListener());
	}

	private void getInfo() {
		Intent startIntent = this.getIntent();
		passenger = startIntent.getStringExtra("passenger");
		socialCode = startIntent.getStringExtra("socialCode");
		mobile = startIntent.getStringExtra("mobile");
		// The orderNo extra is required here, since trim is called on it directly.
		orderNo = startIntent.getStringExtra("orderNo").trim();
		money = startIntent.getStringExtra("money");
		if(money == null){
		flyOffDate = startIntent.getStringExtra("flyOffDate");
		rtrFlyOffDate = startIntent.getStringExtra("rtrFlyOffDate");
		result = (ResponseSearchAirTicketParam) startIntent
				.getSerializableExtra("result");
			onewaysParam = (ResponseOnewayParam) startIntent
					.getSerializableExtra("onewaysParam");
			reversebacksParam = (ResponseReversebackParam) startIntent
					.getSerializableExtra("reversebacksParam");
		}
	}

	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvPassenger = (TextView) findViewById(R.id.tvPassenger);
		tvSocialCode = (TextView) findViewById(R.id.tvSocialCode);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		btnOK = (Button) findViewById(R.id.btnOK);
		spinner = (Spinner) this.findViewById(R.id.spiChargeWay);
		editPassword = (EditText) findViewById(R.id.editPassword);
		getInfo();
		agentNumber = application.getAgentNumber();
	}

	private void initSpinner() {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Without an SD card the options are replaced by a wallet-only list.
		if (!application.getHasSDcard()) {
			payWays = new String[] { "钱包支付" };
		}
		// ArrayAdapter item ids equal positions, so the first entry here is the one onClick maps
		// to the wallet pay type.
		for (int i = 0; i < payWays.length; i++) {
			adapter.add(payWays[i]);
		}
		spinner.setAdapter(adapter);
	}

	private class OKButtonOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			error = "";
			password = editPassword.getText().toString();
			// Selected item id 0 is the first entry, the wallet; any other position maps to the
			// bank pay type.
			if (spinner.getSelectedItemId() == 0) {
				type = ParamTypeConstants.PAYTYPE_WALLET.getType();
			} else {
				type = ParamTypeConstants.PAYTYPE_Bank.getType();
			}
			if (!UserValidation.validPassword(password)) {
				error = PayActivity.this.getResources().getString(
						R.string.Error_Password);
				ToastUtil.showToast(PayActivity.this, error);
			} else if (compareTime()) {
				try {
					pBar = new ProgressDialog(PayActivity.this);
					pBar.setMessage("正在加载中,请稍等...");
					pBar.setCancelable(false);
					pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pBar.show();
					// The no-argument Handler binds to the looper of the thread that creates it,
					// here the main thread, so dialogs and database updates in handleMessage run
					// on the UI thread.
					Handler dialoghandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							pBar.dismiss();
							if (response != null
									&& ResponseCodeEnum.SUCCESS.getCode()
											.equals(response.getCode())) {
								searchBalance();
								new AlertDialog.Builder(PayActivity.this)
										.setTitle("温馨提示").setMessage("支付成功!")
										.setCancelable(false).setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														intent = new Intent(
																PayActivity.this,
																SucceedActivity.class);
														startActivity(intent);
														finish();
													}
												}).show();

							} else if (response == null) {
								ToastUtil.showToast(PayActivity.this,
										R.string.isovertime_Message);
							} else {
								new AlertDialog.Builder(PayActivity.this)
										.setTitle("温馨提示")
										.setMessage(
												PropertiesUtil
														.getServerResponseMessage(response
																.getCode()))
										.setCancelable(false)
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).show();

							}
							// a missing response is recorded as a failed payment
							RecordPay(response != null ? response.getCode() : null, money);

							try {
								updateInfo(response.getCode(), orderNo);
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println(e);
								System.out
										.println("木有执行更新机票信息表,原因:response.getCode()或response.getOrderNo()为空.");
							}

						}
					};

					// The network call runs off the main thread and passes its result back only
					// through the response field.
					Thread payThread = new Thread() {
						public void run() {
							try {
								response = iUserService.buyAirTicket(money,
										orderNo, password);
							} catch (Exception e) {
								System.out.println(e);
							}
							// Sent whether or not the call threw, so the handler always runs and
							// dismisses the loading dialog.
							dialoghandler.sendEmptyMessage(0);
						}
					};
					payThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e);
				}
			} else {
				ToastUtil.showToast(PayActivity.this, "亲,订单已经超过10分钟不可以再支付,请返回重新预订吧!");
			}
		}
	}
	/**
	 * Maps the server code to paid or pay-failed and writes that status and the raw code to the
	 * order row, then closes the order table helper.
	 */
	private void updateInfo(String Code, String orderNo) {
		if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {
			status = RequestParamConstants.ORDER_STATE_PAYSUCCEED;
		} else {
			status = RequestParamConstants.ORDER_STATE_PAYFAIL;
		}
		try {
			aiid.update(status, orderNo, Code);
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			aiid.close();
			System.out.println("updateinfo:" + status + orderNo + Code);
		}
	}

	/**
	 * Refreshes the balance through SearchAccountInfo, then copies the account fields held by the
	 * application manager into the local user table.
	 */
	public void searchBalance() {
		SearchAccountInfo sai = new SearchAccountInfo();
		// 查询余额
		sai.searchBalance(SearchBalanceType.TOTALPOINTS_MONEY
				.getType());
		try {
			// The stored time string must parse as a long; a NumberFormatException is caught below
			// and skips the user table update.
			long timel = Long.valueOf(application.getNewDateTime());
			// The real name is cut to its first four characters; a six-character name keeps four,
			// and a two-character name is kept whole.
			uif.update(application.getAgentNumber(), application.getRealName()
					.substring(0, Math.min(4, application.getRealName().length())), application.getTecoin(), application
					.getAecoin(), application.getIntegral(), application
					.getTermid(), timel);
			System.out
					.println("pay success select account money And update the database");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		} finally {
			// Closed in finally so the user table helper is released even when the update throws.
			uif.close();
		}
	}

	/**
	 * Reads the order's status and creation time from the local table and returns true only when
	 * the order can still be paid.
	 */
	private boolean compareTime() {
		boolean flag = false;
		try {
			status = aiid.selectStatus(orderNo);
			// The stored creation time must hold at least 14 digits, which are read as
			// yyyyMMddHHmmss in the device's default time zone.
			addTime = aiid.selectAddTime(orderNo);
			// keep the yyyyMMddHHmmss digits of the stored time
			addTime = addTime.replaceAll("[^0-9]", "").trim()
					.substring(0, 14);
			// Age of the order in milliseconds.
			long dateTime = System.currentTimeMillis()
					- new SimpleDateFormat("yyyyMMddHHmmss").parse(addTime).getTime();
			System.out.println("DateTime:" + dateTime + " ao_Status:" + status);
			// Payment is allowed only for status "1" or "2". Any other status, or a time parse
			// failure, returns false and the caller shows the timeout toast.
			if (RequestParamConstants.ORDER_STATE_NOTPAY.equals(status)
					|| RequestParamConstants.ORDER_STATE_PAYFAIL.equals(status)) {
				// An order older than ten minutes is cancelled instead of paid.
				if (dateTime > 10 * 60 * 1000L) {
					// Cancelling starts its own dialog and thread. flag stays false, so onClick
					// also shows the timeout toast.
					cancelOrder(orderNo);
					System.out.println("执行了cancelOrder()");
				} else {
					//支付
					flag = true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			System.out.println(e);
		} 
		return flag;
		
	}

	/**
	 * Cancels the order on the server unless the local row already shows cancelled, paid or
	 * booking-failed, then updates the row through updateAirInfo.
	 */
	public void cancelOrder(final String orderNo) {
		status = aiid.selectStatus(orderNo);

		// These three statuses are final for this screen, so no cancel request is sent for them.
		if (RequestParamConstants.ORDER_STATE_CANCELSUCCEED.equals(status)
				|| RequestParamConstants.ORDER_STATE_PAYSUCCEED.equals(status)
				|| RequestParamConstants.ORDER_STATE_BOOKFAIL.equals(status)) {
			System.out.println("已经是取消成功状态");
		} else {
			try {
				System.out.println(orderNo);
				try {
					pBar = new ProgressDialog(PayActivity.this);
					pBar.setMessage("正在取消订单中,请稍等...");
					pBar.setCancelable(false);
					pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pBar.show();
					Handler dialoghandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							pBar.dismiss();
							// A null cancel means the request threw; it is treated as a failure,
							// and the failure dialog is shown.
							if (cancel != null
									&& cancel.getCode().equals(
											ResponseCodeEnum.SUCCESS.getCode())) {
								new AlertDialog.Builder(PayActivity.this)
										.setTitle("温馨提示").setMessage("取消成功!")
										.setCancelable(false).setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														// After a successful cancel the user is sent to the
														// order log screen and this screen closes.
														intent = new Intent(
																PayActivity.this,
																BusinesslogActivity.class);
														startActivity(intent);
														finish();
													}
												}).show();

							} else {
								new AlertDialog.Builder(PayActivity.this)
										.setTitle("温馨提示").setMessage("取消失败!")
										.setCancelable(false).setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).show();
							}

							try {
								// Uses the order number from the server reply, not the local
								// argument. A null cancel throws here, and the catch skips the row
								// update.
								updateAirInfo(cancel.getCode(), cancel
										.getOrderNo());
							} catch (Exception e) {
								System.out.println(e);
							}
						}
					};

					Thread cancelThread = new Thread() {
						public void run() {
							try {
								// Cleared first so a result from an earlier cancel is not read if
								// this call throws.
								cancel = null;
								cancel = iUserService.cancelAirTicket(orderNo);
							} catch (Exception e) {
								System.out.println(e);
							}
							dialoghandler.sendEmptyMessage(0);
						}
					};
					cancelThread.start();
				} catch (Exception e) {
					System.out.println(e);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
			}
		}
	}


	/**
	 * Appends one local history row for the payment, with status "0" for success and "1" for any
	 * other code, including a null code.
	 */
	private void RecordPay(String Code, String sum) {
		System.out.println("RecordChargeMoble------------------");
		if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {
			status = "0";
		} else {
			status = "1";
		}

		event = "机票预订";
		// HH is the 24-hour clock. Three spaces separate the date and the time.
		SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		time = data.format(new Date());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("FIELD_EVENT", event);
		map.put("FIELD_STATUS", status);
		// The money field is stored, the same total shown on screen and sent with the payment.
		map.put("FIELD_SUM", money);
		map.put("FIELD_TIME", time);
		// The event time and the write time are the same formatted timestamp.
		map.put("FIELD_WRITETIME", time);
		rd.insert(map);
		System.out.println("execute rdPayActivity insetInfo");
	}

	/**
	 * Only a success code changes status, to cancelled. On failure, status keeps the value
	 * cancelOrder last read, so the row is rewritten with its old status and the new code.
	 */
	public void updateAirInfo(String Code, String orderNo) {
		if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {
			status = RequestParamConstants.ORDER_STATE_CANCELSUCCEED;
		}
		try {
			aiid.update(status, orderNo, Code);
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			aiid.close();
			System.out
					.println("取消调用的更新表方法:" + status + orderNo + Code);
		}
	}
}
