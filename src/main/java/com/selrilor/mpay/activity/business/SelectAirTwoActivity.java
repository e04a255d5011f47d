/*
 * Round-trip air ticket search screen. It builds its fields from the shared static state in
 * AirConstant: city codes and names, and the chosen outbound and return dates, falling back to the
 * default date. Each city or date field opens a picker activity and finishes this screen. The OK
 * button checks that the cities differ, that departure is not before today and that return is not
 * before departure. It then runs searchAirTicket on a worker thread, and a main-thread Handler
 * dismisses the spinner and opens FlightListActivity or shows a toast.
 */
package com.selrilor.mpay.activity.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.business.calendar.CalendarActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.dto.SearchAirTicketDTO;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseSearchAirTicket;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 往返机票查询.
 */
public class SelectAirTwoActivity extends Activity {

    /**
     * The image and the city TextView beside it share one listener type, so tapping either opens
     * the same picker.
     */
    private ImageView imgBtnGo, imgBtnArrive;

    /**
     * Reused by the city listeners, the back key and the menu; the date listeners and the result
     * handler use a local Intent instead.
     */
    private Intent intent;

    private Button btnBeginDate, btnRtrDate;
    
    private ActivitysManager am = ActivitysManager.getInstance(); // 管理Activity。
    
    /**
     * Item ids for the options menu, counted up from Menu.FIRST so the three stay distinct.
     */
    private static final int Menu_Return = Menu.FIRST, Menu_More = Menu.FIRST + 1,Menu_Exit = Menu.FIRST +2;

    /**
     * 出口城市
     */
    private TextView tvGodate1, tvGoCity;

    /**
     * 按钮
     */
    private Button btnOK;

    /**
     * 到达时间
     */
    private TextView tvGodate, tvArriveCity, tvArrivedate, tvArrivedate1;
    
    /**
     * Public static copies of the date lists read from AirConstant in initControl; index 0, 1 and
     * 2 hold the year, month and day parts.
     */
    public static ArrayList<String> goTimeDate = null,backtime=null;

    /**
     * 匹配日历
     */
    private Calendar calendar,calendarFly;

    private SimpleDateFormat sdf;

    private String strMonth, strDay;

    /**
     * Created anew on each search; onDestroy dismisses the last one if it still exists.
     */
    private ProgressDialog pBar;

    /**
     * Written by the search thread and read by the Handler after the thread sends its message.
     */
    private ResponseSearchAirTicket response;
    
    /**
     * 搜机票的参数
     */
    private String type = ParamTypeConstants.AIRTICKET_TYPERTR.getType(), beginCity = "", endCity = "",
            flyOffDate = "0", rtrFlyOffDate = "0", flyOffTime = "0", rtrFlyOffTime = "0", maxCount = "10";

    /**
     * Rebuilt on every OK click and read by the search thread.
     */
    private SearchAirTicketDTO map;
    private Date flyTime;
    private boolean flag;
    
