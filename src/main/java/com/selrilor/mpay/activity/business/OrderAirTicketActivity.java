/*
 * Shows a chosen flight, or an outward and a return flight, takes one passenger's name, ID card
 * number and phone, and places the ticket order. onCreate reads the search result, leg data and
 * dates from the starting Intent, formats times, dates, prices and the carrier picture into the
 * views, and hides the return block for a one-way ticket. On submit the inputs are checked, a
 * request DTO is built into the shared map field, and a worker thread sends it while a spinner
 * shows. A Handler on the main thread then reads the shared response field; on success the order
 * and passenger are saved locally and PayActivity is started with the order number. cancelOrder
 * and updateAirInfo cancel a stored order through the service and write its new status back.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.RequestParamConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.IdcardUtils;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.AirIndentInfoData;
import com.selrilor.mpay.dao.AirPerson_infoData;
import com.selrilor.mpay.entity.dto.OrderAirTicketDTO;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOnewayParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOrderAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseReversebackParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicketParam;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *<创建空运机票订单>
 */
public class OrderAirTicketActivity extends Activity {
	
	/**
	 * Outward-leg views; the background of tvGo shows the carrier picture chosen by changePhoto.
	 */
	private TextView tvGo;
	private TextView tvCarrier;
	private TextView tvFlightType;
	private TextView tvTakeoffCity;
	private TextView tvArriveCity;
	private TextView tvTakeoffTime;
	private TextView tvArriveTime;
	private TextView tvTakeoff;
	private TextView tvArrive;
	private TextView tvFree;
	private TextView tvRebate;
	private TextView tvTax;
	/**
	 * Return-leg views, filled only for a round-trip ticket; the background of tvrtrGo is set by
	 * rtrChangePhoto.
	 */
	private TextView tvrtrGo;
	private TextView tvrtrCarrier;
	private TextView tvrtrFlightType;
	private TextView tvrtrTakeoffCity;
	private TextView tvrtrArriveCity;
	private TextView tvrtrTakeoff;
	private TextView tvrtrArrive;
	private TextView tvrtrFree;
	private TextView tvrtrRebate;
	private TextView tvrtrTax;
	/**
	 * Holds the return-leg views; hidden at the end of initEvent when the ticket type is one-way.
	 */
	private RelativeLayout relativeRtr;
	private Button btnOK;

	/**
	 * Passenger inputs, read again and checked on each submit.
	 */
	private EditText editName;
	private EditText editIDcardNum;
	private EditText editTelephoneNum;

	private Calendar calendar;
	private SimpleDateFormat sdf;
	private String Times;

	/**
	 * Written by the worker thread and read in the handler on the main thread. The field is
	 * cleared before each request, so a request that throws leaves it null.
	 */
	private ResponseOrderAirTicket response,rtrResponse;
	/**
	 * Search result from the Intent: ticket type, city names and codes, oil fee and tax; both legs
	 * take their fee figures from it.
	 */
	private ResponseSearchAirTicketParam result;
	private ResponseOnewayParam onewaysParam;// 单程返回数据
	private ResponseReversebackParam reversebacksParam;// 往返返回数据

	/**
	 * Reply of the last cancelAirTicket call made by cancelOrder.
	 */
	private ResponseAirTicket cancel;
	
	/**
	 * This screen's spinner. It is replaced on every submit and dismissed in the handler, or in
	 * onDestroy when the screen goes first, so a late handler finds it closed.
	 */
	private ProgressDialog pBar;

	/**
	 * yyyyMMdd text from the Intent; initEvent cuts it at positions 4, 6 and 8, so shorter text
	 * throws StringIndexOutOfBoundsException.
	 */
	private String flyOffDate;		// 出发日期

	/**
	 * Arrival hour minus departure hour for each leg; a negative value moves the shown arrival
	 * date one day on.
	 */
	private int hourDiff, rtrHourDiff;
	/**
	 * Copied from result in initList and compared with the ParamTypeConstants round-trip and
	 * one-way types to choose the layout and the request.
	 */
	private String ticketType;			
	private String beginName, endName;
	private String oilFree, rebate, taxPrice;
	/**
	 * Fare normalised through Double by initList, so text "800" becomes "800.0".
	 */
	private String ticketFree = "";
	private String carrier;				// 单程航空公司
	private String flightCode;			// 单程航班号
	private String beginTime, endTime;	// 单程开始时间，到达时间
	private String airType;				// 单程机型
	private String sun;
	
	/**
	 * Return-leg values keep these empty strings for a one-way ticket, since initList fills them
	 * only for the round-trip type.
	 */
	private String rtrCarrier = "";		// 往返航空公司
	private String rtrAirType = "";		// 往返机型
	private String rtrRebate = "";		// 往返折扣
	private String rtrFlyOffDate = "";	// 往返起飞日期
	private String rtrFlightCode = "";	// 往返航班号
	private String rtrBeginTime = "";	// 往返开始时间
	private String rtrEndTime = "";		// 往返到达时间
	private String rtrTicketFree = "";	// 往返票价
	
