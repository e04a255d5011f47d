/*
 * Runs the last step of a phone top-up: it shows the target number, lets the user pick an amount
 * and a payment way, takes a password and sends the charge request off the main thread. The number
 * comes from the "mobile" extra or, when that is absent or empty, from the "variable" extra. The
 * click listener checks the password, shows a spinner that cannot be cancelled, and starts a
 * worker thread. That thread stores the service reply in the shared response field and then
 * signals a main-thread Handler. The Handler dismisses the spinner, refreshes the balance and
 * stored user info on success, shows a result dialog that leads to the success or failure screen,
 * and writes a local record for any non-null reply.
 */
package com.selrilor.mpay.activity.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.FailActivity;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.activity.event.SearchAccountInfo;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ParamTypeConstants;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.constants.SearchBalanceType;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.RecordData;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseMobileCharge;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 充值缴费(选择充值方式界面)
 */
public class TopupNextActivity extends Activity {
    /** 记录数据库操作对象 */
    private RecordData rd = new RecordData(this);
    /** 充值缴费方式名 */
    private String[] chargeWays = { "钱包支付" };
    /** 通讯变量的实体类操作接口 */
    private IUserService iUserService = UserService.getInstance();
    /** 付款方式的命名变量 */
    private String type = "0";
    /** 充值对象位号变量 */
    private String mobile;
    /** 选择充值面值位号变量 */
    private String money;
    /** 充值密码变量 */
    private String password;
    /** 充值密码输入框 */
    private EditText editPassword;
    /** 记录缴费方式的适配变量 */
    private ArrayAdapter<String> adapter;
    /** 充值缴费对象命名变量 */
    private TextView tvMobile;
    /** 充值进度条 */
    private ProgressDialog pBar;
    /** Intent对象类的命名变量 */
    private Intent intent;
    /** 充值缴费界面的确认按钮 */
    private Button btnOK;
    /** 充值响应实体类命名变量 */
    private ResponseMobileCharge response;
    /** 充值缴费方式类变量 */
    private Spinner spinner;
    /** 充值缴费面值Spinner类 */
    private Spinner spinnerCharger;
    /** 错误信息变量 */
    private String error;
    /** APPlication的实例 */
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();

    /** 客户号码及余额类操作的实例 */
    private UserInfoData uif = new UserInfoData(this);

    /** 充值缴费面值变量 */
    private String[] strCharge = new String[] { "50元", "100元", "300元", "500元" };

    /** 充值缴费状态变量 */
    private static String status;

    /** 充值缴费时间变量 */
    private String time;

    /** 充值缴费事项变量 */
    private String event;

    /**
     * Sent to the failure screen as the "resClassname" extra, along with the reply code and the
     * number.
     */
    private Class<?> cls = TopupNextActivity.class;

