/*
 * Launch target of the desktop shortcut. It reads the FIRST_START flag from the private prefs file
 * and, on either branch, starts WelcomeActivity and finishes itself, so the user never stays on
 * this screen.
 */
package com.selrilor.mpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selrilor.mpay.R;

/**
 * 
 * 
 * @描述:点击快捷方式跳转画面
 */
public class MainGuideActivity extends Activity {

    /**
     * 定义个key
     */
    public static final String FIRST_START = "first";

    /**
     * 定义文件名
     */
    public static final String PREFS_NAME = "prefs";

    private SharedPreferences spn;
    private boolean first;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        firstStart();
    }

    /**
     * 
     * @描述:判断程序是不是第一次启动
     * @参数:
     * @返回值:void
     */
    private void firstStart() {
        intent = new Intent();
        // 拿到xml的配置文件
        spn = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // 读取配置文件里面的值的信息
        first = spn.getBoolean(FIRST_START, true);
        // 拿到编辑器
        SharedPreferences.Editor editor = spn.edit();
        // On the first run the flag defaults to true and is written back as false with commit, so
        // every later launch takes the else branch. Both branches open the same screen.
        if (first) {
            intent.setClass(this, WelcomeActivity.class);
            startActivity(intent);
            editor.putBoolean(FIRST_START, false);
            editor.commit();
            finish(); // 完成当前模块的动作！
        } else {
            intent.setClass(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
