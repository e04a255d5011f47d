/*
 * Instrumentation test for WelcomeActivity. setUp launches the activity with an empty intent and
 * looks up a TextView by id. testVirtualMethod only prints. testButtonClick waits, runs a click
 * through PerformClick on the main thread, waits again and prints the view's text. tearDown
 * finishes the activity before the base teardown runs.
 */
package com.selrilor.mpay.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.MediumTest;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.selrilor.mpay.R;

/**
 * 
 * 
 * @描述: 欢迎画面的测试
 */
public class WelcomeActivityTest extends
        ActivityInstrumentationTestCase2<WelcomeActivity> {

    private WelcomeActivity welcomeActivity = null;
    private TextView textview = null;
    private Button button = null;
    
    public WelcomeActivityTest() {
        // The package string and activity class name the target that getActivity launches.
        super("com.selrilor.mpay.activity", WelcomeActivity.class);
    }

    /**
     * 
     * 
     * @参数: pkg - The package containing the activity under test.
     * @参数: activityClass -The activity to test. This must be a class in the instrumentation targetPackage specified in the AndroidManifest.xml
     */
    protected WelcomeActivityTest(String pkg, Class<WelcomeActivity> activityClass) {
        super(pkg, activityClass);
    }
    
    /*
     * @see junit.framework.TestCase#setUp() 
     */
    @Override
    protected void setUp(){
        
        try {
            // An exception from the base setUp is printed rather than rethrown, so the activity is
            // still launched.
            super.setUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // setActivityIntent must come before getActivity, because getActivity starts the activity
        // with the intent set at that moment.
        setActivityIntent(intent);
        welcomeActivity = getActivity();    
        textview = (TextView)welcomeActivity.findViewById(R.id.tvWalletPassword);    
    }
    
    /*
     * @see junit.framework.TestCase#tearDown() 
     */
    @Override
    protected void tearDown(){
        
        welcomeActivity.finish();
        try {
            super.tearDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testVirtualMethod() {
        System.out.println("test");
        Log.e("testRunner", "----------------------");
    }
    
    @MediumTest
    public void testButtonClick(){
        Log.v("testActivity", "test the Activity");
        SystemClock.sleep(1500);
        // runOnMainSync runs the click on the UI thread and blocks until it returns, because view
        // clicks must happen on the main thread. The surrounding 1500 ms and 3000 ms sleeps give
        // the screen time to settle before and after the click.
        getInstrumentation().runOnMainSync(new PerformClick(button));
        SystemClock.sleep(3000);
        System.out.println(textview.getText().toString());
    }
    
    private class PerformClick implements Runnable {
        private Button btn;
        
        public PerformClick(Button button) {
            btn = button;
        }
        
        public void run() {
            btn.performClick();
        }
    }

}