    /**
     * @功能说明：重写父类方法onCreate
     * @参数 ：Bundle savedInstanceState：提供在初始化的时候使用的参数；
     * @返回值：无；
     * @修改：无；
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// 对Activity初始化
        setContentView(R.layout.payment_chargepay);// 设置存放ui的xml
        // init has to run after setContentView, because initControl looks its views up in the
        // payment_chargepay layout. It also expects the launching Intent to carry extras, since
        // getInfo reads the bundle directly.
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
        // Views are found first because initEvent then writes the number into tvMobile and sets
        // adapters on both spinners.
        initControl();// 初始化控件
        initEvent();// 初始化事件监听
    }

    /**
     * @功能说明：初始化方法initEvent
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private void initEvent() {
        getInfo();// 获取前一个Activity的信息
        // The spinners must be filled before the click listener is attached, since onClick reads
        // the selected item of each.
        initSpinner();// 初始化Spinner
        if (mobile != null && !mobile.equals("")) {
            tvMobile.setText(mobile);
        }
        else {
            // This is the fallback when "mobile" is absent or empty: the number is read from the
            // "variable" extra, the same key this screen uses when it hands the number to the
            // failure screen.
            intent = getIntent();
            try {
                mobile = (String) intent.getSerializableExtra("variable");
                tvMobile.setText(mobile);
            }
            catch (Exception e) {
                // A cast failure is only printed, and the number label keeps its layout text.
                System.out.println(e);
            }
        }
        btnOK.setOnClickListener(new OKButtonOnClickListener());

    }
    /**
     * @功能说明：初始化方法btnOK的监听事件类
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private class OKButtonOnClickListener implements View.OnClickListener {

        /**
         * Each click reads the current password, amount and payment way, and only a password that
         * passes both checks starts a request.
         */
        @Override
        public void onClick(View v) {
            error = "";
            password = editPassword.getText().toString();
            money = spinnerCharger.getSelectedItem().toString();
            // Strips the one-character unit: "300元" has length 4, so substring(0, 3) gives "300".
            // Every entry in strCharge ends in exactly one unit character.
            money = money.substring(0, money.length() - 1);// 去除单位"元"只留下数字
            System.out.println("money" + money);
            // ArrayAdapter item ids equal positions, so 0 is the first entry of chargeWays. Any index
            // other than 0 or 1 leaves type at its previous value.
            if (spinner.getSelectedItemId() == 0) {
                type = ParamTypeConstants.PAYTYPE_WALLET.getType();
            }
            else if (spinner.getSelectedItemId() == 1) {
                type = ParamTypeConstants.PAYTYPE_Bank.getType();
            }
            System.out.println(type);
            // An empty password shows the required-password message and an invalid one shows the
            // Error_Password text; neither case shows the progress dialog or sends a request.
            if (password == null || password.equals("")) {
                ToastUtil.showToast(TopupNextActivity.this, R.string.loginFailByPasswordNotNull);
            }
            else if (!UserValidation.validPassword(password)) {
                error = getResources().getString(R.string.Error_Password);
                ToastUtil.showToast(TopupNextActivity.this, error);
            }
            else {
                // The dialog cannot be cancelled, so the screen stays blocked until the Handler
                // dismisses it after the worker reports back.
                pBar = new ProgressDialog(TopupNextActivity.this);// 建立一个进度条并设置它的属性
                pBar.setMessage("正在充值中,请稍等...");
                pBar.setCancelable(false);
                pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pBar.show();//显示进度框
                // The Handler is created on the main thread inside the click, so handleMessage
                // runs there and may update views and show dialogs once the worker is done.
                final Handler dialoghandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pBar.dismiss();// 充值请求结束后关闭进度框
                        // Success needs a stored reply whose code equals the SUCCESS code; the
                        // null test comes first so getCode is only called on an actual reply.
                        if (response != null && response.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
                            // The balance refresh runs on the main thread before the success
                            // dialog is built.
                            searchBalance();// 查询余额
                            AlertDialog.Builder builder = new AlertDialog.Builder(TopupNextActivity.this);
                            builder.setTitle("温馨提示").setMessage("充值成功!").setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            intent = new Intent(TopupNextActivity.this, SucceedActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();

                            // The record is saved as soon as the dialog is shown, not when its
                            // button is pressed.
                            RecordChargeMoble(response.getCode(), money, mobile);// 保存一条充值记录

                        }
                        else if (response == null) {
                            // A missing reply only shows the timeout message; no record is written
                            // and the user stays on this screen.
                            ToastUtil.showToast(TopupNextActivity.this, R.string.isovertime_Message);// Toast提示网络超时

                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TopupNextActivity.this);
                            builder.setTitle("温馨提示").setMessage("充值失败!").setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            intent = new Intent(TopupNextActivity.this, FailActivity.class);
                                            try {
                                                // The failure screen gets the reply code, this class
                                                // and the number; an exception while adding them is
                                                // only printed and the screen still starts.
                                                intent.putExtra("responseParameter", response.getCode());
                                                intent.putExtra("resClassname", cls);
                                                intent.putExtra("variable", mobile);
                                            }
                                            catch (Exception e) {
                                                System.out.println(e);
                                            }
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                            // Failed replies are recorded as well; RecordChargeMoble turns any
                            // code other than SUCCESS into status "1".
                            RecordChargeMoble(response.getCode(), money, mobile);// 保存一条充值记录
                        }
                    }
                };
                // The network call runs on this thread so the main thread stays free. The result
                // travels back through the response field, not the message. Because the exception
                // is caught, the message is sent even when the call throws, so the spinner is
                // dismissed either way.
                Thread chargeThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The amount sent is the number without its unit, e.g. "100" for
                            // "100元".
                            response = iUserService.mobileCharge(mobile, money, password);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            System.out.println(e);
                        }
                        dialoghandler.sendEmptyMessage(0);// 通知主线程处理充值结果
                    }
                };

                chargeThread.start();

            }
        }
    }

    /**
     * @功能说明：获取前一个Activity传过来的信息getInfo
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private void getInfo() {
        Bundle bundle = getIntent().getExtras();
        // A missing "mobile" key leaves mobile null, which initEvent treats the same as an empty
        // number.
        mobile = bundle.getString("mobile");
    }
    /**
     * @功能说明：初始化控件方法initControl
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private void initControl() {
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        btnOK = (Button) findViewById(R.id.btnOK);
        spinner = (Spinner) findViewById(R.id.spiChargeWay);
        editPassword = (EditText) findViewById(R.id.editPassword);
        spinnerCharger = (Spinner) findViewById(R.id.spiMoney);

    }
    /**
     * @功能说明：初始化控件的spinner方法initSpinner
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    private void initSpinner() {
        // Amount labels are added in strCharge order; onClick relies on each ending in the unit
        // character it strips.
        ArrayAdapter<String> adapterCharge = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapterCharge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < strCharge.length; i++) {
            adapterCharge.add(strCharge[i]);
        }
        spinnerCharger.setAdapter(adapterCharge);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Without an SD card the payment ways are reset to the single wallet entry, so only
        // position 0 can be chosen.
        if (!application.getHasSDcard()) {
            chargeWays = new String[] { "钱包支付" };
        }
        for (int i = 0; i < chargeWays.length; i++) {
            adapter.add(chargeWays[i]);
        }
        spinner.setAdapter(adapter);
    }

    /**
     * @功能说明：方法searchBalance查询余额
     * @参数 ：无；
     * @返回值：无；
     * @修改：无；
     */
    public void searchBalance() {

        try {
            // The balance query runs first; afterwards the values held by the application object
            // are written to the user-info table.
            new SearchAccountInfo().searchBalance(SearchBalanceType.TOTALPOINTS_MONEY.getType());// 查询余额

            // The serial number must parse as a long; a non-numeric value throws before update,
            // and the catch below only prints it.
            long timel = Long.valueOf(application.getSerialNumber());

            // At most the first four characters of the real name are stored. uif is closed in every
            // case.
            String name = application.getRealName();
            uif.update(application.getAgentNumber(), name.substring(0, Math.min(4, name.length())), application.getTecoin(),
                    application.getAecoin(), application.getIntegral(), application.getTermid(), timel);
            System.out.println("uif---update");

        }
        catch (Exception e) {

            System.out.println(e);
        }
        finally {
            uif.close();
        }
    }

    /**
     * @功能说明：方法RecordChargeMoble表示保存一条充值记录
     * @参数 ：String Code ：表示向服务器发送所得返回值；
     * @参数 ：String sum :表示缴费金额
     * @参数 ：String num :表示缴费号码
     * @返回值：无；
     * @修改：无；
     */
    private void RecordChargeMoble(String Code, String sum, String num) {
        System.out.println("RecordChargeMoble++++++++++++");

        // Status "0" means success and "1" anything else; the trade record list shows these as
        // 支付成功 and 支付失败.
        if (ResponseCodeEnum.SUCCESS.getCode().equals(Code)) {// 判断响应回来的码
            status = "0";
        }
        else {
            status = "1";
        }
        // The event text and the stored sum use the mobile and money fields, not the num and sum
        // arguments. The Handler passes those same fields, so they match.
        event = "话费充值(" + mobile + ")";
        // The date comes first and is followed by three spaces, so the record list can take the
        // text before the first space as the date. HH is the 24-hour clock.
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        time = data.format(new Date());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("FIELD_EVENT", event);
        map.put("FIELD_STATUS", status);
        map.put("FIELD_SUM", money);
        map.put("FIELD_TIME", time);
        // Record time and write time get the same formatted timestamp.
        map.put("FIELD_WRITETIME", time);
        rd.insert(map);// 将一条记录信息入库
        System.out.println("execute rdPayActivity insetInfo");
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
        // Back opens the top-up data screen and finishes this one instead of the default back
        // action; returning true marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(TopupNextActivity.this, TopupDataActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
