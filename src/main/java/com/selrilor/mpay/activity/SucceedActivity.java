/*
 * Payment-success screen. It shows one fixed title string in both the header and the message. Both
 * the OK button and the Back key start a new MainActivity and finish this screen, so the user
 * cannot step back into the finished payment.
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
import com.selrilor.mpay.activity.inherit.ActivitysManager;

/**
 * 
 * @描述:交易成功画面
 */
public class SucceedActivity extends Activity {

    /**
     * Static text shown in both tvTitle and tvPaySucceed.
     */
    private static String Title = "支付成功";

    private Intent intent;

    /**
     * These static view references are reassigned by each new instance in initControl, so they
     * point to the views of the most recently created screen.
     */
    private static Button btnBack = null;
    private static TextView tvTitle = null;
    private static TextView tvPaySucceed = null;
    

    /**
     * 
     * @描述: onCreat()方法的调用
     * @参数: @param savedInstanceState
     * @返回值: void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_succeed);
        // initControl must run before initEvent, because initEvent sets text on and attaches a
        // listener to the views it looks up.
        init();
        ActivitysManager.activityList.add(this);
    }

    private void init() {
        initControl();
        initEvent();
    }

    /**
     * 
     * @描述: xml控件初始化
     * @参数:
     * @返回值: void
     */

    private void initControl() {
        // 返回按钮
        btnBack = (Button) findViewById(R.id.btnOK);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvPaySucceed = (TextView) findViewById(R.id.tvPaySucceed);
    }

    /**
     * 
     * @描述: 注册监听event
     * @参数:
     * @返回值: void
     */
    private void initEvent() {
        tvTitle.setText(Title);
        tvPaySucceed.setText(Title);
        btnBack.setOnClickListener(new BackButtonOnClickListener());
    }

    /**
     * 
     * @描述: 返回键跳转到主画面
     * @参数: @param keyCode
     * @参数: @param event
     * @参数: @return
     * @返回值: boolean
     */
    // 监听androidphone点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and replaced by a jump to a new MainActivity; other keys
        // get default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
            intent = new Intent(SucceedActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 
     * @描述: 返回按钮点击事件
     */
    private class BackButtonOnClickListener implements View.OnClickListener {

        /**
         * 
         * @描述: 方法重写
         * @参数: @param v
         * @返回值: void
         */
        @Override
        public void onClick(View v) {
            // 当点击事件，返回主画面
            intent = new Intent(SucceedActivity.this, MainActivity.class);
            // Starting MainActivity first and then finishing leaves this screen off the back
            // stack.
            startActivity(intent);
            finish();
        }

    }

}
