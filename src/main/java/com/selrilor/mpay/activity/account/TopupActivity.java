/*
 * Hosts the two top-up screens as tabs when an SD card is present, and otherwise goes straight to
 * the single-screen TopuponeActivity. onCreate checks the application's SD card flag before
 * inflating anything, so init runs only in the tab case. Two buttons above the tab host switch
 * tabs by tag and swap their text colours and backgrounds to mark the active one.
 */
package com.selrilor.mpay.activity.account;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

/**
 * 账户充值标签页
 * */
public class TopupActivity extends TabActivity {
    // mpay组件部分
    private Button btnOneTrip;
    private Button btnTwoTrip;

    // 模块部分
    private TabHost mTabHost;
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
    private static Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.activityList.add(this);
        // With no SD card the activity finishes right after starting TopuponeActivity and never
        // calls setContentView, so no view fields are set in that branch.
        if (!application.getHasSDcard()) {
            intent = new Intent();
            intent.setClass(this, TopuponeActivity.class);
            this.startActivity(intent);
            this.finish();
        } else {
            setContentView(R.layout.account_plane);
            init();
        }

    }

    private void init() {
        initControl();
        initEvent();
    }

    // 控件方法
    private void initControl() {
        // mpay组件部分
        btnOneTrip = (Button) findViewById(R.id.btnOneTrip);
        btnTwoTrip = (Button) findViewById(R.id.btnTwoTrip);

        // 模块部分
        mTabHost = this.getTabHost();

        // Each tab's content is a separate activity started from its Intent; the tags tab_1 and
        // tab_2 must match the tags used by the button listeners, and the first tab added is the
        // one shown first.
        mTabHost.addTab(mTabHost.newTabSpec("tab_1")
                .setIndicator("hello")
                .setContent(new Intent(this, TopuponeActivity.class)));

        mTabHost.addTab(mTabHost.newTabSpec("tab_2")
                .setIndicator("hi")
                .setContent(new Intent(this, TopuptwoActivity.class)));
    }

    // 事件方法
    private void initEvent() {
        btnOneTrip.setOnClickListener(new BtnOneAccountPayOnClickListener());
        btnTwoTrip.setOnClickListener(new BtnTwoAccountPayOnClickListener());
    }

    // 下面是事件侦听类
    private class BtnOneAccountPayOnClickListener implements View.OnClickListener {
        /**
         * The pressed button gets black text on the white background and the other gets white text
         * on grey; the second listener mirrors this.
         */
        public void onClick(View v) {
            mTabHost.setCurrentTabByTag("tab_1");
            btnOneTrip.setTextColor(Color.BLACK);
            btnOneTrip.setBackgroundResource(R.drawable.airticket_white);
            btnTwoTrip.setTextColor(Color.WHITE);
            btnTwoTrip.setBackgroundResource(R.drawable.airticket_grey);
        }
    }

    private class BtnTwoAccountPayOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            mTabHost.setCurrentTabByTag("tab_2");
            btnOneTrip.setTextColor(Color.WHITE);
            btnOneTrip.setBackgroundResource(R.drawable.airticket_grey);
            btnTwoTrip.setTextColor(Color.BLACK);
            btnTwoTrip.setBackgroundResource(R.drawable.airticket_white);
        }
    }

}
