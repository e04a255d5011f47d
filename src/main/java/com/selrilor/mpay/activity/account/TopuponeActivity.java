/*
 * Takes a charge number, card password and amount, validates them, and submits a one-time account
 * charge to the user service on a worker thread. The SD card flag picks the layout and the title,
 * and that title is later stored as the event name of the history record. The worker stores the
 * reply in accountCharge and messages a UI-thread Handler. That handler closes the progress
 * dialog, shows a result dialog leading to SucceedActivity or FailActivity, and writes a history
 * row through RecordData; on success it first refreshes the balance and the cached user info. Back
 * and the options menu route to AccountActivity, MenuMoreActivity or app exit.
 */
package com.selrilor.mpay.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.FailActivity;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.activity.event.SearchAccountInfo;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.constants.SearchBalanceType;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.RecordData;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAccountCharge;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 账户一次充值
 */
public class TopuponeActivity extends Activity {
    /**
     * Built in a field initializer with this activity as its argument, so it exists before
     * onCreate runs.
     */
    private RecordData rd = new RecordData(this);

    private ActivitysManager am = ActivitysManager.getInstance();

    private IUserService iUserService = UserService.getInstance();

    private EditText editChargeNumber = null;
    private EditText editMoney = null;
    private EditText editCardPassword = null;
    private Button btnOK = null;


    // 把程序中需要填充的数据定义出来
    private String ChargeNumber = null;
    private String money = null;
    private String CardPassword = null;
    private Intent intent;

    private static ProgressDialog pBar;
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
	/**
	 * Closed in the finally block of every searchBalance call.
	 */
	private UserInfoData uif = new UserInfoData(this);

    private static final String TAG = TopuponeActivity.class.getName();
    private static final int Menu_Return = 1;
    private static final int Menu_More = 2;
    private static final int Menu_Exit = 3;

