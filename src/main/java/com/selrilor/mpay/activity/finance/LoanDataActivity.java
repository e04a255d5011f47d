/*
 * Collects a name, an ID card, an optional mobile number and a remark for a credit request. It
 * checks them in order, then submits them on a background thread while a spinner that cannot be
 * cancelled is shown. The worker stores the reply in the response field and posts an empty message
 * to a Handler. The Handler dismisses the spinner and shows a success dialog, a timeout toast, or
 * the server message for the returned code. A watcher caps the remark at 200 characters and
 * updates a remaining-count label. Back and Return go to the funds list, and More passes this
 * class to the More screen.
 */
package com.selrilor.mpay.activity.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.IdcardUtils;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseGeneral;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.UserService;

public class LoanDataActivity extends Activity {
    private final static int Menu_Return = 1;

    private final static int Menu_More = 2;

    private final static int Menu_Exit = 3;

    private ActivitysManager am = ActivitysManager.getInstance();

    private TextView tvTitle;

    private Button btnOK = null;

    private EditText editUserName = null;

    private EditText editIDCard = null;

    private EditText editMobile = null;

    private CheckBox cbxAgree;

    private EditText editRemark;

    private TextView tvWordNumber;

    private TextView tvInfo;

    private String error;

    private IUserService iUserService = UserService.getInstance();

    private ResponseGeneral response;

    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();

    private String userName;

    private String idCard;

    private String mobile;

    private String remark;

    private Intent intent;

    private ProgressDialog pBar;

    private Uri uri;

    /**
     * Sent to the More screen under "resClassname".
     */
    private Class<?> cls = LoanDataActivity.class;

