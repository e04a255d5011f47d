/*
 * Lets the user switch between the one-way and round-trip flight search forms, each a child
 * activity hosted in its own tab. initControl adds tab_1 (SelectAirOneActivity) and tab_2
 * (SelectAirTwoActivity) and finds two buttons. initEvent then wires the buttons and, if the
 * starting Intent carries "NTab" as "one" or "two", opens that tab. Each tab switch restyles both
 * buttons together: the active one gets black text on airticket_white, the other white text on
 * airticket_grey.
 */
package com.selrilor.mpay.activity.business;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TabHost;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;

public class SearchAirActivity extends TabActivity{

	private TabHost mTabHost;
	private Button btnOneTrip;
	private Button btnTwoTrip;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.business_plane);
		init();
		//将本类的Activity实例添加进ActivityList中,以便于在后续的需要中finish()或强制退出进程.
		ActivitysManager.activityList.add(this);
	}

	/**
	 * 初始化控件.
	 */
	private void init() {
		initControl();
		// initEvent must follow initControl, since it uses mTabHost and both buttons that
		// initControl assigns.
		initEvent();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		this.btnOneTrip.setOnClickListener(new BtnOneTripOnClickListener());
		this.btnTwoTrip.setOnClickListener(new BtnTwoTripOnClickListener());
		String nTab = null;
		String one = "one";
		String two = "two";
		try{
			this.intent = getIntent();
			// A missing extra leaves nTab null; a value that is not a String throws
			// ClassCastException, which is caught here, so both cases fall through to the default
			// tab.
			nTab = (String) intent.getSerializableExtra("NTab");
		}catch(Exception e){
			System.out.println(e);
		}
		// Calling equals on the constant tolerates a null nTab; with no match neither branch runs,
		// the host stays on the first tab added (tab_1), and the buttons keep their layout
		// styling.
		if( one.equals(nTab) ){
			this.mTabHost.setCurrentTabByTag("tab_1");
			//设置按钮控件的文本颜色为黑色.
			this.btnOneTrip.setTextColor(Color.BLACK);
			this.btnOneTrip.setBackgroundResource(R.drawable.airticket_white);
			//设置按钮控件的文本颜色为白色.
			this.btnTwoTrip.setTextColor(Color.WHITE);
			this.btnTwoTrip.setBackgroundResource(R.drawable.airticket_grey);
		}else if( two.equals(nTab) ){
			this.mTabHost.setCurrentTabByTag("tab_2");
			//设置按钮控件的文本颜色为白色.
			this.btnOneTrip.setTextColor(Color.WHITE);
			this.btnOneTrip.setBackgroundResource(R.drawable.airticket_grey);
			//设置按钮控件的文本颜色为黑色.
			this.btnTwoTrip.setTextColor(Color.BLACK);
			this.btnTwoTrip.setBackgroundResource(R.drawable.airticket_white);
		}
	}

	/**
	 * 初始化控件.
	 */
	private void initControl() {
		this.mTabHost = getTabHost();
		// Indicators are set, but switching is done through btnOneTrip and btnTwoTrip, which call
		// setCurrentTabByTag with these tags.
		this.mTabHost.addTab(this.mTabHost.newTabSpec("tab_1").setIndicator(
				"hello").setContent(
				new Intent(this, SelectAirOneActivity.class)));

		this.mTabHost.addTab(this.mTabHost.newTabSpec("tab_2").setIndicator(
				"hi").setContent(new Intent(this, SelectAirTwoActivity.class)));
		this.btnOneTrip = (Button) findViewById(R.id.btnOneTrip);
		this.btnTwoTrip = (Button) findViewById(R.id.btnTwoTrip);
	}
	
	/**
	 * 实现btnOneTrip控件的事件的监听.（"单程"按钮后显示出现代表单程的Layout视图）.
	 */
	private class BtnOneTripOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// This tag must match the one registered in initControl.
			SearchAirActivity.this.mTabHost.setCurrentTabByTag("tab_1");
			//设置按钮控件的文本颜色为黑色.
			btnOneTrip.setTextColor(Color.BLACK);
			btnOneTrip.setBackgroundResource(R.drawable.airticket_white);
			//设置按钮控件的文本颜色为白色.
			btnTwoTrip.setTextColor(Color.WHITE);
			btnTwoTrip.setBackgroundResource(R.drawable.airticket_grey);
		}
	}

	/**
	 * 实现btnTwoTripOnClickListener控件的事件的监听.（"往返"按钮后显示出现代表往返的Layout视图）.
	 */
	private class BtnTwoTripOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			SearchAirActivity.this.mTabHost.setCurrentTabByTag("tab_2");
			//设置按钮控件的文本颜色为白色.
			btnOneTrip.setTextColor(Color.WHITE);
			btnOneTrip.setBackgroundResource(R.drawable.airticket_grey);
			//设置按钮控件的文本颜色为黑色.
			btnTwoTrip.setTextColor(Color.BLACK);
			btnTwoTrip.setBackgroundResource(R.drawable.airticket_white);
		}
	}
}
