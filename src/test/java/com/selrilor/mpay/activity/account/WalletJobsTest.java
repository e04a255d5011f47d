/*
 * Drives the account menu's wallet screens through the UI helpers from AppTestBase. Each test logs
 * in, starts a screen, types into its fields and clicks, then reads the toast, the dialog message
 * or the next started activity. Results from a background worker arrive as a dialog that replaces
 * a ProgressDialog, so confirm waits for that dialog before it reads or clicks anything. Balances
 * and passwords are checked both on screen and through UserService, so the screens and the service
 * have to agree. The last tests check that ActivitysManager.activityList follows the screens that
 * are open and that leaving the app finishes all of them.
 */
package com.selrilor.mpay.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.FailActivity;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.activity.finance.FinanceActivity;
import com.selrilor.mpay.activity.finance.RemainActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.menu.AboutActivity;
import com.selrilor.mpay.service.impl.UserService;

/** The wallet jobs of the account menu without a card (with their Succeed/Fail screens) and leaving the app. */
public class WalletJobsTest extends AppTestBase {

	/** Waits for the dialog that follows the worker's spinner, confirms it and returns its message. */
	private static String confirm() throws InterruptedException {
		// The spinner counts as a dialog too, so it is excluded here; otherwise the progress
		// dialog could be read and confirmed in place of the worker's result.
		waitFor(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
		String message = dialogMessage();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		return message;
	}

	/** Without a card Topup opens Topupone at once; fills it in and sends. */
	private static TopuponeActivity topUp(String number, String money, String payPassword) {
		// next follows the activity that Topup itself started, so the test fails if a screen other
		// than Topupone comes in between.
		TopuponeActivity a = next(start(TopupActivity.class), TopuponeActivity.class);
		type(a, R.id.editChargeNumber, number);
		type(a, R.id.editMoney, money);
		type(a, R.id.editCardPassword, payPassword);
		click(a, R.id.btnOK);
		return a;
	}

	/**
	 * Both change-password screens share the three field ids but not their submit button, so the
	 * caller passes the button in.
	 */
	private static void passwords(Activity a, int button, String old, String neu, String repeat) {
		type(a, R.id.editOldPassword, old);
		type(a, R.id.editNewPassword, neu);
		type(a, R.id.editReNewPassword, repeat);
		click(a, button);
	}

	/** 李四 (a two-character name) tops up 张三代理; home then shows the new balance. */
	@Test
	public void topUpAccountFromWallet() throws Exception {
		// The sender starts at 500.00 and sends 100 to an account holding 1000.00. Home then shows
		// 500.00 − 100 = 400.00, and the receiver's balance, read through a fresh service login,
		// is 1100.00.
		assertEquals("500.00", text(login("13800000002", "111111"), R.id.tvAecoin));
		TopuponeActivity a = topUp("13800000001", "100", "000000");
		assertEquals("充值成功!", confirm());
		SucceedActivity done = next(a, SucceedActivity.class);
		click(done, R.id.btnOK);
		assertEquals("400.00", text(next(done, MainActivity.class), R.id.tvAecoin));
		assertEquals("400.00", UserService.getInstance().searchBalance("07").getTecoin());
		assertEquals("1100.00", UserService.getInstance().login("13800000001", "111111").getTecoin());
	}

	@Test
	public void topUpRefused() throws Exception {
		login("13800000001", "111111");
		// Each empty field is refused on the phone with a toast, before any worker runs. Every
		// call starts Topup again, so the checks are independent.
		TopuponeActivity a = topUp("", "100", "000000");
		assertEquals(a.getString(R.string.Error_ChargeNumberEmpty), toast());
		a = topUp("13800000002", "100", "");
		assertEquals(a.getString(R.string.Error_CardPasswordEmpty), toast());
		topUp("13800000002", "", "000000");
		assertEquals("充值金额不能为空!", toast());

		// A wrong pay password passes the phone's checks and is refused by the service. The Fail
		// screen shows the reason, and its OK button leads back to Topup.
		a = topUp("13800000002", "100", "123456");
		assertEquals("充值失败!", confirm());
		FailActivity fail = next(a, FailActivity.class);
		assertEquals("错误提示：密码错误", text(fail, R.id.tvSelrilorSucceed));
		click(fail, R.id.btnOK);
		next(fail, TopupActivity.class);

		// 1000.01 is one cent more than the 1000.00 balance. The service-side balance check
		// afterwards confirms that neither failure took any money.
		a = topUp("13800000002", "1000.01", "000000");
		assertEquals("充值失败!", confirm());
		assertEquals("错误提示：余额不足", text(next(a, FailActivity.class), R.id.tvSelrilorSucceed));
		assertEquals("1000.00", UserService.getInstance().searchBalance("07").getTecoin());
	}

	@Test
	public void changeLoginPassword() throws Exception {
		login("13800000001", "111111");
		ChangeLoginPswActivity a = start(ChangeLoginPswActivity.class);
		// The mismatch is caught on the phone (toast) and the wrong old password by the service
		// (dialog). Only the third try changes the password, which the final login with the new
		// value proves.
		passwords(a, R.id.btnChange, "111111", "222222", "222223");
		assertEquals(a.getString(R.string.Error_PswNotMatch), toast());
		passwords(a, R.id.btnChange, "999999", "222222", "222222");
		assertEquals("密码错误", confirm());
		passwords(a, R.id.btnChange, "111111", "222222", "222222");
		assertEquals("登录密码修改成功!", confirm());
		next(a, AccountActivity.class);
		assertEquals("张三代理", text(login("13800000001", "222222"), R.id.tvUsername));
	}

	@Test
	public void changePayPassword() throws Exception {
		login("13800000001", "111111");
		ChangePayPswActivity a = start(ChangePayPswActivity.class);
		passwords(a, R.id.btnOK, "000000", "222222", "222223");
		assertEquals(a.getString(R.string.Error_PswNotMatch), toast());
		passwords(a, R.id.btnOK, "999999", "222222", "222222");
		assertEquals("密码错误", confirm());
		passwords(a, R.id.btnOK, "000000", "222222", "222222");
		assertEquals("支付密码修改成功!", confirm());
		next(a, AccountActivity.class);
		// A top-up that uses the new pay password succeeds, so the change reached the service and
		// was not only kept on the screen.
		topUp("13800000002", "10", "222222");
		assertEquals("充值成功!", confirm());
	}

	@Test
	public void accountInformation() throws Exception {
		login("13800000002", "111111");
		AccountInformationActivity a = start(AccountInformationActivity.class);
		// The count field is the one that is waited on. The seven values are then joined, so one
		// assertion fixes both the values and the order of the fields.
		waitFor(() -> !text(a, R.id.tvHasCountValue).isEmpty());
		int[] ids = { R.id.tvTecoinMoney, R.id.tvAecoinMoney, R.id.tvIntegralValue, R.id.tvCommissionValue,
				R.id.tvIndividual, R.id.tvDdbs, R.id.tvHasCountValue };
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			shown[i] = text(a, ids[i]);
		}
		assertEquals("500.00元 500.00元 0分 0.00元 10000.00元 20次 0次", String.join(" ", shown));
	}

