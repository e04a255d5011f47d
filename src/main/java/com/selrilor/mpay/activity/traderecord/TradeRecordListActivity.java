/*
 * Lists locally stored trade records page by page, with a "load more" footer under the list.
 * initList reads up to a given number of rows from RecordData and skips the rows already shown. It
 * turns each remaining row into a map of event, price, date and status text, then binds the
 * growing list to a SimpleAdapter. Scrolling near the end of the loaded rows starts a worker
 * thread that waits 1.5 seconds and posts message 1 to a main-thread Handler, which advances the
 * page counter and loads the next page. Back and the Return menu go to the main screen, More opens
 * the more-menu screen, and Exit hands the activity to ActivitysManager.
 */
package com.selrilor.mpay.activity.traderecord;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.business.BusinesslogActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.dao.AirIndentInfoData;
import com.selrilor.mpay.dao.RecordData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易记录(新版)
 */
public class TradeRecordListActivity extends ListActivity implements AbsListView.OnScrollListener {
    
    /**
     * Kept so that at most one delayed load thread runs at a time; newThreadLoad starts a new one
     * only when this is null or has ended.
     */
    private  Thread mThread ;
    
    private String OrderNo;
    
    /**
     * Event text of the row being read, reused for each row and shown in the first column.
     */
    private String orderNo;
    
    /**
     * Sum column of the current row; the list shows it with a ￥ prefix.
     */
    private String ticketFree;
    
    private String time;
    
    /**
     * Date part of time, everything before its first space.
     */
    private String times;
    
    /**
     * Display text for tempstatus; it is reset to null for each row and stays null for codes
     * outside 0 to 4.
     */
    private String status;
    
    private  int tempstatus;
    
    /**
     * Total record count from the last getAmount call; if the query throws, the previous count is
     * returned.
     */
    private int amount;
    private HashMap<String, Object> map;
    
    private Intent intent;
    
    /**
     * Passed to the more-menu screen as "resClassname".
     */
    private Class<?> cls = TradeRecordListActivity.class;
    /** 当前跳转到那一页的标记 */
    private int index = -1;
    /** 一页所能装显示的数目标记 */
    private int pageCount = AirConstant.pageCount;
    /** 跳转到的页数标记 */
    private int position = 1;
    
    /**
     * Shows 暂无交易记录 when the record query returns no rows.
     */
    private TextView tvNoView;
    
    private RecordData rd = new RecordData(this);
    
    /**
     * Page cursor, opened and closed within each initList call.
     */
    private Cursor cursor = null;
    
    /**
     * Count cursor, opened and closed within each getAmount call.
     */
    private Cursor cursorToatle = null;
    
    private SimpleAdapter adapter;
    
    private AirIndentInfoData aiid = new AirIndentInfoData(this);
    
    private ListView listView;
    
    /**
     * Footer row inflated from the loadmore layout; it is removed once every record has been
     * loaded.
     */
    private View loadingLayout;
    
    private TextView tvTitle;
    
    /**
     * Menu item ids, consecutive from Menu.FIRST; onOptionsItemSelected switches on them.
     */
    private final static int Menu_Return = Menu.FIRST;
    
    private final static int Menu_More = Menu.FIRST + 1;
    
    private final static int Menu_Exit = Menu.FIRST + 2;
    
