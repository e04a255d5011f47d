/*
 * Shows one air-ticket order from the local database and lets the user pay for it or cancel it.
 * onCreate calls initControl, which reads the order number from the launching intent and finds the
 * views, and then initEvent. initEvent loads the passenger and order rows into fields through
 * initAirPerson and initData before writing them into the views, so the display code depends on
 * that order. The pay button sends the computed total and the passenger data to PayActivity. The
 * cancel button runs cancelOrder on a worker thread and passes the result back to the main thread
 * through a Handler that reads the shared cancel field, while the back key and menu items leave
 * for other screens or exit the app.
 */
package com.selrilor.mpay.activity.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.RequestParamConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.dao.AirIndentInfoData;
import com.selrilor.mpay.dao.AirPerson_infoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 交易支付记录-飞机票订单详情
 */
public class BusinesslogDetails extends Activity {

	/**
	 * Passenger data filled by initAirPerson and shown at the bottom of the screen. The pay button
	 * also forwards it to PayActivity as the passenger, socialCode and mobile extras.
	 */
	private String userName,userIDcardNum,userTelephoneNum;
	private TextView tvTitle,tvCarrier,tvFlightType,tvTakeoffCity,tvArriveCity,
					 tvTakeoffTime,tvArriveTime,tvTakeoff,tvArrive,tvFree,tvRebate,tvTax,
					 tvOrder,tvOrderNumber,tvrtrCarrier,tvrtrFlightType,tvrtrTakeoffCity,
					 tvrtrArriveCity,tvrtrTakeoff,tvrtrArrive,tvrtrFree,tvrtrRebate,tvrtrTax,
					 tvGo,tvrtrGo;
	private Button btnOK,btnNO;
	private ActivitysManager am = ActivitysManager.getInstance();
	private Intent intent;
	private static Cursor cursor = null;
	private RelativeLayout relativeRtr; 
	/**
	 * hourDiff and rtrHourDiff are the arrival hour minus the departure hour for each leg, as set
	 * in initData; a negative value makes initEvent show the next calendar day as the arrival
	 * date. amount holds the row count of the most recent query.
	 */
	private int hourDiff,rtrHourDiff,amount ;
	/**
	 * S_orderNo is the key for every query and for the cancel request. status is set only by
	 * updateAirInfo, and money only by the pay button.
	 */
	private String S_orderNo,status,money, flightCode,rtrFlightCode;
	/**
	 * Written by cancelOrder on the worker thread and read by the Handler on the main thread once
	 * the worker has sent its message.
	 */
	private ResponseAirTicket cancel ;
	private ProgressDialog pBar ;// 讯息提示框
	/**
	 * Both data helpers take this activity as their context when the field is initialised, and
	 * each one is closed in a finally block after every query or update that uses it.
	 */
	private AirIndentInfoData aiid = new AirIndentInfoData(this);
	private AirPerson_infoData apid = new AirPerson_infoData(this); 
	private IUserService iUserService = UserService.getInstance();
	private TextView editName,editIDcardNum,editTelephoneNum;
	/**
	 * Most AO_* fields hold raw column strings from the order row. AO_STATUS, AO_BEGINTIME,
	 * AO_ENDTIME, AO_RTRBEGINCODE and AO_RTRENDTIME are values that initData derives from them;
	 * AO_RTRBEGINCODE holds the formatted return departure time, not a code.
	 */
	private String AO_REQDATETIME,AO_SERIALNUMBER,AO_TERMID,AO_STATUS,
			AO_STATUSS,AO_ORDERNO,AO_TICKETTYPE,AO_BEGINCODE,AO_ENDCODE,
			AO_CARRIER,AO_FLYOFFDATE,AO_FLIGHTCODE,AO_BEGINTIMES,AO_ENDTIMES,
			AO_REBATE,AO_AIRTYPE,AO_TICKETFREE,AO_TAXPRICE,AO_OILFREE,AO_RTR_CARRIER,
			AO_RTRFLYOFFDATE,AO_RTRFLIGHTCODE,AO_RTRBEGINCODES,AO_RTRENDTIMES,AO_RTRREBATE,
			AO_RTRAIRTYPE,AO_RTRTICKETFREE,AO_CODE,AO_BEGINTIME,AO_ENDTIME,
			AO_RTRBEGINCODE,AO_RTRENDTIME;
	private Calendar calendar;
	