	private String passenger;			// 乘机人姓名
	private String socialCode;			// 身份证号码
	private String mobile;				// 联系电话
	/**
	 * Request DTO rebuilt by putMap or putTwoMap on each submit, just before the worker thread
	 * reads it.
	 */
	private OrderAirTicketDTO map;
	private Intent intent;
	/**
	 * Shared by cancelOrder and updateAirInfo: the stored status read before cancelling, replaced
	 * only when the cancel reply is a success.
	 */
	private String status,type;
	/**
	 * Submit time from application.getNewDateTime(), parsed on each submit and later stored as
	 * AO_REQDATETIME.
	 */
	private Long reqtimel;

	/**
	 * Both are taken through getInstance and kept for the life of the activity.
	 */
	private IUserService iUserService = UserService.getInstance();
	private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
	/**
	 * Local stores for orders and their passengers, built with this activity during instance
	 * creation, before onCreate runs.
	 */
	private AirIndentInfoData aiid = new AirIndentInfoData(this);
	private AirPerson_infoData apid = new AirPerson_infoData(this);
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, which looks up the views with findViewById.
		this.setContentView(R.layout.business_orderairticket);
		init();
		ActivitysManager.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		if (pBar != null) {
			pBar.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * initControl must run first: it reads the Intent extras that initList and initEvent use.
	 */
	private void init() {
		initControl();
		initEvent();
	}

	/**
	 * Fills every view from the fields initList sets, so initList runs first. A null extra or
	 * numeric text that does not parse throws here and propagates out of onCreate.
	 */
	private void initEvent() {
		initList();
		
		// 单程的机票价格，机场建设费和燃油税，原价、折扣、票价之间的关系,时间判断
		double oilFrees = Double.valueOf(oilFree);
		double taxPrices = Double.valueOf(taxPrice);
		// Fee part shown under both legs: oil fee plus tax. With fare 800, oil 50 and tax 50, feeSum
		// is 100.0 and the price shown is "￥900.0", because double text always carries a decimal
		// part.
		double feeSum = oilFrees + taxPrices;
		double totalPrice = Double.valueOf(ticketFree) + feeSum;
		// Skips the first character of the end time and takes its next two as the hour, against
		// the first two of the begin time. With begin "2230" and end "x0130" the difference is 1 -
		// 22 = -21, so arrival is shown on the next day; with begin "0830" and end "x1045" it is 2
		// and the same day is shown.
		hourDiff = Integer.valueOf(onewaysParam.getEndTime().substring(1, 3)) -
					Integer.valueOf(onewaysParam.getBeginTime().substring(0, 2));	// 两个时间相减
		System.out.println("tempTime:" + hourDiff);
		System.out.println(flyOffDate);
		
		tvCarrier.setText(carrier + " " + flightCode);		// 航空公司    航班号
		tvFlightType.setText("机型:" + airType);					// 机型
		// The first two characters of the trimmed city name; a name shorter than two characters
		// throws StringIndexOutOfBoundsException.
		tvTakeoffCity.setText(result.getBeginName().trim().subSequence(0, 2));		// 起飞地城市
		tvArriveCity.setText(result.getEndName().trim().subSequence(0, 2));		// 目的地城市
		// flyOffDate is cut as yyyyMMdd and shown as yyyy-MM-dd, followed by the "HH:mm" begin
		// time and the origin name.
		tvTakeoff.setText("起飞时间: " + flyOffDate.substring(0, 4) + "-" 				// 起飞时间
				+ flyOffDate.substring(4, 6) + "-"
				+ flyOffDate.substring(6, 8) + " " + beginTime + " "
				+ beginName);
		if (hourDiff < 0) {
			// The next day of the yyyyMMdd flyOffDate, by the calendar, so that a month's last
			// day is followed by the next month's first. A value that is not all digits throws
			// NumberFormatException here.
			String arriveDate = new SimpleDateFormat("yyyyMMdd").format(new GregorianCalendar(
					Integer.valueOf(flyOffDate.substring(0, 4)), Integer.valueOf(flyOffDate.substring(4, 6)) - 1,
					Integer.valueOf(flyOffDate.substring(6, 8)) + 1).getTime());
			tvArrive.setText("到达时间: " + arriveDate.substring(0, 4) + "-"
					+ arriveDate.substring(4, 6) + "-"
					+ arriveDate.substring(6, 8) + " " + endTime + " "
					+ endName);
		} else {
			// Non-negative hour difference: arrival is shown on the departure date.
			tvArrive.setText("到达时间: " + flyOffDate.substring(0, 4) + "-"
					+ flyOffDate.substring(4, 6) + "-"
					+ flyOffDate.substring(6, 8) + " " + endTime + " "
					+ endName);
		}
		tvFree.setText("￥" + totalPrice);						// 票价
		tvRebate.setText(rebate);						// 折扣
		tvTax.setText("(含基建/燃油税" + feeSum + "元)");		// 建设费
		
		
		// 根据航空公司代号改变TextView的背景图片
		String code = flightCode.trim().substring(0, 2);
		// The flight code's first two characters choose the carrier picture; a trimmed code
		// shorter than two characters throws.
		changePhoto(code);

		// 往返的机票价格，机场建设费和燃油税，原价、折扣、票价之间的关系,时间判断
		if (ticketType.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())) {
			// Round-trip only, so reversebacksParam must then be present. Same hour rule as the
			// outward leg, applied to the raw return times.
			rtrHourDiff = Integer.valueOf(reversebacksParam.getRtrEndTime()
					.substring(1, 3))
					- Integer.valueOf(reversebacksParam.getRtrBeginTime()
							.substring(0, 2));// 两个时间相减
			System.out.println("rtrtempTime:" + rtrHourDiff);
			
			// The return price adds the same outward feeSum to the return fare; no separate
			// return fees are read.
			double rtrTotalPrice = Double.valueOf(rtrTicketFree) + feeSum;									// 总价格
			String rtrCode = rtrFlightCode.trim().substring(0, 2);	// 航空公司代码

			rtrChangePhoto(rtrCode);						// 返回行程航空公司图标
			tvrtrCarrier.setText(rtrCarrier + " " + rtrFlightCode);	// 航空公司    航班号
			tvrtrFlightType.setText("机型:" + rtrAirType);								// 机型
			// The return leg swaps the cities: it departs from the outward destination and arrives
			// at the outward origin.
			tvrtrTakeoffCity.setText(result.getEndName().trim().subSequence(0, 2));	// 起飞地城市
			tvrtrArriveCity.setText(result.getBeginName().trim()
					.subSequence(0, 2));					// 目的地城市

			// The departure line ends with endName, the outward destination, which is where the
			// return leg starts.
			tvrtrTakeoff.setText("起飞时间: " + rtrFlyOffDate.substring(0, 4)			// 起飞时间
					+ "-" + rtrFlyOffDate.substring(4, 6) + "-"
					+ rtrFlyOffDate.substring(6, 8) + " " + rtrBeginTime
					+ " " + endName);

			if (rtrHourDiff < 0) {
				// Same next-day calendar roll as the outward leg, applied to rtrFlyOffDate.
				String arriveDate = new SimpleDateFormat("yyyyMMdd").format(new GregorianCalendar(
						Integer.valueOf(rtrFlyOffDate.substring(0, 4)), Integer.valueOf(rtrFlyOffDate.substring(4, 6)) - 1,
						Integer.valueOf(rtrFlyOffDate.substring(6, 8)) + 1).getTime());
				tvrtrArrive.setText("到达时间: "
						+ arriveDate.substring(0, 4) + "-"
						+ arriveDate.substring(4, 6) + "-"
						+ arriveDate.substring(6, 8) + " "
						+ rtrEndTime+ " " + beginName);
			} else {
				tvrtrArrive.setText("到达时间: " + rtrFlyOffDate.substring(0, 4)
						+ "-" + rtrFlyOffDate.substring(4, 6) + "-"
						+ rtrFlyOffDate.substring(6, 8) + " "
						+ rtrEndTime + " " + beginName);
			}
			tvrtrFree.setText("￥" + rtrTotalPrice);						// 票价
			tvrtrRebate.setText(rtrRebate);						// 折扣
			tvrtrTax.setText("(含基建/燃油税" + feeSum + "元)");		// 建设费
		}

		// The listener is attached only after the views are filled, so an exception above leaves
		// the button without it.
		btnOK.setOnClickListener(new OKButtonOnClickListener());

		// Compares result's type directly; initList copied the same value into ticketType. Any
		// type other than one-way keeps the return block visible.
		if (result.getTicketType().equals(ParamTypeConstants.AIRTICKET_TYPEONEWAY.getType())) {
			relativeRtr.setVisibility(View.GONE);
		}
	}