    /**
     * Rows of all pages loaded so far. initList only appends to it, so each adapter it builds
     * covers every row shown up to then.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    
    private ActivitysManager am = ActivitysManager.getInstance(); 
    
    /**
     * Built as a field while the activity is created on the main thread, so its messages are
     * handled there and may change the list.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1, sent by newThreadLoad, is handled; other codes are ignored.
            switch (msg.what) {
            case 1: {
                // position must be advanced before initList, because initList derives its start row
                // from it and appends only the new rows.
                position++;// 跳到哪以页标记
                // Take AirConstant.pageCount 10 and 25 records. The first message raises position
                // to 2 and, since 20 < 25, loads with num 20 from row 10 and sets pageCount to 20.
                // The next raises position to 3 and, since 30 >= 25, takes the branch below.
                if (pageCount < getAmount()) {
                    // 条开始位置<记录的总条数
                    if (position * AirConstant.pageCount < getAmount()) {
                        // 如果已经跳到页数*一页的呈现的数目<总数
                        int num = pageCount + AirConstant.pageCount;// 再加载一页后要显示的总条数
                        initList(num);// 初始化列表
                        adapter.notifyDataSetChanged();
                        // Scrolls to index pageCount, the first row of the page just added, before
                        // pageCount is raised.
                        listView.setSelection(pageCount);
                        pageCount = num;// 累加要显示的条数
                    }
                    else if (position * AirConstant.pageCount >= getAmount()) {// 显示的总数小于条数时
                        int num = pageCount + AirConstant.pageCount;// 再加载一页后要显示的总条数
                        // The last, possibly partial page is read up to the total. pageCount still
                        // grows by a full page, so from then on it is not below the total and
                        // further messages end in the else branch.
                        initList(getAmount());// 初始化列表
                        adapter.notifyDataSetChanged();
                        listView.setSelection(pageCount);
                        listView.removeFooterView(loadingLayout);
                        pageCount = num;// 累加要显示的条数
                    }
                }
                else {
                    // All records are loaded: the page counters go back to their start values and
                    // the footer is removed, while list and pageCount are kept.
                    position = 1;
                    index = -1;

                    listView.removeFooterView(loadingLayout);// 移除尾部的线性布局
                }
               
            break;
            }
            
            }
            
        }
    };
    
    /**
     * @功能说明：重写父类方法onCreate
     * @参数 ：Bundle savedInstanceState：提供在初始化的时候使用的参数；
     * @返回值：无；
     * @修改：无；
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);// 对Activity初始化
        setContentView(R.layout.list_main); // 设置存放ui的xml
        // init must follow setContentView because initEvent looks up views in list_main, including
        // the list that ListActivity expects under android.R.id.list.
        init();
        ActivitysManager.activityList.add(this);// 将此Activity添加到Activity管理的集合
        
    }
    
    /**
     * @功能说明：初始化方法init
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private void init() {
        // The footer is inflated before initEvent so it can be added to the list before initList
        // sets the first adapter.
        loadingLayout = this.getLayoutInflater().inflate(
                R.layout.loadmore, null);// 对界面布局类的实例化
        initEvent();
        
    }

    /**
     * @功能说明：初始化方法initEvent
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private void initEvent() {
        listView = (ListView) findViewById(android.R.id.list);// 获取资源ID
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvNoView = (TextView) findViewById(R.id.tvNoView);
        listView.addFooterView(loadingLayout);// 添加页脚一个View对象。

        listView.setOnScrollListener(TradeRecordListActivity.this);// 滑动滚动条时更新数据
        // First page: position is 1, so index becomes -1 and reading starts at row 0.
        initList(pageCount);
        
    }

    /**
     * Runs a fresh count query on each call and closes the cursor and RecordData afterwards; the
     * Handler calls it several times per load step.
     */
    private int getAmount() {// 获取列表的行数

        try {
            cursorToatle = rd.select();// 获取交易记录列表
            amount = cursorToatle.getCount();// 列表的行数
    
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print(e);
    
        }finally{
            cursorToatle.close();
            rd.close();
        }
        
        return amount;
    
    }

