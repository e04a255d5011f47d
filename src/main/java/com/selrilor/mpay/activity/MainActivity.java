/*
 * Home screen after login. On creation it adds itself to ActivitysManager.activityList, fills the
 * user name, aecoin and integral labels from the first UserInfoData row for the current agent
 * number, and builds a five-cell GridView whose icons come from pics. The same pics order drives
 * both the grid contents in getData and the click handling in initEvent, so a cell's icon decides
 * which screen opens. The menu button and the options-menu preparation both open MenuMoreActivity
 * with this class as resClassname and finish this screen, and Back exits the whole app through
 * ActivitysManager.
 */
package com.selrilor.mpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.account.AccountActivity;
import com.selrilor.mpay.activity.business.BusinessActivity;
import com.selrilor.mpay.activity.finance.FinanceActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.payment.PaymentActivity;
import com.selrilor.mpay.activity.traderecord.TradeRecordListActivity;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @描述: 主界面
 */
public class MainActivity extends Activity {

    private GridView gv;
    private SimpleAdapter adapter;
    private HashMap<String, Object> map;
    /**
     * Order matters. Index i gets the label chosen by case i in getData, and a tap on grid
     * position p is routed by the drawable at pics[p], so reordering this array also requires
     * reordering getData's cases to keep labels and targets matched.
     */
    private int pics[] = { R.drawable.finance, R.drawable.payment,
            R.drawable.account, R.drawable.about_icon, R.drawable.business };

    private ActivitysManager am = ActivitysManager.getInstance();
    private Menu menu;

    private SelrilorApplicationManager applicationManager = SelrilorApplicationManager.getInstance();
    /**
     * Built with this activity as its context when the fields are set up; initControl closes it in
     * its finally block after the one read.
     */
    private UserInfoData uif = new UserInfoData(this);
    /**
     * Shared by every navigation path; each path assigns a fresh Intent before starting a screen.
     */
    private Intent intent = new Intent();

    private ImageButton imgbtnMenu = null;
    private ImageButton imgbtnBanking = null;
    private ImageButton imgbtnPayment = null;
    private ImageButton imgbtnBusiness = null;
    private ImageButton imgbtnAccount = null;
    private TextView tvUsername = null;
    private TextView tvAecoin = null;
    private TextView tvIntegral = null;

    /**
     * Sent as the resClassname extra so MenuMoreActivity receives the class it was opened from.
     */
    private Class<?> cls = MainActivity.class;
    /**
     * Static, so it is shared by all instances; it is used only inside initControl and closed
     * there.
     */
    private static Cursor cursor = null;

    /**
     * 
     * @描述: 方法重写
     * @参数: @param savedInstanceState
     * @返回值: void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ActivitysManager.activityList.add(this);
        init();
    }

    /**
     * 
     * @描述: xml控件初始化
     * @参数:
     * @返回值: void
     */
    private void init() {
        // Both steps look up views by id, so they need setContentView to have run first in
        // onCreate.
        initControl();
        initEvent();
    }

    private void initControl() {
        // 控件类型 （TextView）
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvAecoin = (TextView) findViewById(R.id.tvAecoin);
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        // 控件类型(ImageButton)
        imgbtnMenu = (ImageButton) findViewById(R.id.imgbtnMenu);
        imgbtnMenu.setOnClickListener(new ButtonMenuListener());
        try {
            // Queries user info by the agent number held in the application manager. Any exception
            // from here down is printed and swallowed, leaving the labels with their layout text,
            // and the finally block still closes the cursor and the DAO.
            cursor = uif.selectUserInfo(applicationManager.getAgentNumber());
            // With at least one row, moveToNext moves from before the first row onto the first
            // row, so only that row is read. With zero rows nothing is shown and no message
            // appears.
            if (cursor.getCount() >= 1) {
                cursor.moveToNext();
                int nameindex = cursor.getColumnIndex("name");
                int aecoinindex = cursor.getColumnIndex("aecoin");
                int integralindex = cursor.getColumnIndex("integral");
                int bindingmobileindex = cursor.getColumnIndex("bindingmobile");
                String name = cursor.getString(nameindex);
                String aecoin = cursor.getString(aecoinindex);
                String integral = cursor.getString(integralindex);
                String bindingmobile = cursor.getString(bindingmobileindex);
                // The binding mobile is stored before the name check, so it is saved even when the
                // name is missing.
                applicationManager.setBindingmobile(bindingmobile);
                // A null or empty name is treated as an expired login: a toast asks the user to
                // sign in again and the three labels are left unchanged.
                if (name == null || name.isEmpty()) {
                    ToastUtil.showToast(this, "您登录后长时间没有操作,请重新登录.");
                    System.out.println("login data get fail");
                } else {
                    tvUsername.setText(name);
                    tvAecoin.setText(aecoin);
                    tvIntegral.setText(integral);
                    System.out.println("login data get succeed");
                }
            }
        } catch (Exception ex) {
            System.out.println(ex);
        } finally {
            // The null check covers a selectUserInfo call that threw before returning a cursor.
            if (cursor != null) {
                cursor.close();
            }
            uif.close();
        }
    }

