/*
 * Click listener that opens a screen by class name and closes a given activity. The target is
 * started from the supplied context, then the supplied activity is finished, so the current screen
 * leaves the back stack.
 */
package com.selrilor.mpay.activity.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * <p>Description: 返回按钮的监听事件类,转向指定的界面<p>
 */
public class ReturnButtonOnClickListener extends Activity implements
        View.OnClickListener {

    private Context context;

    private Intent intent = null;

    private String className;

    private Activity activity = null;

    /**
     * 构造函数.
     *
     * @param context   启动目标界面的上下文
     * @param activity  点击后关闭的界面
     * @param className 目标界面的类名
     */
    public ReturnButtonOnClickListener(Context context, Activity activity,
                                       String className) {
        this.context = context;
        this.activity = activity;
        this.className = className;
    }

    @Override
    public void onClick(View v) {
        // The intent is rebuilt on each click, and setClassName resolves className inside the
        // package of the given context.
        intent = new Intent();
        intent.setClassName(context, className);
        this.context.startActivity(intent);
        activity.finish();
    }
}