    /**
     * 功能：初始化列表
     * @param num
     */
    private void initList(int num) {//初始化列表
        Log.i("life","begin");
        try {
            // Row just before the first row of the current page: page 1 gives -1 and page 2 gives
            // AirConstant.pageCount - 1. The moveToNext loop therefore starts at the first unseen
            // row.
            index = (position - 1) * AirConstant.pageCount - 1;
            cursor = rd.select(num); // 获取交易记录列表
            cursor.moveToPosition(index);
            // mount is the cursor's whole row count, not the rows left after index. Only an empty
            // result shows the empty text, and the finally block still closes the cursor.
            int mount = cursor.getCount();
            Log.i("life","mount=+++++++++++"+mount);
            if (mount < 1){
                tvTitle.setText("暂无交易记录");
                tvNoView.setText("暂无交易记录");
                return;
            }else{
                tvTitle.setText(getString(R.string.tradeRecordAll));
            }
            while (cursor.moveToNext()) {
                orderNo = cursor.getString(cursor.getColumnIndex("re_event"));// 交易事件
                // re_status must hold an integer string; anything else throws into the catch
                // below, which skips the remaining rows and the adapter rebuild.
                tempstatus = Integer.valueOf(cursor.getString(cursor.getColumnIndex("re_status")));
                time = cursor.getString(cursor.getColumnIndex("re_time"));
                ticketFree = cursor.getString(cursor.getColumnIndex("re_sum"));
                times = time.split(" ")[0];// 时间
                status = null;
                if (tempstatus == 1 || tempstatus == 2) {
                    updateRecord(ResponseCodeEnum.SUCCESS.getCode(), orderNo);
                }
                // Codes outside 0 to 4 leave status null, and SimpleAdapter then shows empty text
                // in the state column.
                switch (tempstatus) {// 支付状态
                    // 支付成功
                    case 0: {
                        status = "支付成功";
                        break;
                    }
                    // 支付失败
                    case 1: {
                        status = "支付失败";
                        break;
                    }
                    // 未支付
                    case 2: {
                        status = "未支付";
                        break;
                    }
                    // 预支付
                    case 3: {
                        status = "预支付";
                        break;
                    }
                    // 取消成功
                    case 4: {
                        status = "取消成功";
                        break;
                    }
                }
                map = new HashMap<String, Object>();
                map.put("orderNo", orderNo);
                Log.i("orderNo",orderNo);
                System.out.println(OrderNo + "orderNo");
                map.put("ticketFree", "￥"+ticketFree);
                map.put("time", times);
                map.put("status", status);
                list.add(map);
            }
            // A new adapter is built over the shared list on each call, so after setListAdapter
            // all loaded pages are shown.
            adapter = new SimpleAdapter(this, list,
                    R.layout.business_airticketloglist, 
                    new String[] { "orderNo", "ticketFree", "time","status" },// 显示内容
                    new int[] { R.id.tvBusiness,R.id.tvPrice,R.id.tvTime, R.id.tvState });
           
                setListAdapter(adapter); // 给ListActivity设置Adapter
            // Once the requested count reaches the total, the footer is removed so no further page
            // is offered.
            if (num >= getAmount()) {
                listView.removeFooterView(loadingLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }finally{
            cursor.close();
            rd.close();
        }
        
    
    }
    
    /**
     * @功能说明：预留的交易记录更新方法，当前不做任何处理
     * @参数 ：String responseCode ：返回码；
     * @参数 ：String OrderNo :交易事件
     * @返回值：无；
     * @修改：无；
     */
    private void updateRecord(String responseCode, String OrderNo) {
        
    }
    
    /**
     * @功能说明：重写父类方法onListItemClick点击ListView子项事件监听
     * @参数 ：ListView parent：被点击的列表；
     * @参数：View v ：被点击的子项View
     * @参数：int position：表示子项点击的位置
     * @参数：long id：表示被点击的子项ID
     * @返回值：无；
     * @修改：执行对应操作。
     */
    @Override
    protected void onListItemClick(ListView parent, View v, int position, long id) {
        super.onListItemClick(parent, v, position, id);
        final HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
        if (map == null) {// 点击的是“加载更多”页脚
            return;
        }
        String L_event = (String) map.get("orderNo");// 点击子项获取交易事件
        Log.i("life","L_event-------------------------"+L_event);
        // Only rows whose event text is exactly 机票预订 open the business log screen and finish this
        // one; other rows do nothing.
        if ("机票预订".equals(L_event)) {
            Intent intent = new Intent(this, BusinesslogActivity.class);
            startActivity(intent);
            finish();
        }
        
    }

    /**
     * @功能说明：重写父类方法onScrollStateChanged()监听滚动状态的改变
     * @参数 ：AbsListView view 表示当前滚动的交易列表View 对象；
     * @参数 ：int scrollState:当前的滚动状态。
     * @返回值：无；
     * @修改：无。
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
    /**
     * @功能说明：重写父类方法onScroll()监听状态转移
     * @参数 ：AbsListView view:表示当前滚动的列表View 对象；
     * @参数 ：int firstVisibleItem：表示该界面显示的第一条记录项；
     * @参数 ：int visibleItemCount：表示该界面所能显示的记录项；
     * @参数 ：int totalItemCount：表示该界面的总记录项数；
     * @返回值：无；
     * @修改：无。
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when the last visible position reaches pageCount, the number of rows requested so
        // far. The footer counts as visible, so with 10 rows and the footer all on screen, 0 + 11
        // >= 10 triggers a load.
        boolean loadMore = firstVisibleItem + visibleItemCount >= pageCount;
        if (loadMore) {
            newThreadLoad();// 产生新的线程来加载信息
        }
        
    }
    
    /**
     * @功能说明：创建新的线程来表示页面停留效果
     * @参数 ：无；
     * @返回值：无；
     * @修改：无。
     */
    private void newThreadLoad() {
        // A new thread starts only when none exists or the last one has ended, so scroll callbacks
        // during the 1.5-second wait add no extra page.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                
                @Override
                public void run() {
                    try {
                        // The pause leaves the footer on screen before the next page appears; an
                        // interrupt only cuts it short and the message is still sent.
                        sleep(1500);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                        System.out.println(e);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            mThread.start();
            
        }
        
    }
    
    /**
     * @功能说明：重写父类KeyDown()模拟点击事件
     * @参数 ：int keyCode：触发的按钮操作；
     * @参数：KeyEvent event ：事项
     * @返回值：boolean 返回设置的Boolean变量flag ；
     * @修改：返回对应的操作。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back goes to the main screen and finishes this one instead of the default back action;
        // true marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The Menu key opens the options menu built in onCreateOptionsMenu.
            super.openOptionsMenu();
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /**
     * @功能说明：重写父类onCreateOptionsMenu()方法，创建一个菜单
     * @参数 ：Menu menu：表示手机点击MENU创建的菜单；
     * @返回值：boolean：总是返回true ；
     * @修改：无。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, Menu_Return, Menu.NONE, "返回");
        menu.add(Menu.NONE, Menu_More, Menu.NONE, "更多");
        menu.add(Menu.NONE, Menu_Exit, Menu.NONE, "退出");
        return true;
    }
    
    /**
     * @功能说明：重写onOptionsItemSelected()方法，执行所选菜单项对应的操作
     * @参数 ：MenuItem item：被选中的菜单项；
     * @返回值：boolean：总是返回true ；
     * @修改：无。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        super.onOptionsItemSelected(item);
        // Return and More replace this screen, with More passing this class as "resClassname";
        // Exit hands this activity to the shared ActivitysManager.
        switch (item.getItemId()) {
            case Menu_Return:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case Menu_More:
                intent = new Intent(this, MenuMoreActivity.class);
                intent.putExtra("resClassname", cls);
                startActivity(intent);
                finish();
                break;
            case Menu_Exit:
                
                am.exitApp(this);
                break;
        
        }
        // True is returned for every item, including ids not handled above.
        return true;
        
    }
    
}
