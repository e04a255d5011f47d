/*
 * Splash screen. On creation it checks network availability and SD card presence, posts a delayed
 * task that makes sure the air-city table has data and then opens LoginActivity, and on the first
 * run asks the launcher to add a desktop shortcut. The shared intent field carries the checkNet
 * result from InitConfig to the LoginActivity start inside the posted task, so InitConfig must run
 * before that task fires. onDestroy removes the pending task, so leaving early does not open the
 * login screen.
 */
package com.selrilor.mpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.event.CheckNetworkConnect;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.AirCityData;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.SCIFService;

/**
 * 
 * @描述: 欢迎画面
 */
public class WelcomeActivity extends Activity {

    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
    /**
     * Created with this activity as context during field initialisation; used only inside the
     * posted task.
     */
    private AirCityData acd = new AirCityData(this);
    private Intent intent = new Intent();
    /**
     * Created while the activity is built on the main thread, so the posted task also runs on the
     * main thread.
     */
    private Handler handler = new Handler();
    private ISCIFService sd = SCIFService.getInstance();
    /**
     * Static, so the value is shared across instances; InitConfig overwrites it on every creation.
     */
    private static boolean networkAvailable = false;

    private Intent shortcutIntent;

    /**
     * 
     * @描述: 方法重写
     * @参数: @param savedInstanceState
     * @返回值: void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        init();
        ActivitysManager.activityList.add(this);
    }

    /**
     * Leaving the splash (Back) drops the pending jump to login.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // posted jump to LoginActivity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 
     * @描述: 初始化
     * @参数:
     * @返回值: void
     */
    private void init() {

        InitConfig();
        initEvent();
        // 创建程序图标快捷方式
        creatShortCut();
    }

    /**
     * 
     * @描述: 配置初始化
     * @参数:
     * @返回值: void
     */
    public void InitConfig() {
        // 判断是否有互联网连接采用checkNetwork
        networkAvailable = CheckNetworkConnect.isNetworkAvailable(this);
        // 检测智能储存卡
        application.setHasSDcard(sd.hasSDCard());
        // Stored on the intent that later starts LoginActivity, so the login screen receives the
        // result as a boolean extra named checkNet.
        intent.putExtra("checkNet", networkAvailable);
        // Without a network only a toast appears; the splash still goes on to the login screen.
        if (!networkAvailable) {
            ToastUtil.showToast(this, R.string.isNetWork_Message);
        }
    }

    /**
     * 
     * @描述: 线程跳转，欢迎画面延迟500毫秒跳转
     * @参数:
     * @返回值: void
     */
    private void initEvent() {
        // 启动一个等待线程， 延迟500ms 跳转
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // A null id means the table has no data, so default rows are inserted;
                    // otherwise the task waits another 500 ms. For example, with existing data the
                    // login screen opens about 1000 ms after the post: the 500 ms delay plus the
                    // 500 ms sleep.
                    String id = acd.selectId();
                    if (id == null) {
                        acd.insert();
                        System.out.println("acd.insert();");
                    } else {
                        Thread.sleep(500);
                        System.out.println("机票表里面有数据,所以延迟时间跳转");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(e);
                } finally {
                    // 跳转到登陆画面
                    intent.setClass(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            }
        };
        // 引用上面的线程，并且延迟500ms跳转
        handler.postDelayed(r, 500);
    }

    /**
     * 
     * @描述: 第一次启动时创建快捷方式
     * @参数:
     * @返回值: void
     */
    public void creatShortCut() {
        // Uses its own prefs file and key, separate from MainGuideActivity's FIRST_START flag. The
        // flag is written false on every start, so createDeskShortCut runs only while the stored
        // flag is absent or still true.
        SharedPreferences preferences = this.getSharedPreferences("first",
                MODE_PRIVATE);
        // 判断是否是第一次启动程序
        boolean isFirst = preferences.getBoolean("isfrist", true);

        // 如果第一次启动就创建快捷方式
        if (isFirst) {
            createDeskShortCut();
        }
        // 记录已经启动过
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isfrist", false);
        editor.commit();
    }

    /**
     * 
     * @描述: 创建快捷方式逻辑
     * @参数:
     * @返回值: void
     */
    public void createDeskShortCut() {

        // 创建快捷方式的Intent
        shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        // 需要现实的名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.icon);

        // The icon is passed as a resource reference built from the application context, not as a
        // bitmap.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // 点击快捷图片，运行的程序
        Intent intent = new Intent(getApplicationContext(),
                MainGuideActivity.class);

        // 下面两个属性是为了当应用程序卸载时桌面上的快捷方式会删除
        intent.setAction("android.intent.action.MAIN");
        // The shortcut launches MainGuideActivity, which then forwards to this splash screen.
        intent.addCategory("android.intent.category.LAUNCHER");

        // 点击快捷方式的操作
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // 发送广播。
        sendBroadcast(shortcutIntent);

    }

}
