/*
 * Shows the installed app's version name, read from the PackageManager at startup. The screen
 * registers in the shared activity list for exit handling. The back key leads to MenuMoreActivity
 * rather than to the previous screen.
 */
package com.selrilor.mpay.activity.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;

public class AboutActivity extends Activity {

    private static Intent intent;
    private Context context = this;
    private TextView tvContent, tvVersion;
    private String loadVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_about);
        init();
        ActivitysManager.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.activityList.remove(this);
    }

    private void init() {
        initControl();
        initEvent();
    }

    private void initEvent() {
        try {
            // getPackageInfo with flags 0 returns the basic package data, which includes
            // versionName; the lookup names this app's own package.
            loadVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);
        }
        // If the lookup threw, loadVersion is still null and the label reads "Version:null".
        tvVersion.setText("Version:" + loadVersion);
    }

    private void initControl() {
        tvContent = (TextView) this.findViewById(R.id.tvContent);
        tvVersion = (TextView) this.findViewById(R.id.tvVersion);
    }

    /**
     * Back starts MenuMoreActivity and finishes this screen, returning true to consume the key.
     * Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, MenuMoreActivity.class);
            AboutActivity.this.startActivity(intent);
            finish();
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