    private String title;
    /**
     * Written by the worker thread and read by the handler; it keeps its previous value when the
     * call throws, so it is null after a first failed attempt.
     */
    private ResponseAccountCharge accountCharge;
    private String status;
    private String event;
    private String time;
	/**
	 * Sent as the resClassname extra to FailActivity and MenuMoreActivity; it names TopupActivity,
	 * not this class.
	 */
	private Class<?> cls = TopupActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.activityList.add(this);
        // The layout has to be chosen before init, since initControl looks up the same four ids in
        // whichever layout was inflated.
        if (!application.getHasSDcard()) {
            setContentView(R.layout.account_payoneno);
            title = "账户充值";
        } else {
            setContentView(R.layout.account_payone);
            title = "银行卡支付";
        }
        init();
    }

    private void init() {
        initControl();
        initEvent();
    }

    // 控件方法
    private void initControl() {
        editChargeNumber = (EditText) findViewById(R.id.editChargeNumber);
        editMoney = (EditText) findViewById(R.id.editMoney);
        editCardPassword = (EditText) findViewById(R.id.editCardPassword);
        btnOK = (Button) findViewById(R.id.btnOK);
    }

    // 事件方法
    private void initEvent() {
        btnOK.setOnClickListener(new btnOKOnClickListener());
    }

    // 添加充值记录的方法
    private void RecordTopupone(String Code, String sum, String title) {
        System.out.println("RecordChargeMoble------------------");
        // Status 0 marks success and 1 anything else, including a null code, because equals is
        // called on the success code and returns false for null.
        if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {
            status = "0";
        } else {
            status = "1";
        }
        event = title;
        // HH is the 24-hour clock. Three spaces separate date and time.
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        // The same timestamp string fills both the time and the write-time columns.
        time = data.format(new Date());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("FIELD_EVENT", event);
        map.put("FIELD_STATUS", status);
        // The sum column takes the money field, which holds the amount text as typed, such as
        // "12.50".
        map.put("FIELD_SUM", money);
        map.put("FIELD_TIME", time);
        map.put("FIELD_WRITETIME", time);
        rd.insert(map);
        System.out.println("execute rdPayActivity insetInfo");
    }

    // 搜索余额的方法
    public void searchBalance() {
        SearchAccountInfo info = new SearchAccountInfo();
        info.searchBalance(SearchBalanceType.TOTALPOINTS_MONEY.getType());
        try {
            // Any exception here, such as a non-numeric date-time string failing Long.valueOf or a
            // null real name, skips the update and is printed, while the finally block still
            // closes uif.
            long timel = Long.valueOf(application.getNewDateTime());
            String realName = application.getRealName();
            // The real name is cut to at most four characters: a six-character name keeps its
            // first four and a two-character name is kept whole, and Math.min keeps substring in
            // range.
            uif.update(application.getAgentNumber(), realName.substring(0, Math.min(4, realName.length())), application.getTecoin(), application.getAecoin(), application.getIntegral(), application.getTermid(), timel);
            			System.out.println("uif---update");
        }catch (Exception e) {
            System.out.println(e);
        }finally
        {
            uif.close();
        }

    }

    private class btnOKOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ChargeNumber = editChargeNumber.getText().toString();
            money = editMoney.getText().toString();
            CardPassword = editCardPassword.getText().toString();
            // Checks run in this order and stop at the first failure with one toast: charge
            // number, card password, empty amount, amount format, then amount range.
            if (!UserValidation.validUserName(ChargeNumber)) {
                ToastUtil.showToast(TopuponeActivity.this, R.string.Error_ChargeNumberEmpty);
            } else if (!UserValidation.validPassword(CardPassword)) {
                ToastUtil.showToast(TopuponeActivity.this, R.string.Error_CardPasswordEmpty);
            } else if (money.equals("")) {
                ToastUtil.showToast(TopuponeActivity.this, "充值金额不能为空!");
            } else if (!UserValidation.validDecimals(money)) {
                ToastUtil.showToast(TopuponeActivity.this, "充值金额错误,且只保留小数点后两位,请重新输入!");
            } else if (!UserValidation.validAmount(money)) {
                ToastUtil.showToast(TopuponeActivity.this, "充值金额不能小于1元,且不超过7位数!");
            } else {
                // This try covers only building the dialog, handler and thread; exceptions from
                // the service call are caught inside the thread, not here.
                try {
                    pBar = new ProgressDialog(TopuponeActivity.this);
                    pBar.setMessage("正在充值中,请稍等...");
                    pBar.setCancelable(false);
                    pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pBar.show();
                    // Created on the UI thread in onClick, so handleMessage runs there and may
                    // touch dialogs, which the worker thread may not.
                    Handler dialoghandler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            pBar.dismiss();
                            if (accountCharge != null && accountCharge.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
                                // Refreshes the balance and the cached user info on the UI thread
                                // before the success dialog is built.
                                searchBalance();
                                // show does not block, so the history row below is written before
                                // the user taps the button.
                                new AlertDialog.Builder(TopuponeActivity.this).setTitle("温馨提示").setMessage("充值成功!")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                intent = new Intent(TopuponeActivity.this, SucceedActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();

                                // 充值成功添加到历史纪录中
                                RecordTopupone(
                                        accountCharge.getCode(),
                                        money,
                                        title);
                            } else {
                                // Covers both a non-success code and a null reply left by a call
                                // that threw.
                                new AlertDialog.Builder(TopuponeActivity.this)
                                        .setTitle("温馨提示").setMessage("充值失败!")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                intent = new Intent(TopuponeActivity.this, FailActivity.class);
                                                try {
                                                    // When accountCharge is null, getCode throws before
                                                    // either extra is added; the exception is printed
                                                    // and FailActivity still starts with no extras.
                                                    intent.putExtra("responseParameter", accountCharge.getCode());
													intent.putExtra("resClassname", cls);
                                                } catch (Exception e) {
                                                    System.out.println(e);
                                                }
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();

                                // 充值失败添加到历史纪录中
                                RecordTopupone(
                                        accountCharge != null ? accountCharge.getCode() : null,
                                        money,
                                        title);
                            }
                        }
                    };
                    Thread chargeThread = new Thread() {
                        // instance a new thread class object
                        @Override
                        public void run() {
                            // connect to server
                            try {
                                // Argument order is charge number, card password, amount.
                                accountCharge = iUserService
                                        .accountCharge(
                                                ChargeNumber,
                                                CardPassword,
                                                money);
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                            // Sent after the try block, so the dialog is dismissed even when the
                            // call threw.
                            dialoghandler.sendEmptyMessage(0);
                        }
                    };
                    chargeThread.start();
                } catch (Exception e) {
                    ToastUtil.showToast(TopuponeActivity.this, R.string.Unknown_Error);
                    e.printStackTrace();
                    System.out.println(e);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AccountActivity and finishes this screen instead of returning to the previous
        // one, and Menu opens the options menu; both report the key as handled with true, while
        // other keys go to the default handling.
        boolean boolres = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, AccountActivity.class);
            this.startActivity(intent);
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            super.openOptionsMenu();
        } else {
            boolres = super.onKeyDown(keyCode, event);
        }
        return boolres;
    }

    // 创建菜单栏的方法
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 1, 2 and 3 are the constants matched in onOptionsItemSelected.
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
                this.intent = new Intent(this, AccountActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            case Menu_More:
                this.intent = new Intent(this, MenuMoreActivity.class);
				// The same class extra as on the failure path, so MenuMoreActivity also receives
				// TopupActivity.
				this.intent.putExtra("resClassname", cls);
                this.startActivity(intent);
                this.finish();
                break;
            case Menu_Exit:
                // Exit is handed to the shared ActivitysManager instance; this branch does not
                // call finish itself.
                am.exitApp(this);
                break;
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }

}