    /**
     * 
     * @描述: 方法重写
     * @参数: @param menu
     * @参数: @return
     * @返回值: boolean
     */
    @Override
    // 创建菜单时调用
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        this.menu = null;
        return true;
    }

    /**
     * 
     * @描述: 方法重写
     * @参数: @param item
     * @参数: @return
     * @返回值: boolean
     */
    @Override
    // 菜单被选择时调用
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored; returning true marks every item selection as handled here.
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * 
     * @描述: 方法重写
     * @参数: @param menu
     * @返回值: void
     */
    @Override
    // 菜单关闭时调用 Callback for an option menu was closed.
    public void onOptionsMenuClosed(Menu menu) {
    }

    /**
     * 
     * @描述: 方法重写
     * @参数: @param menu
     * @参数: @return
     * @返回值: boolean
     */
    @Override
    // 菜单显示前调用 Prepare the Screen's standard options menu to be
    // displayed.
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Instead of showing a menu, preparing the options menu opens MenuMoreActivity with this
        // class as resClassname and finishes this screen. This is the same path the menu button
        // takes.
        intent = new Intent(MainActivity.this, MenuMoreActivity.class);
        intent.putExtra("resClassname", cls);
        startActivity(intent);
        MainActivity.this.finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back never returns to an earlier screen: exitApp is given this activity and the key is
        // reported as handled. All other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出整个应用程序
            am.exitApp(this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    /**
     * 
     * @描述: 监听点击的事件
     */
    class ButtonMenuListener implements View.OnClickListener {

        /**
         * 
         * @描述: 方法重写
         * @参数: @param v
         * @返回值: void
         */
        @Override
        public void onClick(View v) {
            // Finishing after the start removes the home screen, so Back from MenuMoreActivity
            // does not land here.
            intent = new Intent(MainActivity.this, MenuMoreActivity.class);
            intent.putExtra("resClassname", cls);
            startActivity(intent);
            MainActivity.this.finish();
        }
    }

    /**
     * 
     * @描述: 点击事件
     * @参数:
     * @返回值: void
     */
    private void initEvent() {
        gv = (GridView) findViewById(R.id.gridView);
        // 为GridView添加监听
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                // Dispatch is by the drawable at the tapped position, not by the position itself.
                // For example, position 2 holds R.drawable.account, so it opens AccountActivity. A
                // drawable with no case falls to default and does nothing.
                switch (pics[position]) {
                case (R.drawable.about_icon): // 账户明细
                    intent = new Intent(MainActivity.this,
                            TradeRecordListActivity.class);
                    startActivity(intent);
                    break;
                case (R.drawable.account): // 账户管理
                    intent = new Intent(MainActivity.this, AccountActivity.class);
                    startActivity(intent);
                    break;
                case (R.drawable.finance): // 理财中心
                    Log.i("life", pics.toString());
                    intent = new Intent(MainActivity.this, FinanceActivity.class);
                    startActivity(intent);
                    break;
                case (R.drawable.payment):
                    intent = new Intent(MainActivity.this, PaymentActivity.class);
                    startActivity(intent);
                    break;
                case (R.drawable.business): // 商旅服务
                    intent = new Intent(MainActivity.this, BusinessActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
                }          
            }

        });
        // getData yields one map per pics entry with the keys icon and text, which from and to
        // bind to grid_image and grid_text in each grid_item layout.
        ArrayList<HashMap<String, Object>> data = getData();
        String[] from = { "icon", "text" };// HashMap中与map组件中的key值一致
        int[] to = { R.id.grid_image, R.id.grid_text }; // 要填充的组件ID号
        adapter = new SimpleAdapter(this, data, R.layout.grid_item, from, to);
        gv.setAdapter(adapter);

    }

    /**
     * 
     * @描述: 首页图片数据源
     * @参数: @return
     * @返回值: ArrayList<HashMap<String,Object>>
     */
    private ArrayList<HashMap<String, Object>> getData() {

        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        // 遍历每一种类型图片
        for (int i = 0; i < pics.length; i++) {
            // A new map is needed for each cell because the adapter keeps the list of maps; adding
            // the same map five times would make every cell show the last entry.
            map = new HashMap<String, Object>();
            map.put("icon", pics[i]);
            // 不同的类型显示不同的文本内容
            switch (i) {
            case 0:
                map.put("text", getString(R.string.mainFinance));
                break;
            case 1:
                map.put("text", getString(R.string.mainPayment));
                break;
            case 2:
                map.put("text", getString(R.string.mainAccount));
                break;
            case 3:
                map.put("text", getString(R.string.mainOrder));
                break;
            case 4:
                map.put("text", getString(R.string.mainBusiness));
                break;
            }
            data.add(map);
        }
        return data;
    }
}