	// 根据航空公司代号改变TextView的背景图片
	private void changePhoto(String code) {
		// Maps the exact, case-sensitive two-character code to a carrier drawable on tvGo; any
		// code not listed gets list_left.
		if (code.equals("CZ")) {
			tvGo.setBackgroundResource(R.drawable.southern);
		} else if (code.equals("ZH")) {
			tvGo.setBackgroundResource(R.drawable.shenzhen);
		} else if (code.equals("CA")) {
			tvGo.setBackgroundResource(R.drawable.guoji);
		} else if (code.equals("HU")) {
			tvGo.setBackgroundResource(R.drawable.hainan);
		} else if (code.equals("MU")) {
			tvGo.setBackgroundResource(R.drawable.dongfang);
		} else if (code.equals("MF")) {
			tvGo.setBackgroundResource(R.drawable.xiamen);
		} else if (code.equals("3U")) {
			tvGo.setBackgroundResource(R.drawable.sichuan);
		} else if (code.equals("8C")) {
			tvGo.setBackgroundResource(R.drawable.dongxing);
		} else if (code.equals("8L")) {
			tvGo.setBackgroundResource(R.drawable.yunnan);
		} else if (code.equals("BK")) {
			tvGo.setBackgroundResource(R.drawable.aokai);
		} else if (code.equals("CN")) {
			tvGo.setBackgroundResource(R.drawable.daxinhua);
		} else if (code.equals("EU")) {
			tvGo.setBackgroundResource(R.drawable.chengdu);
		} else if (code.equals("FM")) {
			tvGo.setBackgroundResource(R.drawable.shanghai);
		} else if (code.equals("G5")) {
			tvGo.setBackgroundResource(R.drawable.huaxia);
		} else if (code.equals("GS")) {
			tvGo.setBackgroundResource(R.drawable.daxiakuai);
		} else if (code.equals("HO")) {
			tvGo.setBackgroundResource(R.drawable.jixiang);
		} else if (code.equals("KN")) {
			tvGo.setBackgroundResource(R.drawable.lianhe);
		} else if (code.equals("JD")) {
			tvGo.setBackgroundResource(R.drawable.jinlu);
		} else if (code.equals("JR")) {
			tvGo.setBackgroundResource(R.drawable.xingfu);
		} else if (code.equals("KY")) {
			tvGo.setBackgroundResource(R.drawable.kunm);
		} else if (code.equals("NS")) {
			tvGo.setBackgroundResource(R.drawable.dongbei);
		} else if (code.equals("PN")) {
			tvGo.setBackgroundResource(R.drawable.xibu);
		} else if (code.equals("SC")) {
			tvGo.setBackgroundResource(R.drawable.shandong);
		} else if (code.equals("VD")) {
			tvGo.setBackgroundResource(R.drawable.kunpeng);
		} else {
			tvGo.setBackgroundResource(R.drawable.list_left);
		}
	}
	
