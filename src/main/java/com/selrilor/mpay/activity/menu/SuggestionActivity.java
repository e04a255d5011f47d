/*
 * Collects a feedback message, a mobile number and a nickname, checks them, and submits them
 * through the user service. The submit listener validates on the main thread and shows a
 * non-cancelable spinner. A worker thread sends the request and stores the reply in suggest, and a
 * main-thread handler then dismisses the spinner and branches on the reply code. A text watcher
 * keeps the message to 200 characters and shows how many remain, and both the back key and a
 * successful submit return to a new MenuMoreActivity.
 */
package com.selrilor.mpay.activity.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseGeneral;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

/**
 * 意见反馈
 */
public class SuggestionActivity extends Activity {
    /**
     * Static and shared with the result handler, which is the only place that dismisses it.
     */
    private static ProgressDialog pBar;// 进度对话框
    private EditText editOpinion;// 意见主体
    private EditText editMobile;// 手机号
    private EditText editName;// 昵称
    private TextView tvWordNumber;// 剩余字符数
    private Button btnOK;// "提交"按钮
    private IUserService iUserService = UserService.getInstance();
    /**
     * Written by the submit thread and read by the handler after its message arrives; stays null
     * if the call throws.
     */
    private ResponseGeneral suggest; // 意见反馈反馈xml 实体类
    private String name;// 昵称
    private String opinion;// 意见
    private String mobile;// 手机号
    private Intent intent;// 定义一个意向
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
    private String agentNumber;
	private String error;

    /**
     * 程序初始化
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_suggestion);
        // 初始化
        init();
        ActivitysManager.activityList.add(this);
    }

    private void init() {
        // 初始化控制层
        initControl();
        // 初始化事件
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // "提交"按钮的单击事件
        btnOK.setOnClickListener(new OKButtonOnClickListener());
        // 意见框文本改变
        editOpinion.addTextChangedListener(new TextChangeWatcher());

    }

    /**
     * 初始化控制层
     */
    private void initControl() {
        // 意见框
        editOpinion = (EditText) findViewById(R.id.editOpinion);
        // 手机号
        editMobile = (EditText) findViewById(R.id.editMobile);
        // 昵称
        editName = (EditText) findViewById(R.id.editName);
        // 字符数
        tvWordNumber = (TextView) findViewById(R.id.tvWordNumber);
        // "提交"按钮
        btnOK = (Button) findViewById(R.id.btnOK);
        // Read once, when the screen is built, from the application-wide manager.
        agentNumber = application.getAgentNumber();
        
    }

    /**
     * 返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starts a fresh MenuMoreActivity, since that screen finished itself when opening this
            // one.
            intent = new Intent(this, MenuMoreActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * "提交"按钮的单击事件
     */
    private class OKButtonOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // 手机号
            mobile = editMobile.getText().toString();
            //昵称
            name = editName.getText().toString();
            // 意见
            opinion = editOpinion.getText().toString();

            // 判断意见框是否为空
            if (opinion == null || opinion.equals("")) {
                // Checks run in the order message, mobile, nickname; the first failure shows its
                // own toast and returns, so nothing is sent.
                ToastUtil.showToast(SuggestionActivity.this, R.string.menuSuggestionFailByTextEmpty);
                return;
            } else
             
            // 判断手机号是否有效
            if (!UserValidation.validUserName(mobile)) {
                ToastUtil.showToast(SuggestionActivity.this, R.string.menuSuggestionFailByPhoneEmpty);
                return;
            } else
            	// 判断昵称是否有效
            if (!UserValidation.isUserNames(name)) {
                ToastUtil.showToast(SuggestionActivity.this, R.string.menuSuggestionFailByNemaEmpty);
                return;
            } else {
                // 创建进度条
                pBar = new ProgressDialog(SuggestionActivity.this);
                // 设置对话框信息及其相关属性
                pBar.setMessage("正在加载中,请稍等...");
                // Not cancelable, so input stays blocked until the handler reports.
                pBar.setCancelable(false);
                // 进度条样式
                pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // 显示进度条对话框
                pBar.show();
                // 提交完成后的回调
                final Handler dialoghandler = new Handler() {
                    public void handleMessage(Message msg) {
                        // 关闭对话框
                        pBar.dismiss();
                        // 判断反馈对象是否为空
                        if (suggest != null && suggest.getCode().equals(ResponseCodeEnum.SUCCESS.getCode())) {
                            // 设置单选对话框提醒
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SuggestionActivity.this);
                            dialogBuilder.setTitle("温馨提示").setMessage("提交成功!")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 返回到更多功能
                                            intent = new Intent(SuggestionActivity.this, MenuMoreActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        }else if (suggest != null && suggest.getCode().equals(ResponseCodeEnum.AGENT_NUMBER_ERROR.getCode())) {
                            ToastUtil.showToast(SuggestionActivity.this, ResponseCodeEnum.AGENT_NUMBER_ERROR.getMessage());
                        } else {
                            ToastUtil.showToast(SuggestionActivity.this,R.string.isovertime_Message);
                        }
                    }
                };
                // 创建一个线程
                Thread opinionThread = new Thread() {
                    public void run() {
                        try {
                            // 调用意见反馈方法
                            suggest = iUserService.userOpinion(opinion,name,mobile);
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                        // Sent outside the try, so the spinner is dismissed even after an
                        // exception.
                        dialoghandler.sendEmptyMessage(0);
                    }
                };
                // 调用线程开始方法
                opinionThread.start();
            }
        }
    }

    /**
     * 文本框内容改变的处理
     */
    private class TextChangeWatcher implements TextWatcher {
        /**
         * Holds the text after the latest change, which afterTextChanged uses to detect input over
         * 200 characters.
         */
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;// 实现文本框的内容改变
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // 计算剩余字数(最多200字)
            int pos = s.length();

            // Can go negative for a moment: 205 characters shows -5 until the excess is removed
            // below.
            int surplus = 200 - pos;

            editStart = editOpinion.getSelectionStart();
            editEnd = editOpinion.getSelectionEnd();
            // 显示提示信息
            tvWordNumber.setText("还剩下" + surplus + "个字");

            if (temp.length() > 200) {
                // 删除超出的部分
                int leng = temp.length() - 200;
                // Removes the excess just before the cursor: typing up to 205 characters with the
                // cursor at 205 gives leng 5 and deletes positions 200 to 205, keeping the first
                // 200.
                s.delete(editStart - leng, editEnd);

                ToastUtil.showToast(SuggestionActivity.this, "只能输入200个字");
                int tempSelection = editStart;
                // setText fires this watcher again, but the text is now within the limit, so the
                // deletion does not repeat.
                editOpinion.setText(s);
                editOpinion.setSelection(tempSelection);

            }
        }

    }
}
