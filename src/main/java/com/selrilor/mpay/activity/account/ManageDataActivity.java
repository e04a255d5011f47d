/*
 * Lets the user edit nickname, sex and address, and submits them to the user service off the main
 * thread. onCreate registers the activity in ActivitysManager's shared list and inflates the
 * layout. It then binds the views and fills the sex spinner with two fixed choices. On a click,
 * the three inputs are copied into fields and checked in order, and a worker thread calls
 * updateUserInfo and stores the reply in userInfo. A Handler created on the UI thread receives the
 * worker's empty message, closes the progress dialog and branches on the reply code; on success
 * the user is sent to AccountActivity.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseGeneral;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

/**
 * 账户模块
 */
public class ManageDataActivity extends Activity {
    private Button btnOK = null;

    private EditText editNickname = null;
    private Spinner spiSex = null;
    private EditText editAddress = null;

    private String error;
    /**
     * Filled from the inputs on each click and read by the worker thread; they are written only
     * before that thread starts.
     */
    private String nickname;
    private String sex;
    private String address;
    private Intent intent;
    /**
     * Written by the worker thread and read by the handler after its message arrives; it keeps its
     * previous value when the call throws, so after a first failed attempt it is null and the
     * timeout toast is shown.
     */
    private ResponseGeneral userInfo;

    private IUserService iUserService = UserService.getInstance();
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
    private String agentNumber;

    private static ProgressDialog pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivitysManager.activityList.add(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_managedata);
        // init must follow setContentView, because initControl looks up views in the inflated
        // layout and would get null before it.
        init();
    }

    private void init() {
        initControl();
        initEvent();
    }

    // 事件方法
    private void initEvent() {
        // 为展示界面中的按钮设置侦听器
        btnOK.setOnClickListener(new ButtonBindingOnClickListener());
        // 填充性别列表的Spinner
        iniSpinner();
    }

    private void iniSpinner() {
        // Items go into the adapter directly, so index 0 is 男 and index 1 is 女; with items present
        // the spinner starts on 男, and the click handler reads one of these two labels.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item); // 创建下拉列表数组适配器
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置下拉列表的样式
        adapter.add("男"); // 向适配器中添加项目
        adapter.add("女");
        spiSex.setAdapter(adapter); // 设置适配器
    }

    // 控件方法
    private void initControl() {
        btnOK = (Button) findViewById(R.id.btnOK);
        editNickname = (EditText) findViewById(R.id.editNickname);
        spiSex = (Spinner) findViewById(R.id.spiSex);
        editAddress = (EditText) findViewById(R.id.editAddress);
        agentNumber = application.getAgentNumber();
    }

    public class ButtonBindingOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            error = new String();
            nickname = editNickname.getText().toString();
            sex = spiSex.getSelectedItem().toString();
            address = editAddress.getText().toString();
            // Checks run in this order and stop at the first empty field with one toast; only a
            // zero-length string counts as empty, so a value of spaces passes.
            if (nickname.equals("")) {
                error = getResources().getString(R.string.nicknameEmpty);
                ToastUtil.showToast(ManageDataActivity.this, error);
            } else if (sex.equals("")) {
                error = "性别选择不能为空";
                ToastUtil.showToast(ManageDataActivity.this, error);
            } else if (address.equals("")) {
                error = getResources().getString(R.string.addressEmpty);
                ToastUtil.showToast(ManageDataActivity.this, error);
            } else {
                // The dialog is not cancelable, so the user cannot submit again until the handler
                // dismisses it.
                pBar = new ProgressDialog(ManageDataActivity.this);
                pBar.setMessage("正在加载中,请稍等...");
                pBar.setCancelable(false);
                pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pBar.show();
                // Created on the UI thread inside onClick, so handleMessage runs on that thread's
                // looper; this is how the worker's result reaches dialogs and toasts, which must
                // not be touched from the worker thread.
                Handler dialoghandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pBar.dismiss();
                        // The null check comes first so a failed call falls through to the timeout
                        // toast instead of throwing; any code other than success or agent-number
                        // error lands there too.
                        if (userInfo != null&&userInfo.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
                            ToastUtil.showToast(ManageDataActivity.this, ResponseCodeEnum.SUCCESS.getMessage());
                            new AlertDialog.Builder(ManageDataActivity.this).setTitle("温馨提示").setMessage("修改成功!")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            intent = new Intent(ManageDataActivity.this, AccountActivity.class);
                                            startActivity(intent);
                                            // finish removes this screen, so going back from
                                            // AccountActivity does not return to the edit form.
                                            finish();
                                        }
                                    }).show();
                        } else if (userInfo != null && userInfo.getCode().equals(ResponseCodeEnum.AGENT_NUMBER_ERROR.getCode())) {
                            ToastUtil.showToast(ManageDataActivity.this, ResponseCodeEnum.AGENT_NUMBER_ERROR.getMessage());
                        } else {
                            ToastUtil.showToast(ManageDataActivity.this, R.string.isovertime_Message);
                        }
                    }
                };
                Thread updateThread = new Thread() {
                    // instance a new thread class object
                    @Override
                    public void run() {
                        // connect to server
                        try {
                            // Arguments go in nickname, address, sex order, which differs from the
                            // order of the input fields.
                            userInfo = iUserService.updateUserInfo(
                                    nickname,
                                    address,
                                    sex);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                        // Sent after the try block, so the handler always runs and the dialog is
                        // dismissed whether or not the call threw.
                        dialoghandler.sendEmptyMessage(0);
                    }
                };
                updateThread.start();
            }
        }
    }
}
