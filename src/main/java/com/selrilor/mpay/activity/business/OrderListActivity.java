/*
 * Shows the order number passed in the intent as a one-row list and, when that row is tapped,
 * opens the payment screen. initControl copies the flight, passenger and date extras into fields;
 * onListItemClick passes them on under the same keys, so the payment screen gets what the ordering
 * step supplied. The list itself holds only the order number with fixed left and right icons.
 */
package com.selrilor.mpay.activity.business;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseOnewayParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseReversebackParam;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicketParam;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListActivity extends ListActivity {
	private TextView tvTitle;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> map;
	private ResponseOnewayParam onewaysParam;
	private List<ResponseOnewayParam> oneways;
	private ResponseReversebackParam reversebacksParam;
	private List<ResponseReversebackParam> reversebacks;
	private ResponseAirTicket cancel;
	private ResponseSearchAirTicket responseSearchAirTicket;
	private ResponseSearchAirTicketParam result = new ResponseSearchAirTicketParam();
	private TextView tvDatail;
	private String socialCode;
	private String mobile;
	private String passenger;
	/**
	 * Every slot becomes one row in initList; the one slot is filled from the intent.
	 */
	private String[] orderNo = new String[1];
	/**
	 * Both dates are only carried through to the payment screen, not shown here.
	 */
	private String flyOffDate; // 去程起飞时间
	private String rtrFlyOffDate; // 返程起飞时间
	private@SuppressWarnings("unused")
	IUserService iUserService = UserService.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity in the shared registry before the normal creation steps run.
		ActivitysManager.activityList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initControl();
		initEvent();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		tvTitle.setText("订票列表");
		initList();
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		// Each order number becomes a row with a fixed order icon on the left and an arrow on the
		// right.
		for (int i = 0; i < orderNo.length; i++) {
			map = new HashMap<String, Object>();
			map.put("text", orderNo[i]);
			map.put("imgLeft", R.drawable.business_order);
			map.put("imgRight", R.drawable.list_right);
			list.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.business_orderlist_content, new String[] { "text",
						"imgLeft", "imgRight" }, new int[] { R.id.tvName,
						R.id.imgLeft, R.id.imgRight });
		setListAdapter(adapter);
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Reads every extra here, so onListItemClick can forward them without touching the intent
		// again.
		Intent intent = this.getIntent();
		result = (ResponseSearchAirTicketParam) intent.getSerializableExtra("result");
		flyOffDate = intent.getStringExtra("flyOffDate");
		rtrFlyOffDate = intent.getStringExtra("rtrFlyOffDate");
		onewaysParam = (ResponseOnewayParam) intent.getSerializableExtra("onewaysParam");
		orderNo[0] = intent.getStringExtra("orderNo");
		passenger = intent.getStringExtra("passenger");
		mobile = intent.getStringExtra("mobile");
		socialCode = intent.getStringExtra("socialCode");
		reversebacksParam = (ResponseReversebackParam) intent.getSerializableExtra("reversebacksParam");

		LayoutInflater.from(this).inflate(R.layout.business_orderlist_content,
				null);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("result", result);
		intent.putExtra("onewaysParam", onewaysParam);
		intent.putExtra("reversebacksParam", reversebacksParam);
		intent.putExtra("passenger", passenger);
		intent.putExtra("socialCode", socialCode);
		intent.putExtra("mobile", mobile);
		intent.putExtra("flyOffDate", flyOffDate);
		intent.putExtra("rtrFlyOffDate", rtrFlyOffDate);
		intent.putExtra("orderNo",orderNo[0]);
		startActivity(intent);
	}
}