	/** The bound number is kept on the phone: the reopened screen shows it. */
	@Test
	public void bindPinlessNumber() throws Exception {
		login("13800000001", "111111");
		ChangePinlessNumberActivity a = start(ChangePinlessNumberActivity.class);
		assertEquals("已绑定手机号:未绑定", text(a, R.id.tvNewPin));
		// Ten digits are refused on the phone; the eleven-digit number after it is accepted.
		type(a, R.id.editOldPin, "1391234567");
		click(a, R.id.btnOK);
		assertEquals("绑定的手机号必须为11位数字", toast());
		type(a, R.id.editOldPin, "13912345678");
		click(a, R.id.btnOK);
		assertEquals("绑定成功!", confirm());
		next(a, AccountActivity.class);
		// The bound number is kept on the application object, which is why a new
		// ChangePinlessNumberActivity shows it.
		assertEquals("13912345678", app.getBindingmobile());
		assertEquals("已绑定手机号:13912345678", text(start(ChangePinlessNumberActivity.class), R.id.tvNewPin));
	}

	/** Nothing starts these two; started, they open and answer their button. */
	@Test
	public void orphanScreensOpen() throws Exception {
		login("13800000001", "111111");
		WalletCoinActivity wallet = start(WalletCoinActivity.class);
		type(wallet, R.id.editPassword, "000000");
		click(wallet, R.id.btnOK);
		// Only a showing dialog is waited for. Its title and its first two list items hold the
		// wallet and available balances of the 1000.00 account.
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals(wallet.getString(R.string.account_wallet_title), String.valueOf(shadowOf(dialog()).getTitle()));
		CharSequence[] items = shadowOf((AlertDialog) dialog()).getItems();
		assertEquals("钱包余额为：1000.00元", String.valueOf(items[0]));
		assertEquals("可用余额为1000.00元", String.valueOf(items[1]));
		click(wallet, R.id.returnLayout);
		next(wallet, FinanceActivity.class);

		ManageDataActivity data = start(ManageDataActivity.class);
		// The sex spinner offers two entries. Saving ends with the isovertime toast, which is
		// polled because it comes from the worker.
		assertEquals(2, ((Spinner) data.findViewById(R.id.spiSex)).getCount());
		type(data, R.id.editNickname, "老张");
		type(data, R.id.editAddress, "北京");
		click(data, R.id.btnOK);
		waitFor(() -> data.getString(R.string.isovertime_Message).equals(toast()));
	}

