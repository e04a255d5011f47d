/*
 * Shows a payment-failure screen whose message comes from the "responseParameter" string extra,
 * mapped to text through PropertiesUtil.getServerResponseMessage. onCreate fills the views, reads
 * the "variable" extra and adds the activity to ActivitysManager.activityList. The back key and
 * the OK button both leave the screen the same way when the "resClassname" extra holds a class:
 * they open that class, pass it the saved "variable", and finish this activity. Without that
 * extra, each falls back to a fixed activity.
 */
package com.selrilor.mpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.account.TopupActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.common.util.PropertiesUtil;

/**
 * The views are each instance's own; the other fields are static, so every instance shares them
 * and the newest onCreate overwrites the intent and codes.
 */
public class FailActivity extends Activity {

	private static Intent intent;
	private static String nVariable; // 交互页数变量
	private static String responseCode;
	private static String result;
	private static String Title = "支付失败";
	private static String fail = "错误提示：";
	private Button btnBack = null;
	private TextView tvTitle = null;
	private TextView tvPaySucceed = null;
	private TextView tvSelrilorSucceed = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The all_fail layout must be set before init runs, because initControl looks up views in
		// it and initEvent writes text into them.
		this.setContentView(R.layout.all_fail);

		init();
		// 方便activity退出时的管理，可以用来销毁全部acitvity
		ActivitysManager.activityList.add(this);
	}

	private void init() {
		initControl();
		initEvent();
	}

	private void initControl() {
		btnBack = (Button) findViewById(R.id.btnOK);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvPaySucceed = (TextView) findViewById(R.id.tvPaySucceed);
		tvSelrilorSucceed = (TextView) findViewById(R.id.tvSelrilorSucceed);
	}

	private void initEvent() {
		// The same failure title fills both the heading and the main status line.
		tvTitle.setText(Title);
		tvPaySucceed.setText(Title);
		
		//显示错误代码
		showResponseCode();
		btnBack.setOnClickListener(new BackButtonOnClickListener());
		// 获取数据
		try {
			FailActivity.intent = getIntent();
			// A missing "variable" extra leaves nVariable null, and that null is still passed on
			// by the back paths.
			FailActivity.nVariable = (String) intent
					.getSerializableExtra("variable");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
	}
	
	/**
	 * 显示错误代码
	 */
	private void showResponseCode() {
		FailActivity.intent = getIntent();
		responseCode = (String) intent.getSerializableExtra("responseParameter");
		System.out.println("Fall:"+responseCode);
		// There are three outcomes. No code shows the network message. A code with a mapped
		// message shows fail followed by that message. A code with no mapping shows the
		// unknown-error text followed by the raw code, so an unmapped code "X" gives "未知错误,请稍后再试!
		// X".
		if (responseCode != null) {
			FailActivity.result = PropertiesUtil.getServerResponseMessage(responseCode);
			if (FailActivity.result != null) {
				tvSelrilorSucceed.setText(fail + FailActivity.result);
			} else {
				tvSelrilorSucceed.setText("未知错误,请稍后再试!  " + responseCode);
			}
		} else {
			tvSelrilorSucceed.setText("网络故障，请稍后再试!  ");
		}
	}
	

	/**
	 * Holds the target read from "resClassname". onKeyDown and the button listener both share it,
	 * and each reads it again before using it.
	 */
	private Class<?> cls;

	 /** 
     * 捕捉返回事件按钮 
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        //捕捉返回事件按钮
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
        	try {
        		//有返回类名时跳转到该类,否则返回MainActivity
        		FailActivity.intent = getIntent();
				cls = (Class<?>) FailActivity.intent.getSerializableExtra("resClassname");
				if(cls != null){
					FailActivity.intent = new Intent();
					FailActivity.intent.setClass(this, cls);
					FailActivity.intent.putExtra("variable", nVariable);
					this.startActivity(intent);
					this.finish();
				}else{
					FailActivity.intent = new Intent(this, MainActivity.class); //跳转到MainActivity中
		    	    this.startActivity(intent);
		    	    this.finish();
				}
			} catch (Exception e) {
				System.out.println(e);
			}
            // Back is consumed even when the navigation throws, so the system's default back
            // handling never runs on this screen.
            return true;  
        } else {  
            return super.onKeyDown(keyCode, event);  
        }  
    }
	
	/**
	 * Unlike the back key, this listener has two fallbacks when no class is given. It opens
	 * TopupActivity when there is no response code (the network-failure case) and MainActivity
	 * only when a code was present.
	 */
	private class BackButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				//有返回类名时跳转到该类,不能获取到类名时为空
				FailActivity.intent = getIntent();
				cls = (Class<?>)FailActivity.intent.getSerializableExtra("resClassname");
				if (cls != null) {
					FailActivity.intent = new Intent();
					FailActivity.intent.setClass(FailActivity.this, cls);
					FailActivity.intent.putExtra("variable", nVariable);
					FailActivity.this.startActivity(intent);
					FailActivity.this.finish();
				} else if (responseCode == null) {//没有返回码(网络故障)时跳转到TopupActivity中
					FailActivity.intent = new Intent(FailActivity.this, TopupActivity.class);
					FailActivity.this.startActivity(intent);
					FailActivity.this.finish();
				} else {
					FailActivity.intent = new Intent(FailActivity.this, MainActivity.class);
					FailActivity.this.startActivity(intent);
					FailActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
			}

		}
	}

	
}
