/*
 * Runs a screen that tops up the account from a bank card held on the smart storage card. While a
 * loading dialog shows, a background thread reads card slots into the shared cards list. A Handler
 * on the main thread then binds that list to the spinner, and picking an entry sets cardSeriNo.
 * The OK button checks the inputs and starts a second thread that sends the charge and stores the
 * reply in accountCharge. A second Handler shows success or failure; on success it first refreshes
 * the balance and saves the user record.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.dto.ChangeBankinfo;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAccountCharge;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.SCIFService;
import com.selrilor.mpay.service.impl.SCIFTimeManager;
import com.selrilor.mpay.service.impl.UserService;

import java.util.ArrayList;
import java.util.List;

public class TopuptwoActivity extends Activity {

    private static final String TAG = TopuptwoActivity.class.getName();
    private ActivitysManager am = ActivitysManager.getInstance();
    /**
     * Filled only by the card-reading thread and then handed to the spinner adapter; list index
     * equals spinner position, which CardNameSelectedListener relies on.
     */
    private List<ChangeBankinfo> cards = new ArrayList<ChangeBankinfo>();
    private ISCIFService service = SCIFService.getInstance();
    private IUserService iUserService = UserService.getInstance();
    private EditText editChargeNumber = null;
    private EditText editMoney = null;
    private Button btnOK = null;
    private Spinner spCardName;
    private ArrayAdapter<ChangeBankinfo> adapter;
    private Intent intent;
    /**
     * Text of editChargeNumber, passed as the third argument of accountChargeForBankCard.
     */
    private String ChargeNumber = null;
    private String money = null;
    private String CardPassword = null;
    private SelrilorApplicationManager application = SelrilorApplicationManager.getInstance();
    /**
     * Written by the charge thread and read by the result Handler on the main thread once the
     * thread has sent its message.
     */
    private ResponseAccountCharge accountCharge;
    private static final int Menu_Return = Menu.FIRST;
    private static final int Menu_More = Menu.FIRST + 1;
    private static final int Menu_Exit = Menu.FIRST + 2;
    /**
     * Closed in searchBalance's finally block.
     */
    private UserInfoData uif = new UserInfoData(this);
    private String cardName;
    private String bankcardNo;
    /**
     * Slot serial of the spinner entry in use; stays null until a selection is made, which the OK
     * handler checks before charging.
     */
    private String cardSeriNo;
    /**
     * Holds the loading dialog first; each OK click replaces it with a new charging dialog that
     * the result Handler dismisses.
     */
    private ProgressDialog pBar;
    /**
     * Sent as the "resClassname" extra to FailActivity and MenuMoreActivity.
     */
    private Class<?> cls = TopupActivity.class;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_paytwo);
        init();
        // Registers this screen in the shared static activity list kept by ActivitysManager.
        ActivitysManager.activityList.add(this);
    }

    private void init() {
        // initControl runs first, so the card-reading thread and loading dialog are already
        // started when hasSDCard checks for the card.
        initControl();
        initEvent();
        hasSDCard();// 判断SD卡是否存在
    }

    private void hasSDCard() {
        // 判断SD卡是否存在
        if (!service.hasSDCard()) {
            System.out.println("无SD卡");
            application.setHasSDcard(false);
            new AlertDialog.Builder(TopuptwoActivity.this)
                    .setTitle("智能储存卡不存在!")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                int which) {
                            intent = new Intent(TopuptwoActivity.this,
                                    AccountActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        }
    }

    private void initControl() {
        spCardName = (Spinner) this.findViewById(R.id.spCardName);
        editMoney = (EditText) findViewById(R.id.editMoney);
        editChargeNumber = (EditText) findViewById(R.id.editChargeNumber);
        btnOK = (Button) findViewById(R.id.btnOK);
        pBar = new ProgressDialog(this);
        pBar.setMessage("正在加载中,请稍等...");
        pBar.setCancelable(false);
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Shown before the read thread starts and not cancellable, so the screen is blocked until
        // the card list arrives.
        pBar.show();
        // Created on the main thread during onCreate, so handleMessage runs there and may touch
        // the adapter and spinner.
        final Handler dialoghandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pBar.dismiss();
                // The adapter is built only after the read thread has finished adding to cards, so
                // the list is not changed while the spinner uses it.
                adapter = new ArrayAdapter<ChangeBankinfo>(TopuptwoActivity.this,
                        android.R.layout.simple_spinner_item, cards);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCardName.setAdapter(adapter);
                spCardName.setOnItemSelectedListener(new CardNameSelectedListener());
                spCardName.setVisibility(View.VISIBLE);
            }
        };
        Thread readCardThread = new Thread() {
            @Override
            public void run() {
                String currentTime = null;
                ApduGetBankInfoResponse res = null;
                try {
                    // Opened here and closed in the finally block whether or not reading
                    // succeeded.
                    service.connect();
                    // This local variable holds the slot serial being probed and hides the field
                    // cardSeriNo, which holds the slot picked in the spinner.
                    String cardSeriNo = null;// 卡的序号
                    String defaultCard = "";
                    ChangeBankinfo chang = null;
                    // Probes slot serials "00" to "08" (i from 0 to 8, each prefixed with "0").
                    for (int i = 0; i < 9; i++) {
                        cardSeriNo = "0" + i;
                        System.out.println("默认初始化是取得:" + cardSeriNo);
                        currentTime = SCIFTimeManager.getCurrentTimeString();
                        res = service.getBankCardInfo(cardSeriNo, currentTime);
                        // Reading stops at the first slot whose status is not "9000" or that has
                        // no card number, so later slots are never probed.
                        if (!"9000".equals(res.getResponseStatusCode())
                                || res.getCardNo() == null) {
                            break;
                        }
                        cardName = res.getConvertedCardName();
                        bankcardNo = res.getCardNo();
                        System.out.println("bankcardNo:" + bankcardNo);
                        chang = new ChangeBankinfo();
                        // Skips a slot only when its number equals slot "00"'s: if "00" and "03"
                        // report the same number, only "00" is listed; if "01" and "02" match each
                        // other, both are listed.
                        if (!defaultCard.equals(bankcardNo)) {
                            System.out.println("不是默认银行卡");
                            chang.setCardNo(bankcardNo);
                            chang.setBankcardName(cardName);
                            chang.setCardSeriNo(cardSeriNo);
                            cards.add(chang);
                            if (cardSeriNo.equals("00")) {
                                defaultCard = bankcardNo;
                            }
                        } else {
                            System.out.println("是默认银行卡");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(e);
                } finally {
                    try {
                        service.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println(e);
                    }
                }
                // Sent after close in every case where the thread reaches here, so the loading
                // dialog is dismissed even when reading failed or found no card.
                dialoghandler.sendEmptyMessage(0);

            }
        };
        readCardThread.start();
    }

    private void initEvent() {
        btnOK.setOnClickListener(new btnOKOnClickListener());
    }

    private class btnOKOnClickListener implements android.view.View.OnClickListener {
        public void onClick(View v) {

            ChargeNumber = editChargeNumber.getText().toString();
            money = editMoney.getText().toString();
            System.out.println(editChargeNumber + "()" + money);
            // Checks run in order and the first failing one shows its toast and stops; the charge
            // starts only when every check passes.
            if (!UserValidation.validPassword(ChargeNumber)) {
                ToastUtil.showToast(TopuptwoActivity.this,
                        R.string.loginFailByPasswordEmpty);
            } else if (money.equals("")) {
                ToastUtil.showToast(TopuptwoActivity.this, "充值金额不能为空!");
            } else if (!UserValidation.validDecimals(money)) {
                ToastUtil.showToast(TopuptwoActivity.this,
                        "充值金额错误,且只保留小数点后两位,请重新输入!");
            } else if (!UserValidation.validAmount(money)) {
                ToastUtil.showToast(TopuptwoActivity.this,
                        "充值金额不能小于1元,且不超过7位数!");
            } else if (application.getBindingmobile() == null) {
                ToastUtil.showToast(TopuptwoActivity.this, "绑定手机号不能为空!");
            } else if (cardSeriNo == null) {
                // The card list is empty: loading failed or the card holds no bank card.
                ToastUtil.showToast(TopuptwoActivity.this, "没有可用的银行卡!");
            } else {
                try {
                    pBar = new ProgressDialog(TopuptwoActivity.this);
                    pBar.setMessage("正在充值中,请稍等...");
                    pBar.setCancelable(false);
                    pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pBar.show();
                    // Created on the main thread inside the click handler, so the result dialogs
                    // are built on the UI thread.
                    final Handler dialoghandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            pBar.dismiss();
                            // accountCharge is null when the service call threw, or its code
                            // differs from the success code; both lead to the failure dialog.
                            if (accountCharge == null
                                    || !accountCharge.getCode().equals(
                                    ResponseCodeEnum.SUCCESS.getCode())) {

                                new AlertDialog.Builder(TopuptwoActivity.this)
                                        .setTitle("温馨提示").setMessage("充值失败!")
                                        .setCancelable(false)
                                        .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                intent = new Intent(
                                                        TopuptwoActivity.this,
                                                        FailActivity.class);
                                                // If accountCharge is null, getCode throws here and
                                                // is caught, so FailActivity still starts, then with
                                                // neither extra set.
                                                try {
                                                    intent.putExtra(
                                                            "responseParameter",
                                                            accountCharge.getCode());
                                                    intent.putExtra(
                                                            "resClassname", cls);
                                                } catch (Exception e) {
                                                    System.out.println(e);
                                                }
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();

                            } else {
                                // Runs before the success dialog so the stored balance and user
                                // record are updated when the dialog appears.
                                searchBalance();
                                new AlertDialog.Builder(TopuptwoActivity.this)
                                        .setTitle("温馨提示").setMessage("充值成功!")
                                        .setCancelable(false)
                                        .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                intent = new Intent(
                                                        TopuptwoActivity.this,
                                                        SucceedActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();
                            }
                        }
                    };
                    // The network charge runs off the main thread; results reach the UI only
                    // through dialoghandler.
                    Thread chargeThread = new Thread() {
                        @Override
                        public void run() {
                            String moneys = null;
                            double yuan = Double.valueOf(money);
                            // 元转分, 四舍五入避免浮点误差
                            int sum = (int) Math.round(yuan * 100);
                            // A plain cast could drop a cent when the product falls just below a
                            // whole number; with rounding, "12.34" becomes "1234".
                            moneys = String.valueOf(sum);
                            try {
                                // cardSeriNo is the slot serial set by the spinner (such as "00"), not
                                // the bank card number.
                                accountCharge = iUserService.accountChargeForBankCard(
                                        cardSeriNo, moneys, ChargeNumber);
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println(e);
                            }

                            // Sent whether or not the call threw, so the charging dialog is always
                            // dismissed.
                            dialoghandler.sendEmptyMessage(0);
                        }
                    };

                    chargeThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(e);
                    ToastUtil.showToast(TopuptwoActivity.this,
                            R.string.Unknown_Error);
                }
            }
        }
    }
    private final class CardNameSelectedListener implements
            AdapterView.OnItemSelectedListener {

        public void onItemSelected(final AdapterView<?> parent, final View view,
                final int position, final long id) {
            // Maps the spinner position back to the slot serial stored for that card.
            cardSeriNo = cards.get(position).getCardSeriNo();
        }

        public void onNothingSelected(final AdapterView<?> parent) {
        }
    }

    /**
     * Refreshes the total points and money balance, then writes agent number, at most the first four
     * characters of the real name, coins, integral, terminal id and time into the local user
     * record. Only NumberFormatException from the time value is caught. uif is closed either way.
     */
    public void searchBalance() {

        try {
            new SearchAccountInfo().searchBalance(SearchBalanceType.TOTALPOINTS_MONEY.getType());
            // Long.valueOf throws NumberFormatException for a non-numeric time string; that is the
            // one exception caught here.
            long timel = Long.valueOf(application.getNewDateTime());
            String name = application.getRealName();
            // Math.min keeps substring in range for names shorter than four characters: "AB" stays
            // "AB".
            uif.update(application.getAgentNumber(), name.substring(0,
                    Math.min(4, name.length())), application.getTecoin(),
                    application.getAecoin(), application.getIntegral(),
                    application.getTermid(), timel);
            System.out.println("uif---update");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            uif.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnFlag = true;

        // Back returns to AccountActivity and finishes this screen, consuming the key by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, AccountActivity.class);
            startActivity(intent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key opens the options menu built in onCreateOptionsMenu.
            super.openOptionsMenu();
            returnFlag = true;
        } else {
            // Other keys use the default handling and its return value.
            returnFlag = super.onKeyDown(keyCode, event);
        }

        return returnFlag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Item ids Menu.FIRST to Menu.FIRST + 2 match the cases in onOptionsItemSelected.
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
                intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
                finish();
                break;
            case Menu_More:
                intent = new Intent(this, MenuMoreActivity.class);
                // MenuMoreActivity receives cls the same way FailActivity does.
                intent.putExtra("resClassname", cls);
                startActivity(intent);
                finish();
                break;

            case Menu_Exit:
                // Exit goes through ActivitysManager rather than finishing only this screen.
                am.exitApp(this);
                break;
        }
        return true;
    }
}
