/*
 * Lists the funds menu with two entries, balance query and credit, each row built from a HashMap
 * and bound through SimpleAdapter. Tapping a row opens the matching screen and finishes this one.
 * The back key and the Return menu item go to the main screen instead of the default back
 * behaviour. The options menu also offers a More screen, which is given this class as an extra,
 * and an exit that goes through the activity manager.
 */
package com.selrilor.mpay.activity.finance;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Description: 资金管理列表界面.<p>
 */
public class FinanceActivity extends ListActivity {

    private final static int Menu_Return = 1;

    private final static int Menu_More = 2;

    private final static int Menu_Exit = 3;

    private Intent intent;

    private TextView tvTitle;

    private int[] img;

    private ActivitysManager am = ActivitysManager.getInstance();

    // 整数型数组 - 信息展示图标
    private int[] pic = new int[]{R.drawable.finance_aecoininfo,
            R.drawable.finance_yscredit};

    // 字符串数组
    private String[] titles = new String[]{"余额查询", "银盛信贷"};

    /**
     * Rows for the adapter; titles and pic are read by the same index, so both arrays must have
     * the same length.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    private HashMap<String, Object> map = null;

    /**
     * Passed to the More screen under "resClassname".
     */
    private Class<?> cls = FinanceActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        this.init();
        // Adds this screen to the shared static activity list.
        ActivitysManager.activityList.add(this);
    }

    private void init() {
        this.initControl();
        this.initEvent();
    }

    private void initEvent() {
        tvTitle.setText(getResources().getString(R.string.mainFinance));
        // Each pass makes a new map, because reusing one map would make every row show the last
        // entry.
        for (int i = 0; i < titles.length; i++) {
            map = new HashMap<String, Object>();
            map.put("text", titles[i]);
            map.put("imgLeft", pic[i]);
            map.put("imgRight", R.drawable.list_right);
            list.add(map);
        }
        // 将数据填充到适配器中
        // this 上下文
        // data 数据源
        // list_item listView的布局文件
        // key hashMap里的键值 为被适配的内容
        // 被适配的控件
        SimpleAdapter adapter = new SimpleAdapter(this, list,
                R.layout.listcontent, new String[]{"text", "imgLeft",
                "imgRight"}, new int[]{R.id.tvName, R.id.imgLeft,
                R.id.imgRight});
        // 将其设置到listView中
        setListAdapter(adapter);
    }

    /**
     * 初始化控件.
     */
    private void initControl() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // SimpleAdapter returns the row position as its item id, so 0 is the balance row and 1 the
        // credit row.
        switch ((int) id) {
            case 0:
                intent = new Intent(this, RemainActivity.class);
                startActivity(intent);
                // finish removes this list, so the next screen has to reopen it on back, as the
                // credit form does.
                finish();
                break;
            case 1:
                intent = new Intent(this, LoanDataActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed and opens the main screen explicitly, Menu opens the options menu, and
        // other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            super.openOptionsMenu();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, Menu_Return, 0, "返回");
        menu.add(0, Menu_More, 0, "更多");
        menu.add(0, Menu_Exit, 0, "退出");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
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
                // Exit is delegated to the activity manager with this screen as argument.
                am.exitApp(this);
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ids.
        return true;
    }
}
