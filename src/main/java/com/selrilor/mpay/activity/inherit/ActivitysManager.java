/*
 * Keeps one static list of open activities and offers an exit dialog that closes them all. Screens
 * add themselves to activityList in onCreate and remove themselves in onDestroy. exitApp is
 * reached through the lazily created shared instance. It shows a confirm/cancel dialog, and on
 * confirmation it finishes every listed activity and then kills the process.
 */
package com.selrilor.mpay.activity.inherit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.selrilor.mpay.R;

import java.util.ArrayList;

public class ActivitysManager extends Activity {
	
	public static final String TAG = "BaseActivity";
	/**
	 * Shared by every screen; whatever is listed when the user confirms exit is what gets
	 * finished.
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	private static ActivitysManager instance;

	public static ActivitysManager getInstance() {
		if (instance == null) {
			instance = new ActivitysManager();
		}
		return instance;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
		Log.i(TAG, activityList.toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove(this);
		Log.i(TAG, activityList.toString());
	}
	
	/**
	 * 退出系统提示
	 */
	public void exitApp(final Activity activity) {
		// The dialog is built on the caller's context, so it appears over that activity. Cancel
		// has no listener and just closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setIcon(R.drawable.conn_out_warn);
		alertDialog.setTitle("温馨提醒");
		alertDialog.setMessage("您是否要退出银盛支付客户端?");
		alertDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(ActivitysManager.activityList.size() > 0){
                            for(Activity act : ActivitysManager.activityList){
                             act.finish();
                            }
                          // Kills this app's own process once the listed screens have been asked
                          // to finish.
                          android.os.Process.killProcess(android.os.Process.myPid());
                          }
                         else
                          {
                         for(Activity act : ActivitysManager.activityList){
                          act.finish();
                              }
                         }
					}
				});
		alertDialog.setNegativeButton("取消", null);
		alertDialog.show();
	}
}