	// 根据航空公司代号改变TextView的背景图片
	private void rtrChangePhoto(String rtrFlightCode) {
		// Same table as changePhoto, applied to tvrtrGo. The parameter holds the two-character
		// prefix cut at the call site, not the full flight code.
		if (rtrFlightCode.equals("CZ")) {
			tvrtrGo.setBackgroundResource(R.drawable.southern);
		} else if (rtrFlightCode.equals("ZH")) {
			tvrtrGo.setBackgroundResource(R.drawable.shenzhen);
		} else if (rtrFlightCode.equals("CA")) {
			tvrtrGo.setBackgroundResource(R.drawable.guoji);
		} else if (rtrFlightCode.equals("HU")) {
			tvrtrGo.setBackgroundResource(R.drawable.hainan);
		} else if (rtrFlightCode.equals("MU")) {
			tvrtrGo.setBackgroundResource(R.drawable.dongfang);
		} else if (rtrFlightCode.equals("MF")) {
			tvrtrGo.setBackgroundResource(R.drawable.xiamen);
		} else if (rtrFlightCode.equals("3U")) {
			tvrtrGo.setBackgroundResource(R.drawable.sichuan);
		} else if (rtrFlightCode.equals("8C")) {
			tvrtrGo.setBackgroundResource(R.drawable.dongxing);
		} else if (rtrFlightCode.equals("8L")) {
			tvrtrGo.setBackgroundResource(R.drawable.yunnan);
		} else if (rtrFlightCode.equals("BK")) {
			tvrtrGo.setBackgroundResource(R.drawable.aokai);
		} else if (rtrFlightCode.equals("CN")) {
			tvrtrGo.setBackgroundResource(R.drawable.daxinhua);
		} else if (rtrFlightCode.equals("EU")) {
			tvrtrGo.setBackgroundResource(R.drawable.chengdu);
		} else if (rtrFlightCode.equals("FM")) {
			tvrtrGo.setBackgroundResource(R.drawable.shanghai);
		} else if (rtrFlightCode.equals("G5")) {
			tvrtrGo.setBackgroundResource(R.drawable.huaxia);
		} else if (rtrFlightCode.equals("GS")) {
			tvrtrGo.setBackgroundResource(R.drawable.daxiakuai);
		} else if (rtrFlightCode.equals("HO")) {
			tvrtrGo.setBackgroundResource(R.drawable.jixiang);
		} else if (rtrFlightCode.equals("KN")) {
			tvrtrGo.setBackgroundResource(R.drawable.lianhe);
		} else if (rtrFlightCode.equals("JD")) {
			tvrtrGo.setBackgroundResource(R.drawable.jinlu);
		} else if (rtrFlightCode.equals("JR")) {
			tvrtrGo.setBackgroundResource(R.drawable.xingfu);
		} else if (rtrFlightCode.equals("KY")) {
			tvrtrGo.setBackgroundResource(R.drawable.kunm);
		} else if (rtrFlightCode.equals("NS")) {
			tvrtrGo.setBackgroundResource(R.drawable.dongbei);
		} else if (rtrFlightCode.equals("PN")) {
			tvrtrGo.setBackgroundResource(R.drawable.xibu);
		} else if (rtrFlightCode.equals("SC")) {
			tvrtrGo.setBackgroundResource(R.drawable.shandong);
		} else if (rtrFlightCode.equals("VD")) {
			tvrtrGo.setBackgroundResource(R.drawable.kunpeng);
		} else {
			tvrtrGo.setBackgroundResource(R.drawable.list_left);
		}
	}