	@Test
	public void exitFinishesEveryScreen() throws Exception {
		MainActivity main = login("13800000001", "111111");
		// The back key on home asks before leaving, and the negative button keeps home open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您是否要退出银盛支付客户端?", dialogMessage());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		AccountActivity account = start(AccountActivity.class);
		// Item 3 of the account screen's options menu is the exit entry. Confirming it finishes
		// every tracked activity and kills the process.
		shadowOf(account).clickMenuItem(3);
		Dialog exit = dialog();
		assertEquals("温馨提醒", String.valueOf(shadowOf(exit).getTitle()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		for (Activity open : ActivitysManager.activityList) {
			assertTrue(open + " still open", open.isFinishing());
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** A screen that is closed leaves the exit list, which would otherwise keep it alive. */
	@Test
	public void closedScreensLeaveTheExitList() throws Exception {
		UserService.getInstance().login("13800000001", "111111");
		// The screens are built with Robolectric directly so that they can be destroyed. Each
		// destroy has to take its screen off the list, which must end empty.
		ActivityController<RemainActivity> remain = Robolectric.buildActivity(RemainActivity.class).setup();
		// RemainActivity shows its loading dialog at setup, and the test waits for that dialog to
		// close before it opens the next screen.
		waitFor(() -> !dialog().isShowing());
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		remain.destroy();
		about.destroy();
		assertEquals("[]", ActivitysManager.activityList.toString());
	}

	/** A top-up that got no answer leads back to top-up, also after an earlier failure with a code. */
	@Test
	public void failWithoutAnswerLeadsBackToTopUp() {
		// The first Fail screen carries a response code and the class to return to. The second has
		// no extras at all, yet it still shows the network message (with its two trailing spaces)
		// and still leads back to Topup.
		start(FailActivity.class, new Intent().putExtra("responseParameter", "1002").putExtra("resClassname",
				TopupActivity.class));
		FailActivity fail = start(FailActivity.class, new Intent());
		assertEquals("网络故障，请稍后再试!  ", text(fail, R.id.tvSelrilorSucceed));
		click(fail, R.id.btnOK);
		next(fail, TopupActivity.class);
	}
}
