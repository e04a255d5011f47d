/*
 * Shows the credit layout and joins the shared activity list on creation. On back it reopens the
 * credit form screen and finishes itself instead of returning through the stack.
 */
package com.selrilor.mpay.activity.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;

public class LoanActivity extends Activity {

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_credit);
        this.init();
        ActivitysManager.activityList.add(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only back is intercepted. All other keys, including Menu, go to the default handler, so
        // this screen adds no options menu.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, LoanDataActivity.class);
            startActivity(intent);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void init() {
        this.initControl();
        this.initEvent();
    }

    private void initEvent() {

    }

    private void initControl() {

    }

}