	/**
	 * Copies the Intent data into display fields and must run before the price and date work in
	 * initEvent. Begin times in "HHmm" become "HH:mm", so "0830" gives "08:30".
	 */
	private void initList() {
		// Trimmed, then parsed: " 800 " gives "800.0"; non-numeric text throws
		// NumberFormatException.
		ticketFree = String.valueOf(Double.valueOf(
				onewaysParam.getTicketFree().trim()));
		ticketType = result.getTicketType();						// 航班类型
		beginName = result.getBeginName();
		endName = result.getEndName();
		oilFree = result.getOilFree();
		taxPrice = result.getTaxPrice();
		carrier = onewaysParam.getCarrier();						// 单程航空公司
		flightCode = onewaysParam.getFlightCode();					// 单程航班号
		rebate = onewaysParam.getRebate();
		beginTime = onewaysParam.getBeginTime().substring(0, 2)+":"+onewaysParam.getBeginTime().substring(2);
		// The end time's first character is skipped; characters 1 and 2 are the hour and the rest
		// the minutes, so "x1045" gives "10:45".
		if("1".equals(onewaysParam.getEndTime().subSequence(0, 1))){
			endTime = onewaysParam.getEndTime().substring(1,3)+":"+onewaysParam.getEndTime().substring(3);
		}else{
			endTime = (onewaysParam.getEndTime().substring(1,3))+":"+onewaysParam.getEndTime().substring(3);
		}
		airType = onewaysParam.getAirType();						// 单程机型

		// 往返的各个参数
		if (ticketType.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())) {
			// Return fields are filled only for the round-trip type; otherwise they keep their
			// empty-string defaults.
			rtrCarrier = reversebacksParam.getRtrCarrier();			// 往返航空公司
			rtrAirType = reversebacksParam.getRtrAirType();			// 往返机型
			rtrFlightCode = reversebacksParam.getRtrFlightCode();	// 往返航班号
			rtrBeginTime = reversebacksParam.getRtrBeginTime();		// 往返开始时间
			// Overwrites the raw value set on the line above with the "HH:mm" form.
			rtrBeginTime = reversebacksParam.getRtrBeginTime().substring(0, 2)+":"+reversebacksParam.getRtrBeginTime().substring(2);
			if("1".equals(onewaysParam.getEndTime().subSequence(0, 1))){
				rtrEndTime = reversebacksParam.getRtrEndTime().substring(1,3)+":"+reversebacksParam.getRtrEndTime().substring(3);
			}else{
				rtrEndTime = (reversebacksParam.getRtrEndTime().substring(1,3))+":"+reversebacksParam.getRtrEndTime().substring(3);
			}
			// Normalised through Double like the outward fare, so "650" becomes "650.0".
			rtrTicketFree = String.valueOf(Double
					.valueOf(reversebacksParam.getRtrTicketFree()));	// 往返票价
			rtrRebate = reversebacksParam.getRtrRebate();				// 往返折扣
		}
	}

	/**
	 * Binds the views and loads the Intent extras. A missing extra leaves its field null, and its
	 * first use in initList or initEvent then throws NullPointerException.
	 */
	private void initControl() {
		tvGo = (TextView) findViewById(R.id.tvGo);							// 航空公司图标
		tvCarrier = (TextView) findViewById(R.id.tvCarrier);				// 航空公司
		tvFlightType = (TextView) findViewById(R.id.tvFlightType);			// 机型
		tvTakeoffCity = (TextView) findViewById(R.id.tvTakeoffCity);		// 起飞地城市
		tvArriveCity = (TextView) findViewById(R.id.tvArriveCity);			// 目的地城市
		tvTakeoffTime = (TextView) findViewById(R.id.tvTakeoffTime);		// 起飞时间
		tvArriveTime = (TextView) findViewById(R.id.tvArriveTime);			// 到达时间
		tvTakeoff = (TextView) findViewById(R.id.tvTakeoff);				// 起飞
		tvArrive = (TextView) findViewById(R.id.tvArrive);					// 到达
		tvFree = (TextView) findViewById(R.id.tvFree);						// 票价
		tvRebate = (TextView) findViewById(R.id.tvRebate);					// 折扣
		tvTax = (TextView) findViewById(R.id.tvTax);						// 基建/燃油税

		tvrtrGo = (TextView) findViewById(R.id.tvrtrGo);					// 回程的各个控件
		tvrtrCarrier = (TextView) findViewById(R.id.tvrtrCarrier);
		tvrtrFlightType = (TextView) findViewById(R.id.tvrtrFlightType);
		tvrtrTakeoffCity = (TextView) findViewById(R.id.tvrtrTakeoffCity);
		tvrtrArriveCity = (TextView) findViewById(R.id.tvrtrArriveCity);
		tvrtrTakeoff = (TextView) findViewById(R.id.tvrtrTakeoff);
		tvrtrArrive = (TextView) findViewById(R.id.tvrtrArrive);
		tvrtrFree = (TextView) findViewById(R.id.tvrtrFree);
		tvrtrRebate = (TextView) findViewById(R.id.tvrtrRebate);
		tvrtrTax = (TextView) findViewById(R.id.tvrtrTax);

		relativeRtr = (RelativeLayout) findViewById(R.id.relativeRtr);		// 回程布局
		btnOK = (Button) findViewById(R.id.btnOK);							// 确定

		editName = (EditText) findViewById(R.id.editName);					// 乘机人名字
		editIDcardNum = (EditText) findViewById(R.id.editIDcardNum);		// 身份证号码
		editTelephoneNum = (EditText) findViewById(R.id.editTelephoneNum);	// 联系电话

		Intent startIntent = getIntent();
		flyOffDate = startIntent.getStringExtra("flyOffDate");
		rtrFlyOffDate = startIntent.getStringExtra("rtrFlyOffDate");
		onewaysParam = (ResponseOnewayParam) startIntent
				.getSerializableExtra("onewaysParam");
		reversebacksParam = (ResponseReversebackParam) startIntent
				.getSerializableExtra("reversebacksParam");
		result = (ResponseSearchAirTicketParam) startIntent
				.getSerializableExtra("result");
	}
	
	/**
	 * Cancels a stored order unless its stored status is already cancel-succeeded, pay-succeeded
	 * or book-failed. The status read is kept in the status field so that updateAirInfo can write
	 * it back when the cancel fails.
	 */
	public void cancelOrder(String orderNo) {
		String ao_Status = aiid.selectStatus(orderNo);
		status = ao_Status;
		if(!RequestParamConstants.ORDER_STATE_CANCELSUCCEED.equals(ao_Status)
				&&!RequestParamConstants.ORDER_STATE_PAYSUCCEED.equals(ao_Status)
				&&!RequestParamConstants.ORDER_STATE_BOOKFAIL.equals(ao_Status)){
			try {
				System.out.println(orderNo);
				// The service call runs on the calling thread; exceptions are printed and
				// swallowed, so the caller gets no result either way.
				cancel = iUserService.cancelAirTicket(orderNo);
				if (cancel != null&& cancel.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
					System.out.println("成功取消:" + cancel.getOrderNo());
				}else {
					System.out.println("取消失败:"+cancel.getCode());
				} 
				try {
					// The update uses the order number from the reply, not the argument.
					updateAirInfo(cancel.getCode(),cancel.getOrderNo());
				} catch (Exception e) {
					System.out.println(e);
					}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
			}
		}else System.out.println("已经是取消成功状态");
	}

	/**
	 * Sets status to "4" only on a success code. On any other code the order's own status, which
	 * cancelOrder read, is written back with the returned code.
	 */
	private void updateAirInfo(String Code, String orderNo) {
		if(ResponseCodeEnum.SUCCESS.getCode().equals(Code)){
			status = RequestParamConstants.ORDER_STATE_CANCELSUCCEED;
		}else System.out.println("取消失败");
		try {
			aiid.update(status,orderNo,Code);
		} catch (Exception e) {
			System.out.println(e);
		} finally{
			// aiid is closed after the update, whether the update succeeded or threw.
			aiid.close();
			System.out.println("updateinfo:"+status+orderNo+Code);
		}
	}
	
	/**
	 * Handles submit: checks the inputs, builds the request and runs it off the main thread.
	 */
	private class OKButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Inputs are copied into fields so the handler and insetInfo can use them after the
			// request finishes.
			passenger = editName.getText().toString();
			socialCode = editIDcardNum.getText().toString();
			mobile = editTelephoneNum.getText().toString();

			// Checks run in order and only the first failure is shown as a toast; nothing is sent
			// until all three pass.
			if (!UserValidation.isUserNames(passenger)) {
				ToastUtil.showToast(OrderAirTicketActivity.this, "乘机人姓名有误!");
			} else if (!IdcardUtils.validateCard(socialCode)) {
				ToastUtil.showToast(OrderAirTicketActivity.this, "身份证号码错误!");
			} else if (!UserValidation.validTelephone(mobile)) {
				ToastUtil.showToast(OrderAirTicketActivity.this, "联系电话错误!");
			} else {

				// 往返的机票
				if (ticketType.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())
						&& onewaysParam.getCarrier().equals(
								reversebacksParam.getRtrCarrier())) {
					// Round trips are sent only when both legs have the same carrier; otherwise
					// the toast below is shown and nothing is sent.
					putTwoMap();
					try {
						// Parsed before the spinner shows; a non-numeric time throws into the
						// catch below, so no dialog appears and no request is sent.
						reqtimel = Long.valueOf(application.getNewDateTime());
						pBar = new ProgressDialog(OrderAirTicketActivity.this);
						pBar.setMessage("正在加载中,请稍等...");
						pBar.setCancelable(false);
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pBar.show();
						// Created on the main thread inside onClick, so handleMessage runs there
						// and may touch the views and start PayActivity.
						final Handler dialoghandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								pBar.dismiss();
								// Null when the request threw or returned nothing; the round-trip
								// path shows the timeout text.
								if (response == null) {
									ToastUtil.showToast(OrderAirTicketActivity.this, R.string.isovertime_Message);
								}else if (response != null && ResponseCodeEnum.SUCCESS.getCode().equals(response.getCode())) {
									// The local rows are saved before PayActivity starts, keyed by
									// the trimmed order number.
									insetInfo(response.getCode().trim(), response.getOrderNo().trim());//插入数据
									// Both legs, both dates, the passenger and the order number as
									// returned, untrimmed, are passed to PayActivity.
									intent = new Intent(OrderAirTicketActivity.this, PayActivity.class);
									intent.putExtra("result", result);
									intent.putExtra("onewaysParam", onewaysParam);
									intent.putExtra("reversebacksParam",reversebacksParam);
									intent.putExtra("passenger", passenger);
									intent.putExtra("socialCode", socialCode);
									intent.putExtra("mobile", mobile);
									intent.putExtra("flyOffDate", flyOffDate);
									intent.putExtra("rtrFlyOffDate",rtrFlyOffDate);
									intent.putExtra("orderNo",response.getOrderNo());
									System.out.println("往返预订成功");
									startActivity(intent);

								}  else {
									  // Failure codes are turned into text by PropertiesUtil and
									  // shown in a modal dialog whose button only closes it.
									  new AlertDialog.Builder(OrderAirTicketActivity.this)
	 	                              .setTitle("温馨提示")
	 	                              .setMessage(PropertiesUtil.getServerResponseMessage(response.getCode()))
	 	                              .setCancelable(false)
	 	                              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	 	                          	  public void onClick(DialogInterface dialog, int which) {
	 	                               }
	 	                           }).show(); 
								}
							}
						};

						new Thread() {
							@Override
							public void run() {
								try {
									response = null;
									response = iUserService.orderAirTicket(map);
									System.out.println("else");
								} catch (Exception e) {
									e.printStackTrace();
									System.out.println(e);
								}
								// Sent after the try, so the handler runs and closes the spinner
								// even when the request throws.
								dialoghandler.sendEmptyMessage(0);
							}
						}.start();

					} catch (Exception e) {
						e.printStackTrace();
						System.out.println(e);
					}

				} else if (ticketType.equals(ParamTypeConstants.AIRTICKET_TYPERTR.getType())) {
					// Round trip with different carriers: only this toast is shown.
					ToastUtil.showToast(OrderAirTicketActivity.this,"非常抱歉,往返航空公司必须为同一航空公司!");
				} else if (ticketType.equals(ParamTypeConstants.AIRTICKET_TYPEONEWAY.getType())) {
					// One-way: same flow as the round trip but with the one-way DTO; a null reply
					// shows payFail and a failure code a toast instead of a dialog. A type
					// matching neither branch does nothing after the checks.
					putMap();
					try {
						reqtimel = Long.valueOf(application.getNewDateTime());
						pBar = new ProgressDialog(OrderAirTicketActivity.this);
						pBar.setMessage("正在加载中,请稍等...");
						pBar.setCancelable(false);
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pBar.show();

						final Handler dialoghandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								pBar.dismiss();
								if (response == null) {
									System.out.println("response.getCode()");
									ToastUtil.showToast(
											OrderAirTicketActivity.this,
											getResources().getString(
													R.string.payFail));
								} else if (response != null && ResponseCodeEnum.SUCCESS.getCode().equals(response.getCode())) {
									insetInfo(response.getCode().trim(), response.getOrderNo().trim());//插入数据
									intent = new Intent(OrderAirTicketActivity.this, PayActivity.class);
									intent.putExtra("result", result);
									intent.putExtra("onewaysParam", onewaysParam);
									// reversebacksParam is passed as read from the Intent, even
									// for a one-way ticket.
									intent.putExtra("reversebacksParam",reversebacksParam);
									intent.putExtra("passenger", passenger);
									intent.putExtra("socialCode", socialCode);
									intent.putExtra("mobile", mobile);
									intent.putExtra("flyOffDate", flyOffDate);
									intent.putExtra("rtrFlyOffDate",rtrFlyOffDate);
									intent.putExtra("orderNo",response.getOrderNo());
									System.out.println("预订成功");

									startActivity(intent);

								}else {
									ToastUtil.showToast(OrderAirTicketActivity.this, PropertiesUtil.getServerResponseMessage(response.getCode()));
								}
							}
						};

						new Thread() {
							@Override
							public void run() {
								try {
									response = null;
									response = iUserService.orderAirTicket(map);
								} catch (Exception e) {
									System.out.println(e);
								}
								dialoghandler.sendEmptyMessage(0);
							}
						}.start();

					} catch (Exception e) {
						e.printStackTrace();
						System.out.println(e);
					}
				}
			}
		}

		/**
		 * Saves the booked order and its passenger locally, only for a success code. The order row
		 * gets the not-paid status and the submit time held in reqtimel.
		 */
		private void insetInfo(String Code, String orderNo) {
			if(ResponseCodeEnum.SUCCESS.getCode().equals(Code)){
				String status = RequestParamConstants.ORDER_STATE_NOTPAY;
				String RTR_CARRIER = "",
						RTRFLYOFFDATE = "",
						RTRFLIGHTCODE = "",
						RTRBEGINCODE = "",
						RTRENDTIME = "",
						RTRREBATE = "",
						RTRAIRTYPE = "",
						RTRTICKETFREE = "";
				
				// A missing reversebacksParam stores empty strings in every return column.
				if (reversebacksParam != null) {
					RTR_CARRIER = reversebacksParam.getRtrCarrier();
					RTRFLYOFFDATE = rtrFlyOffDate;
					RTRFLIGHTCODE = reversebacksParam.getRtrFlightCode();
					RTRBEGINCODE = reversebacksParam.getRtrBeginTime();
					RTRENDTIME =reversebacksParam.getRtrEndTime();
					RTRREBATE = reversebacksParam.getRtrRebate();
					RTRAIRTYPE = reversebacksParam.getRtrAirType();
					RTRTICKETFREE = reversebacksParam.getRtrTicketFree();
				}
				
				// This local map shadows the request DTO field of the same name, as the local
				// status above shadows the status field.
				final Map<String,String> map = new HashMap<String, String>();						
				map.put("AO_REQDATETIME", String.valueOf(reqtimel));
				map.put("AO_SERIALNUMBER", application.getSerialNumber());
				map.put("AO_TERMID", application.getTermid());
				map.put("AO_STATUS", status);
				map.put("AO_ORDERNO", orderNo);
				map.put("AO_TICKETTYPE", ticketType);
				map.put("AO_BEGINCODE", result.getBeginCode());
				map.put("AO_ENDCODE", result.getEndCode());
				map.put("AO_OILFREE", result.getOilFree());
				map.put("AO_TAXPRICE",result.getTaxPrice());
				map.put("AO_CARRIER",carrier);
				map.put("AO_FLYOFFDATE", flyOffDate);
				// Raw leg values are stored, not the "HH:mm" or Double-normalised display forms.
				map.put("AO_FLIGHTCODE", onewaysParam.getFlightCode());
				map.put("AO_BEGINTIME", onewaysParam.getBeginTime());
				map.put("AO_ENDTIME", onewaysParam.getEndTime());
				map.put("AO_REBATE",onewaysParam.getRebate());
				map.put("AO_AIRTYPE", onewaysParam.getAirType());
				map.put("AO_TICKETFREE", onewaysParam.getTicketFree());
				map.put("AO_RTR_CARRIER", RTR_CARRIER);
				map.put("AO_RTRFLYOFFDATE", RTRFLYOFFDATE);
				map.put("AO_RTRFLIGHTCODE", RTRFLIGHTCODE);
				map.put("AO_RTRBEGINCODE", RTRBEGINCODE);
				map.put("AO_RTRENDTIME", RTRENDTIME);
				map.put("AO_RTRREBATE", RTRREBATE);
				map.put("AO_RTRAIRTYPE", RTRAIRTYPE);
				map.put("AO_RTRTICKETFREE", RTRTICKETFREE);
				map.put("AO_CODE", Code);
				String time = application.getNewTime();
				System.out.println("预订机票信息插入时间:"+time);
				map.put("AO_ADDTIME",time);
				aiid.insert(map);
				System.out.println("插入预订机票信息成功");
				  // The passenger row is linked to its order only through AO_ORDERNO.
				  final Map<String,String> personMap = new HashMap<String, String>();
					personMap.put("AO_ORDERNO",orderNo);
					personMap.put("PI_NAME",passenger);
					personMap.put("PI_IDCODE",socialCode);
					personMap.put("PI_NUMBER",mobile);
					apid.insert(personMap);
			}
		}

		/**
		 * Builds the round-trip request into the shared map field read by the worker thread; a
		 * single oil fee and tax from result are set for it.
		 */
		private void putTwoMap() {
			map = new OrderAirTicketDTO();
			map.setTicketType(ParamTypeConstants.AIRTICKET_TYPERTR.getType()); // 机票类型
			map.setBeginCode(result.getBeginCode());
			map.setEndCode(result.getEndCode());
			map.setOilFree(result.getOilFree());
			map.setTaxPrice(result.getTaxPrice());
			map.setFlyOffDate(flyOffDate);
			// 单程
			map.setFlightCode(onewaysParam.getFlightCode());
			map.setCarrier(carrier);
			map.setBeginTime(onewaysParam.getBeginTime());
			map.setEndTime(onewaysParam.getEndTime());
			map.setRebate(onewaysParam.getRebate());
			map.setAirType(onewaysParam.getAirType());
			map.setTicketFree(onewaysParam.getTicketFree());
			// 返程
			map.setRtrFlyOffDate(rtrFlyOffDate);
			map.setRtrFlightCode(reversebacksParam.getRtrFlightCode());
			map.setRtrCarrier(rtrCarrier);
			// The raw return begin time is set through setRtrBeginCode.
			map.setRtrBeginCode(reversebacksParam.getRtrBeginTime());
			map.setRtrEndTime(reversebacksParam.getRtrEndTime());
			map.setRtrRebate(reversebacksParam.getRtrRebate());
			map.setRtrAirType(reversebacksParam.getRtrAirType());
			map.setRtrTicketFree(reversebacksParam.getRtrTicketFree());
			// 乘机人
			map.addPerson("0", passenger, socialCode, mobile);
		}

		/**
		 * Builds the one-way request into the shared map field; no return fields are set on the
		 * DTO.
		 */
		private void putMap() {
			// 放入总的参数
			map = new OrderAirTicketDTO();
			map.setTicketType(ParamTypeConstants.AIRTICKET_TYPEONEWAY.getType()); // 机票类型
			map.setBeginCode(result.getBeginCode());
			map.setEndCode(result.getEndCode());
			map.setOilFree(result.getOilFree());
			map.setTaxPrice(result.getTaxPrice());
			map.setFlyOffDate(flyOffDate);
			// 单程
			map.setFlightCode(onewaysParam.getFlightCode());
			map.setCarrier(carrier);
			map.setBeginTime(onewaysParam.getBeginTime());
			map.setEndTime(onewaysParam.getEndTime());
			map.setRebate(onewaysParam.getRebate());
			map.setAirType(onewaysParam.getAirType());
			map.setTicketFree(onewaysParam.getTicketFree());
			// 乘机人
			map.addPerson("0", passenger, socialCode, mobile);
		}

	}

}
