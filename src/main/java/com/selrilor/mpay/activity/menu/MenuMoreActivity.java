/*
 * Shows a fixed five-row menu and acts on the tapped row: it checks for a newer app build, opens
 * the about or feedback screens, opens the web site, or offers to call the service line. The
 * update path runs in steps: a worker thread fetches version data into static fields, a
 * main-thread handler compares it with the installed versionCode, the confirm button sets up a
 * progress notification and starts a download thread, and downHandler updates that notification
 * and finally launches the installer. The back key returns to the screen named by the launching
 * intent, or to MainActivity.
 */
package com.selrilor.mpay.activity.menu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;
import com.selrilor.mpay.service.IAppUpdateService;
import com.selrilor.mpay.service.impl.AppUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 关于(更多)
 */
public class MenuMoreActivity extends ListActivity {

    /**
     * Read from the launching intent's "variable" extra in initEvent and passed back unchanged by
     * onKeyDown, so it survives into whichever screen the back key opens.
     */
    private static String variable;
    /**
     * Static, so the spinner created in onListItemClick is the same one that the result handler of
     * that check dismisses.
     */
    private static ProgressDialog pBar;// 进度对话框
    private static Handler handler = new Handler();
    private SimpleAdapter adapter; // 定义一个SimpleAdapter对象
    /**
     * upapk, upurl, downVersion and description are written by the version-check thread and read
     * on the main thread only after that thread's message arrives; the file name is joined to the
     * URL for the download and also names the saved file.
     */
    private static String upapk = null;// 下载版本的apk名称
    private static String upurl = null; // 下载地址
    private static String downVersion;// 版本号
    /**
     * Keeps the last value read by getThisVersionCode; when the package lookup fails, that earlier
     * value, initially 0.0, is returned unchanged.
     */
    private static double loadVersion; // 本地版本号
    private static String description;// 版本功能描述
    /**
     * Message codes for downHandler: COUNT carries a progress value in arg1, and OK marks a
     * finished download.
     */
    public static final int COUNT = 555;
    public static final int OK = 888;
    private Notification notifi;
    private NotificationManager manager;
    private int download;
    private Uri uri;
    private TextView tvTitle;
    private Intent intent;
    private List list;
    private HashMap map;
    private long length;
    private String phone;
    private String callTitle;
    private String callContent;
    private ListView listView;
    private static ResponseAppVersion rVersion = null;
    /**
     * Built with the default constructor during field initialisation, so it is bound to the main
     * thread's looper and its notification and toast work runs on the UI thread. It uses notifi
     * and manager, which the confirm button in appUpdate assigns before downFile starts, so no
     * message can arrive before they exist.
     */
    private Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT:
                    notifi.contentView.setTextViewText(R.id.bar_loadtv, "正在下载....");
                    notifi.contentView.setTextColor(R.id.bar_loadtv, Color.BLUE);
                    notifi.contentView.setTextViewText(R.id.bar_tv, msg.arg1 + "%");
                    notifi.contentView.setTextColor(R.id.bar_tv, Color.RED);
                    notifi.contentView.setProgressBar(R.id.bar, 100, msg.arg1, false);
                    manager.notify(0, notifi);
                    break;
                // Hides the bar, clears the icon and reposts under the same id 0 so it replaces
                // the progress entry, then hands off to update() to check and install the file.
                case OK:
                    notifi.contentView.setTextViewText(R.id.bar_loadtv, "下载完成");
                    notifi.contentView.setTextColor(R.id.bar_loadtv, Color.RED);
                    notifi.contentView.setTextViewText(R.id.bar_tv, "100%");
                    notifi.contentView.setTextColor(R.id.bar_tv, Color.BLUE);
                    notifi.contentView.setProgressBar(R.id.bar, 100, 100, false);
                    notifi.contentView.setViewVisibility(R.id.bar, View.GONE);
                    notifi.icon = 0;
                    manager.notify(0, notifi);
                    ToastUtil.showToast(MenuMoreActivity.this, "亲,已经下载完成,请安装吧!");
                    update();
                    break;

            }

        }

    };

    /**
     * Bytes received so far in the current download; reset at the start of downFile's thread and
     * divided by length to get the percentage.
     */
    private int count = 0;
    private IAppUpdateService updateService = AppUpdateService.getInstance();
    /**
     * titles and pic are parallel arrays: index i gives the label and icon of row i, and that row
     * position is what onListItemClick switches on.
     */
    private String[] titles = new String[]{"软件更新", "关于我们", "意见反馈", "访问官网", "拨打服务热线"};

    private int pic[] = new int[]{R.drawable.menu_update, R.drawable.menu_our, R.drawable.menu_opinion, R.drawable.menu_website, R.drawable.menu_cellphone};
    private Context context = this; // 声明上下文 ，实现变量代表当前实例对象

    /**
     * 程序初始化
     */
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before init, because initControl looks up tvTitle in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_list);
        init();
        ActivitysManager.activityList.add(this);
    }

    /**
     * initControl must run first: it creates list, which initAdapter fills, and finds tvTitle,
     * which initEvent sets.
     */
    private void init() {
        // 初始化控件
        initControl();
        // 初始化事件
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 标题赋值
        tvTitle.setText("更多功能");
        // 调用listview
        initAdapter();
        // 接收参数
        intent = getIntent();
        try {
            // A missing extra leaves variable null; a failed cast is printed and ignored.
            variable = (String) intent.getSerializableExtra("variable");
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * 初始化适配器(listview)
     */
    private void initAdapter() {
        // Builds one map per row with the keys that the SimpleAdapter below binds to tvName,
        // imgLeft and imgRight; every row gets the same right-hand arrow.
        for (int i = 0; i < titles.length; i++) {
            map = new HashMap();
            map.put("text", titles[i]);
            map.put("imgLeft", pic[i]);
            map.put("imgRight", R.drawable.list_right);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.listcontent, new String[]{"text", "imgLeft", "imgRight"}, new int[]{R.id.tvName, R.id.imgLeft, R.id.imgRight});
        setListAdapter(adapter); // 动态设置每 一行ListView
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        list = new ArrayList();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }


    /**
     * listview单击事件
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Positions follow the order of titles: 0 update, 1 about, 2 feedback, 3 web site, 4
        // service line.
        switch (position) {
            case 0:
                try {
                    // 创建进度条
                    pBar = new ProgressDialog(MenuMoreActivity.this);
                    // 设置对话框信息及其相关属性
                    pBar.setMessage("正在检查中,请稍等...");
                    // Not cancelable, so the spinner stays until dialoghandler dismisses it after
                    // the check thread reports.
                    pBar.setCancelable(false);
                    // 进度条样式
                    pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // 显示进度条对话框
                    pBar.show();

                    // Created on the main thread inside the click handler, so handleMessage runs
                    // there; a null rVersion at that point covers both an empty reply and an
                    // exception in the thread.
                    final Handler dialoghandler = new Handler() {

                        public void handleMessage(Message msg) {
                            // 关闭对话框
                            pBar.dismiss();
                            // 判断反馈对象是否为空
                            if (rVersion != null) {
                                // 将对象传递给方法
                                appUpdate();
                            } else {
                                ToastUtil.showToast(MenuMoreActivity.this, "您的网络异常,请检查网络设置.");
                            }
                        }

                    };


                    // The network call runs off the UI thread; the fields are filled before the
                    // message is sent, so the handler sees them.
                    Thread versionThread = new Thread() {
                        public void run() {
                            try {
                                // 获取信息
                                rVersion = updateService.getAppVersionInfo();
                                if (rVersion != null) {
                                    // 获取版本名称
                                    upapk = rVersion.getFilename();
                                    // Url地址
                                    upurl = rVersion.getDownurl();
                                    // 版本号
                                    downVersion = rVersion.getVersion();
                                    // 获取描述
                                    description = rVersion.getDescription();
                                }
                            } catch (Exception ex) {
                                System.out.println(ex);
                            }
                            // Sent outside the try, so the spinner is dismissed even when the
                            // lookup throws.
                            dialoghandler.sendEmptyMessage(0);
                        }
                    };

                    versionThread.start();

                } catch (Exception e) {
                    System.out.println(e);
                }
                break;
            case 1:
                // 关于我们
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                // This screen finishes when leaving for the about or feedback screen;
                // SuggestionActivity's back key starts a new MenuMoreActivity to come back here.
                finish();
                break;

            case 2:
                // 意见反馈;
                intent = new Intent(this, SuggestionActivity.class);
                startActivity(intent);
                finish();
                break;

            case 3:
                // 访问官网
                uri = Uri.parse("http://www.paysite.example/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // No finish here, so leaving the browser returns to this screen.
                break;

            case 4:
                // 拨打服务热线
                dialog();
                break;

        }

    }

    /**
     * 软件升级
     */
    public void appUpdate() {
        // downVersion is parsed as a number and compared with the installed versionCode: remote
        // "12" against local 11 gives 12.0 > 11.0 and opens the update dialog, while "11" gives
        // the up-to-date toast.
        Double remoteVersion = Double.valueOf(downVersion);

        if (remoteVersion > getThisVersionCode()) {
            // 创建更新对话框
            AlertDialog.Builder alert = new AlertDialog.Builder(MenuMoreActivity.this);
            // 对话框标题
            alert.setTitle("软件升级").setMessage(description).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 实例化通知，设置信息，更新时间
                    manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Both notifi and manager must be assigned here, before downFile, because
                    // downHandler uses them on its first COUNT message.
                    notifi = new Notification(R.drawable.icon, "新通知", System.currentTimeMillis());
                    Intent intent = new Intent();
                    notifi.flags = Notification.FLAG_AUTO_CANCEL;
                    PendingIntent pIntent = PendingIntent.getActivity(MenuMoreActivity.this, 0, intent, 0);
                    // This layout holds bar, bar_tv and bar_loadtv, the views that downHandler
                    // later fills in by id.
                    notifi.contentView = new RemoteViews(getPackageName(), R.layout.progress_bar);
                    notifi.contentIntent = pIntent;
                    // Posted with id 0; every later update reuses id 0, so the same notification
                    // entry is replaced.
                    manager.notify(0, notifi);
                    // 下载地址
                    downFile(upurl + upapk);
                }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 点击取消，关闭对话框
                    dialog.dismiss();
                }
            });
            alert.create().show();
        } else {
            ToastUtil.showToast(MenuMoreActivity.this, "您已经是最新版本,无需更新.");
        }
    }

    /**
     * 下载功能
     */
    public void downFile(final String url) {
        new Thread() {
            public void run() {
                // Counters are reset for each download, so a second run starts from zero.
                download = 0;
                count = 0;
                HttpClient client = new DefaultHttpClient();
                // 设置URL
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // 设置下载文件格式(.apk)
                        File file = getUpdateFile();
                        // Written to the path that getUpdateFile resolves; update() later reads
                        // the file back through the same static name.
                        fileOutputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int ch = -1;

                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            // The multiplication is done in long via 100L, so count*100 cannot
                            // overflow int: 512000 bytes of 1024000 gives 50.
                            int percent = (int) (count * 100L / length);
                            // 进度每增加超过10%时更新一次通知
                            if (download == 0 || (percent - 10 > download) && download <= 100) {
                                download += 9;
                                Message msg = downHandler.obtainMessage();
                                msg.what = COUNT;
                                msg.arg1 = download;
                                downHandler.sendMessage(msg);
                            }
                        }

                    }
                    fileOutputStream.flush();

                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // OK is sent only after the stream has been read to its end; an exception in
                    // the try skips it, so no install is attempted.
                    Message msg = downHandler.obtainMessage();
                    msg.what = OK;
                    downHandler.sendMessage(msg);

                } catch (ClientProtocolException e) {
                    System.out.println(e);
                } catch (IOException e) {
                    System.out.println(e);
                }

            }

        }.

                start();

    }


    /**
     * 安装更新
     */
    public void update() {
        File file;
        try {
            // Applies the same name check as the download; an invalid name stops here without
            // touching any file.
            file = getUpdateFile();
        } catch (IOException e) {
            System.out.println(e);
            return;
        }
        // An archive that cannot be parsed, or whose package name differs from this app's, is
        // deleted and the user is asked to download again.
        if (!isOwnPackageArchive(file)) {
            file.delete();
            ToastUtil.showToast(MenuMoreActivity.this, "安装包无效,请重新下载.");
            return;
        }
        // Hands the file to the system installer as a file Uri with the package-archive MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 下载文件位置(限定在外部存储根目录下)
     */
    private static File getUpdateFile() throws IOException {
        // The file sits directly in the external storage root under the server-supplied name.
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, upapk);
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Both paths are canonical, so ".." and symbolic links are resolved before the prefix
        // test; the trailing separator stops a sibling such as /sdcard2/x.apk from matching a root
        // of /sdcard.
        if (!path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Invalid file name: " + upapk);
        }
        return file;
    }

    /**
     * 判断安装包是否为本应用(签名由系统安装程序校验)
     */
    private boolean isOwnPackageArchive(File file) {
        // Flags 0 asks only for basic package data; a file that is not a readable package gives
        // null.
        PackageInfo archive = getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        return archive != null && getPackageName().equals(archive.packageName);
    }

    /**
     * 查询本地版本号
     */
    public double getThisVersionCode() {

        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int, widened to double so it compares directly with the parsed
            // remote version.
            loadVersion = Double.valueOf(packageInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);
        }
        return loadVersion;

    }

    /**
     * 拨打服务热线
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuMoreActivity.this);
        // Title, message and number all come from string resources; the number string is parsed
        // straight into the Uri for ACTION_CALL, so it must hold a full call Uri including its
        // scheme.
        callContent = this.getResources().getString(R.string.menu_more_callcontent);
        callTitle = this.getResources().getString(R.string.menu_more_calltitle);
        builder.setMessage(callContent);
        builder.setTitle(callTitle);
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                phone = getResources().getString(R.string.menu_more_phone);
                uri = Uri.parse(phone);
                System.out.println(phone);
                intent = new Intent(Intent.ACTION_CALL, uri);
                // ACTION_CALL places the call at once rather than opening the dialer, which needs
                // the call-phone permission.
                startActivity(intent);
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling also leaves this screen for MainActivity rather than only closing the
                // dialog.
                intent = new Intent(MenuMoreActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = getIntent();
            Class<?> resClassname = null;
            try {
                // The launching screen may name its class in this extra; a missing extra gives
                // null and falls through to MainActivity below.
                resClassname = (Class<?>) intent.getSerializableExtra("resClassname");
            } catch (Exception ex) {
                System.out.println(ex);
            }
            if (resClassname != null) {
                intent = new Intent();
                intent.setClass(MenuMoreActivity.this, resClassname);
                // variable from initEvent is handed back so the previous screen gets its value
                // again.
                intent.putExtra("variable", variable);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(MenuMoreActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
            // Returning true consumes the back press, so the default finish does not also run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
