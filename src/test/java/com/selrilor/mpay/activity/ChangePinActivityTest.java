/*
 * An instrumentation test that launches ChangePinActivity with an empty intent and looks up its
 * three PIN fields and its OK button. It then clicks the button on the main thread between pauses,
 * and tearDown finishes the activity afterward.
 */
package com.selrilor.mpay.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.MediumTest;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.account.ChangePinActivity;

public class ChangePinActivityTest extends
		ActivityInstrumentationTestCase2<ChangePinActivity> {

	private ChangePinActivity activity = null;
	private EditText oldPin = null;
	private EditText newPin = null;
	private EditText reNewPin = null;
	private Button btnOK = null;

	protected ChangePinActivityTest(String pkg, Class<ChangePinActivity> activityClass) {
		super(pkg, activityClass);
	}
	
	public ChangePinActivityTest() {
		super("com.selrilor.mpay.activity.account", ChangePinActivity.class);
	}

	@Override
	protected void setUp() {
		try {
			super.setUp();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// The intent must be set before getActivity, because the first getActivity call launches
		// the activity with it.
		this.setActivityIntent(intent);
		
		activity = this.getActivity();

		oldPin = (EditText) activity.findViewById(R.id.editOldPin);
		newPin = (EditText) activity.findViewById(R.id.editNewPin);
		reNewPin = (EditText) activity.findViewById(R.id.editReNewPin);
		btnOK = (Button)activity.findViewById(R.id.btnOK);
	}

	@Override
	protected void tearDown() {
		activity.finish();
		try {
			super.tearDown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@MediumTest
	public void testButtonClick() {
		
		Log.v("testActivity", "test the Activity");
		
		// 在当前进程停留1.5秒
		SystemClock.sleep(1500);
		// 在主线程同步执行btnOK的单击事件
		this.getInstrumentation().runOnMainSync(new PerformClick(btnOK));
		// 接上面sleep 1.5秒再在当前进程停留3秒.
		SystemClock.sleep(3000);
	}
	
	/**
	 * runOnMainSync takes a Runnable, so performClick is wrapped in one to run on the UI thread.
	 */
	private class PerformClick implements Runnable
    {
        private Button btn;
        public PerformClick(Button button)
        {
            btn = button;
        }

        public void run()
        {
        	btn.performClick();
        }
    }
}