    private IUserService iUserService = UserService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_airtickettwo);
        // Registers this screen in the shared activity list kept by ActivitysManager.
        ActivitysManager.activityList.add(this);
        init();// 初始化数据及空间
    }

    @Override
    protected void onDestroy() {
        // The spinner goes with the screen, so a handler that runs later finds it closed.
        if (pBar != null) {
            pBar.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件及监听事件
     */
    private void init() {
        // Must come first: initEvent attaches listeners to the views found here and would fail on
        // null views if the order were swapped.
        initControl();
        initEvent();
    }

    /**
     * 空间的监听事件
     */
    private void initEvent() {
        imgBtnGo.setOnClickListener(new ImgBtnGoOnClickListener());
        tvGoCity.setOnClickListener(new ImgBtnGoOnClickListener());
        imgBtnArrive.setOnClickListener(new ImgBtnArriveOnClickListener());
        tvArriveCity.setOnClickListener(new ImgBtnArriveOnClickListener());
        tvGodate.setOnClickListener(new TvGoDateOnclickListener());
        tvGodate1.setOnClickListener(new TvGoDateOnclickListener());
        btnOK.setOnClickListener(new OKButtonOnClickListener());
        tvArrivedate.setOnClickListener(new TvArriveDateOnclickListener());
        tvArrivedate1.setOnClickListener(new TvArriveDateOnclickListener());
        // The codes go into beginCity/endCity for the search and the duplicate check, while the
        // display names go on screen.
        beginCity = AirConstant.getBeginCity();
        tvGoCity.setText(AirConstant.getBtnBeginArea());
        endCity = AirConstant.getEndCity();
        tvArriveCity.setText(AirConstant.getBtnEndArea());
    }
    
    /**
     * 获取控件
     */
    private void initControl() {
        imgBtnGo = (ImageView) findViewById(R.id.imgbtnGo);
        imgBtnArrive = (ImageView) findViewById(R.id.imgbtnArrive);
        tvGodate1 = (TextView) findViewById(R.id.tvGodate1);
        tvGoCity = (TextView) findViewById(R.id.tvGocity);
        btnOK = (Button) findViewById(R.id.btnOK);
        tvGodate = (TextView) findViewById(R.id.tvGodate);
        tvArriveCity = (TextView) findViewById(R.id.tvArrivecity);
        
        tvArrivedate = (TextView) findViewById(R.id.tvArrivedate);
        tvArrivedate1 = (TextView) findViewById(R.id.tvArrivedate1);
        
        // A date chosen earlier in the calendar wins; otherwise the default date from AirConstant
        // is shown and used.
        goTimeDate = AirConstant.getGoTimeDate();
        // 如果有已经选好的去程时间
        if (null != goTimeDate) {
            // 设置到出发按钮上
            tvGodate1.setText(AirConstant.getGoTimeDate().get(0) + "-" + AirConstant.getGoTimeDate().get(1) + "-"
                   + AirConstant .getGoTimeDate().get(2));
            // Parts are joined with no separator, e.g. YYYY, MM, DD becomes YYYYMMDD; the OK check
            // compares these strings, which orders them like dates only when each part has a fixed
            // width.
            flyOffDate = AirConstant.getGoTimeDate().get(0) + AirConstant.getGoTimeDate().get(1)
                    + AirConstant.getGoTimeDate().get(2);
        } else {// 没有选择去程时间
            tvGodate1.setText(AirConstant.getDefaultTimeDate().get(0) + "-" + AirConstant.getDefaultTimeDate().get(1)
                    + "-" + AirConstant.getDefaultTimeDate().get(2));
            flyOffDate = AirConstant.getDefaultTimeDate().get(0) + AirConstant.getDefaultTimeDate().get(1)
                    + AirConstant.getDefaultTimeDate().get(2);
        }
        // The return date follows the same rule, falling back to the same default date, so by
        // default both dates are equal and pass the return-after-departure check.
        backtime = AirConstant.getBackTimeDate();
        // 如果有已经选好的返程时间
        if (null != backtime) {
            // 设置到返程按钮上
           tvArrivedate1.setText(AirConstant.getBackTimeDate().get(0) + "-" + AirConstant.getBackTimeDate().get(1) + "-"
                   + AirConstant.getBackTimeDate().get(2));
            rtrFlyOffDate = AirConstant.getBackTimeDate().get(0) + AirConstant.getBackTimeDate().get(1)
                    + AirConstant.getBackTimeDate().get(2);
         } else {// 没有选择返程时间
            tvArrivedate1.setText(AirConstant.getDefaultTimeDate().get(0) + "-" + AirConstant.getDefaultTimeDate().get(1)
                    + "-" + AirConstant.getDefaultTimeDate().get(2));
            rtrFlyOffDate = AirConstant.getDefaultTimeDate().get(0) + AirConstant.getDefaultTimeDate().get(1)
                    + AirConstant.getDefaultTimeDate().get(2);
         }
        
    }
    
    // 返回键时判断
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to BusinessActivity and finishes this screen, Menu opens the options menu, and
        // both report the key as handled; other keys go to the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, BusinessActivity.class);
            startActivity(intent);
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            super.openOptionsMenu();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
        // Item ids must match the cases in onOptionsItemSelected.
        menu.add(0,Menu_Return,0,"返回");
        menu.add(0,Menu_More,0,"更多");
        menu.add(0,Menu_Exit,0,"退出");
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Every item, known or not, is reported as handled by returning true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) 
        {
            case Menu_Return:
                intent = new Intent(this, BusinessActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case Menu_More:
                intent = new Intent(this, MenuMoreActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case Menu_Exit:
                // Exit goes through ActivitysManager rather than just finishing this screen.
                am.exitApp(this);
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * 出发城市的监听
     */
    public class ImgBtnGoOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Area tells the picker which end to fill and tab names this round-trip screen as the
            // caller.
            intent = new Intent(SelectAirTwoActivity.this, AircityActivity.class);
            intent.putExtra("Area", "BeginArea");// 区分是始发地还是到达地
            intent.putExtra("tab","two");
            startActivity(intent);
            // Finishing is possible because the chosen values live in AirConstant, so a new
            // instance rebuilds everything from there in initControl.
            SelectAirTwoActivity.this.finish();
        }
    }
    
    /**
     * 到达城市的监听
     */
    public class ImgBtnArriveOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            intent = new Intent(SelectAirTwoActivity.this, AircityActivity.class);
            intent.putExtra("Area", "EndArea");// 区分是始发地还是到达地
            intent.putExtra("tab","two");
            startActivity(intent);
            SelectAirTwoActivity.this.finish();

        }
    }
    
    /**
     * 出发日期的监听，跳转到日历
     */
    private class TvGoDateOnclickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Local Intent shadows the field; time says which of the two dates the calendar should
            // set.
            Intent intent = new Intent(SelectAirTwoActivity.this, CalendarActivity.class);
            intent.putExtra("time", "gotime");
            intent.putExtra("tab","two");
            startActivity(intent);
            SelectAirTwoActivity.this.finish();

        }
    }
    
    /**
     * 返程日期的监听，跳转到日历
     */
    public class TvArriveDateOnclickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SelectAirTwoActivity.this, CalendarActivity.class);
            // Same calendar as the outbound date; only the time extra differs.
            intent.putExtra("time", "backtime");
            intent.putExtra("tab","two");
            startActivity(intent);
            SelectAirTwoActivity.this.finish();
        }
    }
    
    /**
     * 显示预定机票窗口的处理事件
     */
    private class OKButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Created before validation, so a click that fails a check still replaces the previous
            // DTO.
            map = new SearchAirTicketDTO();
            // 始发和到达应该不一样
            if (beginCity.equals(endCity)) {
                ToastUtil.showToast(SelectAirTwoActivity.this, R.string.businesseEndCityError);
            }else{
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            	// Today is formatted as yyyyMMdd, the same form as flyOffDate, so the string
            	// comparison acts as a date comparison; only the sign of dateDiff is used.
            	String today = sdf.format(new Date(System.currentTimeMillis()));
            	int dateDiff = (flyOffDate.compareTo(today));

            	if(dateDiff < 0){// 出发日期小于当前的日期
            		ToastUtil.showToast(SelectAirTwoActivity.this, R.string.businesseFlyDateError);
            	}else if(rtrFlyOffDate.compareTo(flyOffDate) < 0){// 返程日期小于出发日期
            		ToastUtil.showToast(SelectAirTwoActivity.this, R.string.businesseRtrFlayDateError);
            	}else{
            		map.setTicketType(type);
                    map.setBeginCity(beginCity);
                    map.setEndCity(endCity);
                    map.setFlyOffDate(flyOffDate);
                    map.setFlyOffTime(flyOffTime);
                    map.setRtrFlyOffDate(rtrFlyOffDate);
                    map.setRtrFlyOffTime(rtrFlyOffTime);
                    map.setMaxCount(maxCount);
                    try {
                        // The spinner cannot be cancelled, so the screen stays blocked until the
                        // Handler dismisses it.
                        pBar = new ProgressDialog(SelectAirTwoActivity.this);
                        pBar.setMessage("正在加载中,请稍等...");
                        pBar.setCancelable(false);
                        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pBar.show();
                        // Built inside onClick on the main thread, so the Handler binds to the
                        // main looper and handleMessage can touch views and start activities.
                        final Handler dialoghandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                pBar.dismiss();
                                // The null check must come before any getCode call. response is
                                // cleared before each search, so it is null when searchAirTicket
                                // throws.
                                if (null != response && response.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
                                    Intent intent = new Intent(SelectAirTwoActivity.this, FlightListActivity.class);
                                    // The whole response goes to the flight list together with
                                    // both dates and the ticket type.
                                    intent.putExtra("responseParameter", response);
                                    intent.putExtra("flyOffDate", flyOffDate);
                                    intent.putExtra("rtrFlyOffDate", rtrFlyOffDate);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                    SelectAirTwoActivity.this.finish();
                                } else if (null == response) {
                                    // No response means the search threw or returned nothing; both
                                    // cases get the timeout message.
                                    ToastUtil.showToast(SelectAirTwoActivity.this, R.string.isovertime_Message);
                                } else if (response.getCode().equals(ResponseCodeEnum.NO_SUCCESS.getCode())) {
                                    // NO_SUCCESS builds its message from the display names of the
                                    // two cities instead of a server text.
                                    ToastUtil.showToast(
                                            SelectAirTwoActivity.this,
                                            "很抱歉，您搜索的"
                                                    + AirConstant.getBtnBeginArea()
                                                    + "到"
                                                    + AirConstant.getBtnEndArea()
                                                    + "没有直飞航班");

                                } else {
                                    // Any other code is turned into a message through
                                    // PropertiesUtil.
                                    ToastUtil.showToast((SelectAirTwoActivity.this), PropertiesUtil
                                            .getServerResponseMessage(response.getCode()));
                                }
                            }
                        };
                        // The network search runs off the main thread and hands back only through
                        // the Handler.
                        Thread searchThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    response = null;
                                    response = iUserService.searchAirTicket(map);

                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                                // Sent after both a result and a caught exception, so the spinner
                                // is dismissed and the user gets feedback either way.
                                dialoghandler.sendEmptyMessage(0);
                            }
                        };
                        // The outer catch covers failures while creating the dialog or starting
                        // the thread and shows a generic error.
                        searchThread.start();
                    } catch (Exception e) {
                        // 异常弹出提示窗体
                        ToastUtil.showToast(SelectAirTwoActivity.this, R.string.Unknown_Error);
                        System.out.println(e);
                    }
            	}
            }
        }
    }
}