    /**
     * Read from the application manager in initControl and used as the mobile number when the
     * field is left empty.
     */
    private String agentNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_credit_data);

        this.init();

        ActivitysManager.activityList.add(this);
    }

    private void init() {
        this.initControl();
        this.initEvent();
    }

    private void initEvent() {
        tvTitle.setText(getResources().getString(R.string.finance_ysCredit));
        btnOK.setOnClickListener(new ButtonBindingOnClickListener());
        tvInfo.setOnClickListener(new DetailOnClickListener());
        // The watcher is attached after initControl has found editRemark and tvWordNumber, which
        // it uses.
        editRemark.addTextChangedListener(new TextChangeWatcher());
    }

    private void initControl() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnOK = (Button) findViewById(R.id.btnOK);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editIDCard = (EditText) findViewById(R.id.editIdCard);
        editMobile = (EditText) findViewById(R.id.editMobile);
        agentNumber = application.getAgentNumber();
        cbxAgree = (CheckBox) findViewById(R.id.cbxAgree);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        editRemark = (EditText) findViewById(R.id.editRemark);
        tvWordNumber = (TextView) findViewById(R.id.tvWordNumber);
    }

    public class ButtonBindingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Fields are read once per tap into member fields, so the worker thread sends exactly
            // what was checked here.
            error = new String();// 初始化提示消息为空
            userName = editUserName.getText().toString();
            idCard = editIDCard.getText().toString();
            mobile = editMobile.getText().toString();
            remark = editRemark.getText().toString();
            // Checks run in order and stop at the first failure, so only one toast appears:
            // agreement, then name, then ID card, then mobile.
            if (!cbxAgree.isChecked()) {
                System.out.println(cbxAgree.isChecked());
                ToastUtil.showToast(LoanDataActivity.this, "需要先同意《银盛信贷细则》");
            } else if (!UserValidation.isUserNames(userName)) {
                error = getResources().getString(R.string.userNameError);
                ToastUtil.showToast(LoanDataActivity.this, error);
            } else if (!IdcardUtils.validateCard(idCard)) {
                error = getResources().getString(R.string.idCardError);
                ToastUtil.showToast(LoanDataActivity.this, error);
            } else if (!(UserValidation.validTelephone(mobile) || mobile
                    .equals(""))) {
                // 手机号不为空时必须是有效的号码
                error = getResources().getString(R.string.finance_mobileError);
                ToastUtil.showToast(LoanDataActivity.this, error);
            } else {
                // 手机号为空时使用代理商号码
                if (mobile.equals("")) {
                    mobile = agentNumber;
                }

                // 进度条
                pBar = new ProgressDialog(LoanDataActivity.this);
                pBar.setMessage("正在登记中,请稍等...");
                // Because the dialog cannot be cancelled, the user cannot leave the spinner until
                // the handler dismisses it.
                pBar.setCancelable(false);
                pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pBar.show();

                // Created on the UI thread, so handleMessage runs there and may touch views; the
                // worker only posts to it.
                final Handler dialoghandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pBar.dismiss();
                        // The null check comes first so getCode is never called on a missing
                        // reply, and a null reply is reported as a timeout.
                        if ((null != response)
                                && (response.getCode().equals(ResponseCodeEnum.SUCCESS.getCode()))) {

                            new AlertDialog.Builder(LoanDataActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("记录成功,我们的工作人员会直接与你联系!")
                                    .setCancelable(false)
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // OK on the success dialog goes to the main screen
                                                    // and finishes this form.
                                                    intent = new Intent(LoanDataActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }).show();
                        } else if (null == response) {
                            ToastUtil.showToast(LoanDataActivity.this,
                                    R.string.isovertime_Message);
                        } else {
                            // Other codes are mapped to a text through PropertiesUtil and shown as
                            // a toast.
                            ToastUtil.showToast(
                                    LoanDataActivity.this,
                                    PropertiesUtil
                                            .getServerResponseMessage(response
                                                    .getCode()));
                        }
                    }

                };

                Thread creditThread = new Thread() {
                    public void run() {
                        try {
                            // The network call runs off the UI thread, and response is a shared
                            // field that the handler reads later.
                            response = iUserService.ysCredit(userName, idCard, mobile, remark);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                        // Sent after the try block so the spinner is dismissed even when the call
                        // throws. In that case response keeps its previous value, which is null on
                        // the first attempt.
                        dialoghandler.sendEmptyMessage(0);
                    }
                };
                creditThread.start();
            }
        }

    }

    private class DetailOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the terms page in whatever app handles ACTION_VIEW for the URI.
            uri = Uri.parse("http://www.policies.example/Policies.aspx");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    private class TextChangeWatcher implements TextWatcher {

        /**
         * Set by onTextChanged to the text after the edit, then read by afterTextChanged.
         */
        private CharSequence temp;// 监听前的文本

        private int editStart;// 光标开始位置

        private int editEnd;// 光标结束位置

        @Override
        public void afterTextChanged(Editable s) {
            int num = s.length();
            // The remaining count comes from the current length, so 195 characters shows 5 left.
            // It is computed before any trimming.
            int surplus = 200 - num;
            editStart = editRemark
                    .getSelectionStart();
            editEnd = editRemark
                    .getSelectionEnd();
            tvWordNumber.setText("还剩下" + surplus + "个字");

            // When the text exceeds 200 characters, the excess is cut from just before the cursor.
            // With 203 characters and the cursor at 50 and no selection, leng is 3 and characters
            // 47 to 50 are removed.
            if (temp.length() > 200) {
                int leng = temp.length() - 200;
                s.delete(editStart - leng, editEnd);
                ToastUtil.showToast(LoanDataActivity.this, "只能输入200个字");
                int tempSelection = editStart;
                // The trimmed text is written back and the cursor is placed at the saved start
                // offset.
                editRemark
                        .setText(s);
                editRemark
                        .setSelection(tempSelection);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed and reopens the funds list, because that list finished itself when it
        // opened this form.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, FinanceActivity.class);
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
                intent = new Intent(this, FinanceActivity.class);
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
                // Exit goes through the activity manager with this screen as argument.
                am.exitApp(this);
                break;
            default:
                break;
        }
        // Returns true for all items, including unknown ids.
        return true;
    }

}