	  // menu类型
    private static final int Menu_Return = Menu.FIRST;		
    /**
     * These item ids run on from Menu.FIRST. onCreateOptionsMenu adds them and
     * onOptionsItemSelected switches on them, so the two methods must stay in step.
     */
    private static final int Menu_More = Menu.FIRST + 1;		
    private static final int Menu_Exit = Menu.FIRST + 2;	
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_plane_logdetails);
		init();
		// Registers this screen in the manager's shared activity list, the list that the Exit menu
		// item's exitApp call is made against.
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
	
	/**
	 * Views must be looked up before initEvent runs, because initEvent writes into them.
	 */
	private void init() {
		initControl();
		initEvent();
	}
	
	/**
	 * Sets up the listeners, loads the passenger and then the order, and fills every view. The
	 * return-leg views are filled only when the ticket type is round trip; for a one-way order
	 * they are hidden.
	 */
	private void initEvent() {
		tvTitle.setText("订单详情");
		btnOK.setOnClickListener(new OKButtonOnClickListener());
		//取消订单
		btnNO.setOnClickListener(new NOButtonOnClickListener());
		// 赋值
		initAirPerson() ;
		initData();
		// No order row: nothing to fill in.
		if (AO_TICKETTYPE == null) {
			return;
		}
		// Runs after initData because AO_TICKETTYPE is read from the order row there. A one-way
		// order collapses the whole return-leg block.
		if (AO_TICKETTYPE.equals(ParamTypeConstants.AIRTICKET_TYPEONEWAY.getType())) {
			relativeRtr.setVisibility(View.GONE);
		}
		// The two surcharges are summed once and reused for both legs. For example, oil 50 and tax
		// 50 give taxFP 100.0; with a ticket price of 800 the price shown becomes 900.0.
		double oilFrees = Double.valueOf(AO_OILFREE), taxPrices = Double.valueOf(AO_TAXPRICE), taxFP = oilFrees + taxPrices; 
       double numPrice  = Double.valueOf(AO_TICKETFREE.trim())+ taxFP ;
       //设置图片logo
   	   flightCode = AO_FLIGHTCODE.substring(0,2);
   	   // The first two characters of the flight code select the carrier logo on the outbound row.
   	   changePhoto(flightCode);
		tvCarrier.setText(AO_CARRIER.trim() + " " + AO_FLIGHTCODE);
		tvFlightType.setText("机型:"+AO_AIRTYPE);
		// Only the first two characters of the city name are shown, so selectCity must return at
		// least two characters.
		tvTakeoffCity.setText(aiid.selectCity(AO_BEGINCODE).subSequence(0, 2));
		tvArriveCity.setText(aiid.selectCity(AO_ENDCODE).subSequence(0, 2));
		// AO_FLYOFFDATE is read as yyyyMMdd and rebuilt as yyyy-MM-dd, followed by the formatted
		// departure time and the full city name.
		tvTakeoff.setText("起飞时间: " +AO_FLYOFFDATE.substring(0, 4) +"-"+ 
				AO_FLYOFFDATE.substring(4, 6) +"-" +AO_FLYOFFDATE.substring(6,8)+" "+AO_BEGINTIME +" "+aiid.selectCity(AO_BEGINCODE));
		// A negative hour difference from initData means the arrival time wrapped past midnight,
		// so the arrival line shows the next date, by the calendar (a month's last day is followed
		// by the next month's first).
		if (hourDiff < 0) {
			// Calendar months are zero-based, hence the minus one. The day plus one relies on
			// GregorianCalendar's lenient rollover to reach the next valid date.
			String arriveDate = new SimpleDateFormat("yyyyMMdd").format(new GregorianCalendar(
					Integer.valueOf(AO_FLYOFFDATE.substring(0, 4)), Integer.valueOf(AO_FLYOFFDATE.substring(4, 6)) - 1,
					Integer.valueOf(AO_FLYOFFDATE.substring(6, 8)) + 1).getTime());
			tvArrive.setText("到达时间: " +arriveDate.substring(0, 4) +"-"+ 
					arriveDate.substring(4, 6) +"-" +arriveDate.substring(6,8)+" "+AO_ENDTIME +" "+aiid.selectCity(AO_ENDCODE));
		}else {
			tvArrive.setText("到达时间: " +AO_FLYOFFDATE.substring(0, 4) +"-"+ 
					AO_FLYOFFDATE.substring(4, 6) +"-" +AO_FLYOFFDATE.substring(6,8)+" "+AO_ENDTIME +" "+aiid.selectCity(AO_ENDCODE));
		}
		// The price is appended as a double, so a whole amount shows a trailing .0, as in ￥900.0.
		tvFree.setText("￥"+numPrice );
		tvRebate.setText(AO_REBATE);
		tvTax.setText("(含基建/燃油税"+taxFP+"元)");
		System.out.println(AO_TICKETTYPE+"==="+ParamTypeConstants.AIRTICKET_TYPERTR.getType());
		if (AO_TICKETTYPE.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())) {
			// The return price adds the same taxFP that was computed for the outbound leg.
			double rtrNummPrice = Double.valueOf(AO_RTRTICKETFREE.trim())+ taxFP ;
			//设置图片logo
		   	rtrFlightCode = AO_RTRFLIGHTCODE.substring(0,2);
		   	rtrChangePhoto(rtrFlightCode);
			tvrtrCarrier.setText(AO_RTR_CARRIER.trim() + " " + AO_RTRFLIGHTCODE);
			tvrtrFlightType.setText("机型:"+AO_RTRAIRTYPE);
			// The return leg departs from the outbound arrival city and lands at the outbound
			// departure city, so the begin and end codes are swapped here.
			tvrtrTakeoffCity.setText(aiid.selectCity(AO_ENDCODE).subSequence(0, 2));
			tvrtrArriveCity.setText(aiid.selectCity(AO_BEGINCODE).subSequence(0, 2));
			tvrtrTakeoff.setText("起飞时间: " +AO_RTRFLYOFFDATE.substring(0, 4) +"-"+ 
					AO_RTRFLYOFFDATE.substring(4, 6) +"-" +AO_RTRFLYOFFDATE.substring(6,8)+" "+AO_RTRBEGINCODE +" "+aiid.selectCity(AO_ENDCODE));
			// Same next-day rule as the outbound leg, using rtrHourDiff and the return flight
			// date.
			if (rtrHourDiff < 0) {
				String rtrArriveDate = new SimpleDateFormat("yyyyMMdd").format(new GregorianCalendar(
						Integer.valueOf(AO_RTRFLYOFFDATE.substring(0, 4)), Integer.valueOf(AO_RTRFLYOFFDATE.substring(4, 6)) - 1,
						Integer.valueOf(AO_RTRFLYOFFDATE.substring(6, 8)) + 1).getTime());
				tvrtrArrive.setText("到达时间: " +rtrArriveDate.substring(0, 4) +"-"+ 
						rtrArriveDate.substring(4, 6) +"-" +rtrArriveDate.substring(6,8)+" "+AO_RTRENDTIME +" "+aiid.selectCity(AO_BEGINCODE));
			}else {
				tvrtrArrive.setText("到达时间: " +AO_RTRFLYOFFDATE.substring(0, 4) +"-"+ 
						AO_RTRFLYOFFDATE.substring(4, 6) +"-" +AO_RTRFLYOFFDATE.substring(6,8)+" "+AO_RTRENDTIME +" "+aiid.selectCity(AO_BEGINCODE));
			}
			tvrtrFree.setText("￥"+rtrNummPrice );
			tvrtrRebate.setText(AO_RTRREBATE);
			tvrtrTax.setText("(含基建/燃油税"+taxFP+"元)");
		}
		//往返类型显示
		if (AO_TICKETTYPE.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())) {
			// The suffix marks the order as round trip or one way, using the same ticket-type test
			// as the return-leg block.
			tvOrder.setText("订单号:"+AO_ORDERNO+"(往返)");
		}else{
			tvOrder.setText("订单号:"+AO_ORDERNO+"(单程)");
		}
		tvOrderNumber.setText("订单状态:" +AO_STATUS);
		
		editName.setText("乘机人:"+userName);
		editIDcardNum.setText("身份证号码:"+userIDcardNum);
		editTelephoneNum.setText("联系电话:"+userTelephoneNum);
	}
	
	/**
	 * Reads the order number passed by the previous screen; if the extra is absent, S_orderNo
	 * stays null and the queries run with null.
	 */
	private void initControl(){
		try {
			intent = this.getIntent();
			//获取上个页面传递过来的订单号
			S_orderNo = (String)intent.getSerializableExtra("S_orderNo");
			System.out.println(S_orderNo);
		
		}  catch (Exception e) {
			System.out.println(e);
		}
		
		tvGo = (TextView)this.findViewById(R.id.tvGo);
		tvrtrGo = (TextView)this.findViewById(R.id.tvrtrGo);
		tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		btnNO =(Button) this.findViewById(R.id.btnNO);
		tvCarrier =(TextView) this.findViewById(R.id.tvCarrier);
		tvFlightType =(TextView) this.findViewById(R.id.tvFlightType);
		tvTakeoffCity =(TextView) this.findViewById(R.id.tvTakeoffCity);
		tvArriveCity =(TextView) this.findViewById(R.id.tvArriveCity);
		tvTakeoffTime =(TextView) this.findViewById(R.id.tvTakeoffTime);
		tvArriveTime =(TextView) this.findViewById(R.id.tvArriveTime);
		tvTakeoff =(TextView) this.findViewById(R.id.tvTakeoff);
		tvArrive =(TextView) this.findViewById(R.id.tvArrive);
		tvFree =(TextView) this.findViewById(R.id.tvFree);
		tvRebate =(TextView) this.findViewById(R.id.tvRebate);
		tvTax =(TextView) this.findViewById(R.id.tvTax);
		tvrtrCarrier =(TextView) this.findViewById(R.id.tvrtrCarrier);
		tvrtrFlightType =(TextView) this.findViewById(R.id.tvrtrFlightType);
		tvrtrTakeoffCity =(TextView) this.findViewById(R.id.tvrtrTakeoffCity);
		tvrtrArriveCity =(TextView) this.findViewById(R.id.tvrtrArriveCity);
		tvrtrTakeoff =(TextView) this.findViewById(R.id.tvrtrTakeoff);
		tvrtrArrive =(TextView) this.findViewById(R.id.tvrtrArrive);
		tvrtrFree =(TextView) this.findViewById(R.id.tvrtrFree);
		tvrtrRebate =(TextView) this.findViewById(R.id.tvrtrRebate);
		tvrtrTax =(TextView) this.findViewById(R.id.tvrtrTax);
		tvOrder =(TextView) this.findViewById(R.id.tvOrder);
		tvOrderNumber =(TextView) this.findViewById(R.id.tvOrderNumber);
		relativeRtr =  (RelativeLayout) this.findViewById(R.id.relativeRtr);
		btnOK = (Button)this.findViewById(R.id.btnOK);
		editName = (TextView)this.findViewById(R.id.editName);
		editIDcardNum = (TextView)this.findViewById(R.id.editIDcardNum);
		editTelephoneNum = (TextView)this.findViewById(R.id.editTelephoneNum);
	}
	
	/**
	 * Loads the passenger for this order. Each row overwrites the three fields, so when several
	 * passengers match, the last row's values are the ones shown and sent to payment.
	 */
	private void initAirPerson() {
		try {
			cursor = apid.selectAll(S_orderNo);
			// With zero rows the loop is skipped and the passenger fields stay null, which then
			// shows up as the text null in the labels.
			amount = cursor.getCount();
	 		if (amount >= 1) {
				while (cursor.moveToNext()) {
					userName = cursor.getString(cursor.getColumnIndex("pi_name"));
					userIDcardNum = cursor.getString(cursor.getColumnIndex("pi_idCode"));
					userTelephoneNum = cursor.getString(cursor.getColumnIndex("pi_Number"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}finally{
			// The cursor and helper are closed whether or not reading failed, before initData
			// reuses the same static cursor field.
			cursor.close();
			apid.close();
		}
	
	}
	
	/**
	 * Loads the order row into the AO_* fields and derives the status label, formatted times and
	 * hour differences from it. As in initAirPerson, the last matching row wins.
	 */
	private void initData() {
		try {
			cursor = aiid.selectAll(S_orderNo);
			amount = cursor.getCount();
	 		if (amount >= 1) {
				while (cursor.moveToNext()) {
					AO_REQDATETIME = cursor.getString(cursor.getColumnIndex("ao_reqDateTime"));
					AO_SERIALNUMBER = cursor.getString(cursor.getColumnIndex("ao_serialNumber")) ;
					AO_TERMID = cursor.getString(cursor.getColumnIndex("ao_termid"));
					AO_STATUSS = cursor.getString(cursor.getColumnIndex("ao_status"));
					AO_ORDERNO = cursor.getString(cursor.getColumnIndex("ao_orderNo"));
					AO_TICKETTYPE = cursor.getString(cursor.getColumnIndex("ao_ticketType"));
					AO_BEGINCODE = cursor.getString(cursor.getColumnIndex("ao_beginCode"));
					AO_ENDCODE = cursor.getString(cursor.getColumnIndex("ao_endCode"));
					AO_OILFREE = cursor.getString(cursor.getColumnIndex("ao_oilFree"));
					AO_TAXPRICE = cursor.getString(cursor.getColumnIndex("ao_taxPrice"));
					AO_CARRIER = cursor.getString(cursor.getColumnIndex("ao_carrier"));
					AO_FLYOFFDATE = cursor.getString(cursor.getColumnIndex("ao_flyOffDate"));
					AO_FLIGHTCODE = cursor.getString(cursor.getColumnIndex("ao_flightCode"));
					AO_BEGINTIMES = cursor.getString(cursor.getColumnIndex("ao_beginTime"));
					AO_ENDTIMES = cursor.getString(cursor.getColumnIndex("ao_endTime"));
					AO_REBATE = cursor.getString(cursor.getColumnIndex("ao_rebate"));
					AO_AIRTYPE = cursor.getString(cursor.getColumnIndex("ao_airType"));
					AO_TICKETFREE = cursor.getString(cursor.getColumnIndex("ao_ticketFree"));
					AO_RTR_CARRIER = cursor.getString(cursor.getColumnIndex("ao_rtr_carrier"));
					AO_RTRFLYOFFDATE = cursor.getString(cursor.getColumnIndex("ao_rtrFlyOffDate"));
					AO_RTRFLIGHTCODE = cursor.getString(cursor.getColumnIndex("ao_rtrFlightCode"));
					AO_RTRBEGINCODES = cursor.getString(cursor.getColumnIndex("ao_rtrBeginCode"));
					AO_RTRENDTIMES = cursor.getString(cursor.getColumnIndex("ao_rtrEndTime"));
					AO_RTRREBATE = cursor.getString(cursor.getColumnIndex("ao_rtrRebate"));
					AO_RTRAIRTYPE = cursor.getString(cursor.getColumnIndex("ao_rtrAirType"));
					AO_RTRTICKETFREE = cursor.getString(cursor.getColumnIndex("ao_rtrTicketFree"));
					AO_CODE = cursor.getString(cursor.getColumnIndex("ao_code"));
					
					// Maps the numeric status to a label: 0 paid, 1 payment failed, 2 unpaid, 3
					// booking failed, 4 cancelled. Statuses 0, 3 and 4 hide both buttons, and
					// INVISIBLE keeps their layout space. Any other value leaves AO_STATUS as it
					// was. A non-numeric value throws NumberFormatException, caught below, which
					// skips the time fields that follow.
					switch (Integer.valueOf(AO_STATUSS)) {
					case 0:
						AO_STATUS = "支付成功" ;
						// 去除按钮
						btnOK.setVisibility(View.INVISIBLE);
						btnNO.setVisibility(View.INVISIBLE);
						break;
					case 1:
						AO_STATUS = "支付失败" ;
						break;
					case 2:
						AO_STATUS = "未支付" ;
						break;
					case 3:
						AO_STATUS = "预订失败" ;
						btnOK.setVisibility(View.INVISIBLE);
						btnNO.setVisibility(View.INVISIBLE);
						break;
					case 4:
						AO_STATUS = "取消成功" ;
						// 去除按钮
						btnOK.setVisibility(View.INVISIBLE);
						btnNO.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					// The departure time is stored as HHMM and gets a colon, so 0830 becomes
					// 08:30.
					AO_BEGINTIME = AO_BEGINTIMES.substring(0, 2)+":"+AO_BEGINTIMES.substring(2);
					// The arrival time string carries one leading character before its HHMM, so
					// the hour comes from positions 1 to 3. Only hours are compared: a departure
					// of 2230 and an arrival hour of 01 give 1 - 22 = -21, which counts as
					// arriving the next day.
					hourDiff = Integer.valueOf(AO_ENDTIMES.substring(1,3)) - Integer.valueOf(AO_BEGINTIMES.substring(0, 2));
					System.out.println("tempTime:"+hourDiff);
					if ("1".equals(AO_ENDTIMES.subSequence(0, 1))) {
						// Drops the leading character and inserts a colon, so an arrival hour of
						// 01 and minutes of 15 become 01:15.
						AO_ENDTIME = AO_ENDTIMES.substring(1,3)+":"+AO_ENDTIMES.substring(3);
					}else {
						AO_ENDTIME = AO_ENDTIMES.substring(1,3)+":"+AO_ENDTIMES.substring(3);
					}
					// Return-leg times are derived only for round-trip orders; for other orders
					// the AO_RTR* time fields and rtrHourDiff keep their earlier values.
					if (AO_TICKETTYPE.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())) {
						AO_RTRBEGINCODE = AO_RTRBEGINCODES.substring(0, 2)+":"+AO_RTRBEGINCODES.substring(2);
						rtrHourDiff = Integer.valueOf(AO_RTRENDTIMES.substring(1,3)) - Integer.valueOf(AO_RTRBEGINCODES.substring(0, 2));
						System.out.println("rtrtempTime:"+rtrHourDiff);
						if ("1".equals(AO_ENDTIMES.subSequence(0, 1))) {
							AO_RTRENDTIME = AO_RTRENDTIMES.substring(1,3)+":"+AO_RTRENDTIMES.substring(3);
						}else {
							AO_RTRENDTIME = AO_RTRENDTIMES.substring(1,3)+":"+AO_RTRENDTIMES.substring(3);
						}
					}
				}
			}else {
				// With no matching row every AO_* field stays null: the toast says so, and the pay
				// and cancel buttons, which read those fields, are hidden.
				Toast.makeText(this, "亲,无交易记录啦!", Toast.LENGTH_SHORT).show();
				btnOK.setVisibility(View.INVISIBLE);
				btnNO.setVisibility(View.INVISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			System.out.println(e);
		}finally{
			// The null guard is needed because selectAll may throw before cursor is assigned.
			if (cursor != null) {
				cursor.close();
				aiid.close();
			}
		}
	}
	
	/**
	 * Runs on the cancel worker thread. It checks the locally stored status first and only calls
	 * the remote service when the order is not already cancelled, paid or failed. When the call
	 * succeeds, it records the cancellation locally.
	 */
	public void cancelOrder(String orderNo) {
		String  ao_Status =  aiid.selectStatus(orderNo);
		if (RequestParamConstants.ORDER_STATE_CANCELSUCCEED.equals(ao_Status)
				|| RequestParamConstants.ORDER_STATE_PAYSUCCEED.equals(ao_Status)
				|| RequestParamConstants.ORDER_STATE_BOOKFAIL.equals(ao_Status)) {
			System.out.println("已经是取消成功状态");
			// On this early return no request is made and cancel keeps its previous value. On a
			// first attempt that value is null, so the Handler shows the error toast.
			return;
		}
		try {
			System.out.println(orderNo);
			cancel = iUserService.cancelAirTicket( orderNo);
			// Only a response whose code matches SUCCESS counts as cancelled and triggers the
			// local update.
			if (cancel != null && cancel.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
				System.out.println("成功取消:"+cancel.getOrderNo());
				try {
					updateAirInfo(cancel.getCode(),cancel.getOrderNo());  
				} catch (Exception e) {
					System.out.println(e);
				}
			}else{
				System.out.println("取消失败:"+cancel.getCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		} 
	}
	
	/**
	 * Writes the cancelled status to the local order row when Code is SUCCESS. Failures are
	 * printed, and the helper is always closed afterwards.
	 */
	private void updateAirInfo(String Code, String orderNo){
		if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {
			status = RequestParamConstants.ORDER_STATE_CANCELSUCCEED;
			try {
				// 存入数据库
				aiid.update(status, orderNo, Code);
			} catch (Exception e) {
				System.out.println(e);
			}finally{
				aiid.close();
				System.out.println("updateinfo:" + status + orderNo + Code);
			}
		}else{
			System.out.println("取消失败");
		}
	}
	
	/**
	 * Back returns to the order list and finishes this screen, Menu opens the options menu, and
	 * any other key gets the default handling. Returning true marks Back and Menu as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(BusinesslogDetails.this,BusinesslogActivity.class);
			startActivity(intent);
			finish();
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)  
        {  
			super.openOptionsMenu();
        }  
		else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	// 设置OptionMENU
	public boolean	onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(0,Menu_Return,0,"返回");
		menu.add(0,Menu_More,0,"更多");
		menu.add(0,Menu_Exit,0,"退出");
		return true;
	}
	
	/**
	 * Return and More start the target screen and finish this one, while Exit hands the app exit
	 * to the activity manager.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		super.onOptionsItemSelected(item);
		switch(item.getItemId()){
		case Menu_Return:
			intent = new Intent(BusinesslogDetails.this, BusinesslogActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_More:
			intent = new Intent(BusinesslogDetails.this, MenuMoreActivity.class);
			startActivity(intent);
			finish();
			break;
		case Menu_Exit:
			am.exitApp(BusinesslogDetails.this);
			break;
		}
		return true;
	}
	
	/**
	 * Shows a spinner, runs cancelOrder on a new thread, then lets a Handler on the main thread
	 * dismiss the spinner and report the result.
	 */
	private class NOButtonOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			pBar = new ProgressDialog(BusinesslogDetails.this);
			pBar.setMessage("正在" +"取消中,请稍等...");
			// The user cannot dismiss the spinner, so it stays up until the Handler closes it or
			// onDestroy does.
			pBar.setCancelable(false);	//设置进度条是否可以按退回键取消
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.show();
			
			// The Handler is created inside onClick on the main thread, so handleMessage and its
			// dialogs run on the UI thread.
			final Handler dialoghandler = new Handler() {
				public void handleMessage(Message msg) {
					// 关闭ProgressDialog
					pBar.dismiss();
					
					// There are three outcomes: success shows a confirmation, a null response
					// shows a toast, and any other code shows the server message for that code.
					// Both dialogs return to the order list when confirmed.
					if (cancel != null && ResponseCodeEnum.SUCCESS.getCode().equals(cancel.getCode())) {
						new AlertDialog.Builder(BusinesslogDetails.this)
								.setTitle("温馨提示")
								.setMessage("此订单取消订票成功!")
								.setCancelable(false)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										intent = new Intent(BusinesslogDetails.this,
												BusinesslogActivity.class);
										startActivity(intent);
										finish();
									}
								}).show();
					} else if (cancel == null) {
						Toast.makeText(BusinesslogDetails.this,
								R.string.Error_CancelMessage, Toast.LENGTH_LONG).show();
					} else {
						new AlertDialog.Builder(BusinesslogDetails.this)
								.setTitle("温馨提示")
								.setMessage(PropertiesUtil.getServerResponseMessage(cancel.getCode()))
								.setCancelable(false)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												intent = new Intent(BusinesslogDetails.this,BusinesslogActivity.class);
												startActivity(intent);
												finish();
											}
										}).show();
					}
				}
			};
			// 取消订单线程
			Thread cancelThread = new Thread() {
				public void run() {
					try {
						// Exceptions are caught so that the message below is always sent and the
						// spinner is always dismissed.
						cancelOrder(S_orderNo);
					} catch (Exception e) {
						System.out.println(e);
					}
					// 通知界面处理结果
					dialoghandler.sendEmptyMessage(0);
				}
			};
			// The network call runs off the main thread; the Handler picks up the result from the
			// cancel field after cancelOrder returns.
			cancelThread.start();
		}
	}
	
	/**
	 * Computes the amount due and opens PayActivity with it, along with the passenger details and
	 * the order number.
	 */
	private class OKButtonOnClickListener implements View.OnClickListener{

		public void onClick(View v) {
			//判断是否往返机票
			if (ParamTypeConstants.AIRTICKET_TYPERTR.getType().equals(AO_TICKETTYPE)) {
				System.out.println(AO_OILFREE);
				System.out.println(AO_TAXPRICE);
				System.out.println(AO_TICKETFREE);
				System.out.println(AO_RTRTICKETFREE);
				// A round trip pays the surcharges once per leg plus both ticket prices. For
				// example, oil 50, tax 50, ticket 800 and return ticket 700 give 2*100 + 800 + 700
				// = 1700.0, passed on as the string 1700.0.
				money = (2*(Double.parseDouble(AO_OILFREE)
				+Double.parseDouble(AO_TAXPRICE))
				+Double.parseDouble(AO_TICKETFREE)
				+Double.parseDouble(AO_RTRTICKETFREE))+"";
			} else {
				money = (Double.parseDouble(AO_OILFREE)
						+Double.parseDouble(AO_TAXPRICE)
						+Double.parseDouble(AO_TICKETFREE))+"";
			}
			System.out.println("money:"+money);
			// This screen is not finished here, so returning from payment comes back to the
			// details.
			intent = new Intent(BusinesslogDetails.this,PayActivity.class);
			intent.putExtra("money", money);
			intent.putExtra("passenger", userName);
			intent.putExtra("socialCode", userIDcardNum);
			intent.putExtra("mobile", userTelephoneNum);
			intent.putExtra("orderNo", AO_ORDERNO);
			startActivity(intent);
			
		}
		
	}
	
	/**
	 * Sets the outbound row's logo from the two-character carrier prefix of the flight code. An
	 * unlisted prefix gets the default list_left background.
	 */
	private void changePhoto(String flightCode) {
		if (flightCode.equals("CZ")){
			tvGo.setBackgroundResource(R.drawable.southern);
		} else if (flightCode.equals("ZH")){
			tvGo.setBackgroundResource(R.drawable.shenzhen);
		} else if (flightCode.equals("CA")){
			tvGo.setBackgroundResource(R.drawable.guoji);
		} else if (flightCode.equals("HU")){
			tvGo.setBackgroundResource(R.drawable.hainan);
		} else if (flightCode.equals("MU")){
			tvGo.setBackgroundResource(R.drawable.dongfang);
		} else if (flightCode.equals("MF")){
			tvGo.setBackgroundResource(R.drawable.xiamen);
		} else if (flightCode.equals("3U")){
			tvGo.setBackgroundResource(R.drawable.sichuan);
		} else if (flightCode.equals("8C")){
			tvGo.setBackgroundResource(R.drawable.dongxing);
		} else if (flightCode.equals("8L")){
			tvGo.setBackgroundResource(R.drawable.yunnan);
		} else if (flightCode.equals("BK")){
			tvGo.setBackgroundResource(R.drawable.aokai);
		} else if (flightCode.equals("CN")){
			tvGo.setBackgroundResource(R.drawable.daxinhua);
		} else if (flightCode.equals("EU")){
			tvGo.setBackgroundResource(R.drawable.chengdu);
		} else if (flightCode.equals("FM")){
			tvGo.setBackgroundResource(R.drawable.shanghai);
		} else if (flightCode.equals("G5")){
			tvGo.setBackgroundResource(R.drawable.huaxia);
		} else if (flightCode.equals("GS")){
			tvGo.setBackgroundResource(R.drawable.daxiakuai);
		} else if (flightCode.equals("HO")){
			tvGo.setBackgroundResource(R.drawable.jixiang);
		} else if (flightCode.equals("KN")){
			tvGo.setBackgroundResource(R.drawable.lianhe);
		} else if (flightCode.equals("JD")){
			tvGo.setBackgroundResource(R.drawable.jinlu);
		} else if (flightCode.equals("JR")){
			tvGo.setBackgroundResource(R.drawable.xingfu);
		} else if (flightCode.equals("KY")){
			tvGo.setBackgroundResource(R.drawable.kunm);
		} else if (flightCode.equals("NS")){
			tvGo.setBackgroundResource(R.drawable.dongbei);
		} else if (flightCode.equals("PN")){
			tvGo.setBackgroundResource(R.drawable.xibu);
		} else if (flightCode.equals("SC")){
			tvGo.setBackgroundResource(R.drawable.shandong);
		} else if (flightCode.equals("VD")){
			tvGo.setBackgroundResource(R.drawable.kunpeng);
		}else {
			tvGo.setBackgroundResource(R.drawable.list_left);
		}
	}
	
	/**
	 * Same prefix-to-logo mapping as changePhoto, applied to the return row's logo view.
	 */
	private void rtrChangePhoto(String rtrFlightCode) {
		if (rtrFlightCode.equals("CZ")){
			tvrtrGo.setBackgroundResource(R.drawable.southern);
		} else if (rtrFlightCode.equals("ZH")){
			tvrtrGo.setBackgroundResource(R.drawable.shenzhen);
		} else if (rtrFlightCode.equals("CA")){
			tvrtrGo.setBackgroundResource(R.drawable.guoji);
		} else if (rtrFlightCode.equals("HU")){
			tvrtrGo.setBackgroundResource(R.drawable.hainan);
		} else if (rtrFlightCode.equals("MU")){
			tvrtrGo.setBackgroundResource(R.drawable.dongfang);
		} else if (rtrFlightCode.equals("MF")){
			tvrtrGo.setBackgroundResource(R.drawable.xiamen);
		} else if (rtrFlightCode.equals("3U")){
			tvrtrGo.setBackgroundResource(R.drawable.sichuan);
		} else if (rtrFlightCode.equals("8C")){
			tvrtrGo.setBackgroundResource(R.drawable.dongxing);
		} else if (rtrFlightCode.equals("8L")){
			tvrtrGo.setBackgroundResource(R.drawable.yunnan);
		} else if (rtrFlightCode.equals("BK")){
			tvrtrGo.setBackgroundResource(R.drawable.aokai);
		} else if (rtrFlightCode.equals("CN")){
			tvrtrGo.setBackgroundResource(R.drawable.daxinhua);
		} else if (rtrFlightCode.equals("EU")){
			tvrtrGo.setBackgroundResource(R.drawable.chengdu);
		} else if (rtrFlightCode.equals("FM")){
			tvrtrGo.setBackgroundResource(R.drawable.shanghai);
		} else if (rtrFlightCode.equals("G5")){
			tvrtrGo.setBackgroundResource(R.drawable.huaxia);
		} else if (rtrFlightCode.equals("GS")){
			tvrtrGo.setBackgroundResource(R.drawable.daxiakuai);
		} else if (rtrFlightCode.equals("HO")){
			tvrtrGo.setBackgroundResource(R.drawable.jixiang);
		} else if (rtrFlightCode.equals("KN")){
			tvrtrGo.setBackgroundResource(R.drawable.lianhe);
		} else if (rtrFlightCode.equals("JD")){
			tvrtrGo.setBackgroundResource(R.drawable.jinlu);
		} else if (rtrFlightCode.equals("JR")){
			tvrtrGo.setBackgroundResource(R.drawable.xingfu);
		} else if (rtrFlightCode.equals("KY")){
			tvrtrGo.setBackgroundResource(R.drawable.kunm);
		} else if (rtrFlightCode.equals("NS")){
			tvrtrGo.setBackgroundResource(R.drawable.dongbei);
		} else if (rtrFlightCode.equals("PN")){
			tvrtrGo.setBackgroundResource(R.drawable.xibu);
		} else if (rtrFlightCode.equals("SC")){
			tvrtrGo.setBackgroundResource(R.drawable.shandong);
		} else if (rtrFlightCode.equals("VD")){
			tvrtrGo.setBackgroundResource(R.drawable.kunpeng);
		}else {
			tvrtrGo.setBackgroundResource(R.drawable.list_left);
		}
	}
}
