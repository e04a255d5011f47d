/*
 * Exercises the account screens that talk to the card, after resetAll has restored the card file
 * and the server data. login sets the app up like a completed login with the card PIN entered,
 * without going through LoginActivity. Each test picks a card from a spinner once the card scan
 * shows it, then acts through the UI. It then checks the screen or the app state, or reads the
 * card back with readCard and verify, which open and close their own connection.
 */
package com.selrilor.mpay.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.sd.driver.SDDriverIO;
import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.FailActivity;
import com.selrilor.mpay.activity.LoginActivity;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.activity.WelcomeActivity;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.service.impl.SCIFService;
import com.selrilor.mpay.service.impl.SCIFTimeManager;
import com.selrilor.mpay.service.impl.UserService;

/** The card jobs of the account menu, with the card inserted. */
public class CardJobsTest extends AppTestBase {

	/** Logged in with the card PIN given, as LoginActivity leaves it after the PIN dialog. */
	private void login(String agent) throws Exception {
		app.setHasSDcard(true);
		app.setSDcardPassword("123456");
		// Logs in directly through UserService; 0000 is the success code, and any other code stops
		// the test here.
		assertEquals("0000", UserService.getInstance().login(agent, "111111").getCode());
		app.setBindingmobile(agent);
	}

	/** Waits for the card scan, then picks the given entry of the card spinner. */
	private static Spinner pick(Activity a, int id, int position) throws InterruptedException {
		Spinner s = (Spinner) a.findViewById(id);
		// The spinner becomes visible only when the card scan has finished, so it is waited for
		// before selecting.
		waitFor(() -> visible(a, id));
		s.setSelection(position);
		// 100 ms of looper time lets the selection listener update the views that depend on the
		// chosen card.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return s;
	}

	private static void waitForStart(Activity a) throws InterruptedException {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	private static String[] readCard(String slot) {
		SCIFService sd = SCIFService.getInstance();
		sd.connect();
		try {
			ApduGetBankInfoResponse r = sd.getBankCardInfo(slot, SCIFTimeManager.getCurrentTimeString());
			// replaceAll drops every F, so a padded number such as 6217001234567890FFF becomes
			// 6217001234567890.
			return new String[] { r.getConvertedCardName(), r.getCardNo().replaceAll("F", "") };
		} finally {
			// Closing in finally frees the card connection even when the read throws.
			sd.close();
		}
	}

	private static String verify(String pin) {
		SCIFService sd = SCIFService.getInstance();
		sd.connect();
		try {
			// Returns the card's status code, such as the 9000 or 63C2 compared in changeCardPin.
			return sd.verify(pin).getResponseStatusCode();
		} finally {
			sd.close();
		}
	}

	@Test
	public void bankCardBalance() throws Exception {
		login("13800000001");
		AccountbankbalanceActivity a = start(AccountbankbalanceActivity.class);
		// Position 1 selects the second of the two cards found.
		Spinner cards = pick(a, R.id.spCardName, 1);
		assertEquals(2, cards.getCount());
		assertEquals("62170**********7890", text(a, R.id.tvBankCardNameto));
		type(a, R.id.editReNewPassword, "111111");
		click(a, R.id.btnChange);
		waitForStart(a);
		assertEquals("1000.00元", text(next(a, AccountbankbalanceResultActivity.class), R.id.tvTecoinMoney));
	}

	/** A two-character name (李四) also refreshes the local record after the charge. */
	@Test
	public void topUpFromBankCard() throws Exception {
		login("13800000002");
		TopupActivity topup = start(TopupActivity.class);
		click(topup, R.id.btnTwoTrip);
		assertEquals("tab_2", topup.getTabHost().getCurrentTabTag());
		// Robolectric does not run a tab's activity inside the TabActivity: start it as the tab would.
		TopuptwoActivity a = start(TopuptwoActivity.class);
		pick(a, R.id.spCardName, 0);
		type(a, R.id.editChargeNumber, "111111");
		type(a, R.id.editMoney, "200");
		click(a, R.id.btnOK);
		waitFor(() -> "充值成功!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		next(a, SucceedActivity.class);
		// This account starts at 500.00, as loginShowsServerAccountOnMain shows, so the 200 top-up
		// leaves 700.00.
		assertEquals("700.00", UserService.getInstance().searchBalance("07").getTecoin());
		// The card's own balance is read from slot 00 with the PIN and compared as the raw node
		// value.
		assertEquals("480000", UserService.getInstance().searchUnionBalance("00", "111111").getCupMobile()
				.getTransaction().getAccountBalance().getNodeValue());

		// CCB holds 1000.00 yuan: 2000 is refused with the server's message.
		a = start(TopuptwoActivity.class);
		pick(a, R.id.spCardName, 1);
		type(a, R.id.editChargeNumber, "111111");
		type(a, R.id.editMoney, "2000");
		click(a, R.id.btnOK);
		waitFor(() -> "充值失败!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("错误提示：余额不足", text(next(a, FailActivity.class), R.id.tvSelrilorSucceed));
	}

	@Test
	public void renameBankCard() throws Exception {
		login("13800000001");
		ChangeCardNameActivity a = start(ChangeCardNameActivity.class);
		pick(a, R.id.spCardName, 1);
		assertEquals("CCB", text(a, R.id.editBankCardName));
		type(a, R.id.editBankCardName, "建设银行");
		click(a, R.id.btnOK);
		waitFor(() -> "修改成功".equals(dialogMessage()));
		// The card was closed after the update: the last frame sent is DISCONNECT (01 01).
		byte[] frame = SDDriverIO.getInstance().sd;
		assertEquals("0101", String.format("%02X%02X", frame[2], frame[3]));
		// Reading slot 02 directly shows that the new name was written to the card.
		assertEquals("建设银行", readCard("02")[0]);
	}

	/** With a wrong saved PIN the card's message is shown; with the right one the default changes. */
	@Test
	public void setDefaultBankCard() throws Exception {
		login("13800000001");
		// A wrong saved PIN makes the card refuse the change with status 6982.
		app.setSDcardPassword("000000");
		ChangeDefaultBankCardActivity a = start(ChangeDefaultBankCardActivity.class);
		pick(a, R.id.spCard, 1);
		click(a, R.id.btnOK);
		// This is asserted without waiting, so the card call and its message must finish within
		// the click.
		assertEquals("6982:安全状态不满足", dialogMessage());
		app.setSDcardPassword("123456");
		click(a, R.id.btnOK);
		assertEquals("设置默认银行卡成功！", dialogMessage());
		// Slot 00 now holds the number of the card picked at position 1.
		assertEquals("6217001234567890", readCard("00")[1]);
	}

	@Test
	public void changeCardPin() throws Exception {
		login("13800000001");
		ChangePinActivity a = start(ChangePinActivity.class);
		type(a, R.id.editOldPin, "111111");
		type(a, R.id.editNewPin, "246810");
		type(a, R.id.editReNewPin, "246810");
		click(a, R.id.btnOK);
		// A wrong old PIN is refused with the card's 63C2 message.
		assertEquals("63C2:密码错误，还可尝试2次", dialogMessage());
		type(a, R.id.editOldPin, "123456");
		click(a, R.id.btnOK);
		assertEquals("PIN修改成功", dialogMessage());
		// The app's saved PIN follows the change, and the card now rejects the old PIN and accepts
		// the new one.
		assertEquals("246810", app.getSDcardPassword());
		assertEquals("63C2", verify("123456"));
		assertEquals("9000", verify("246810"));
	}

	/**
	 * Welcome detects the card, login asks for the PIN and remembers it, the account menu shows
	 * the card rows; after 取消SD卡记住密码 the next login asks again.
	 */
	@Test
	public void forgetRememberedPin() throws Exception {
		WelcomeActivity w = start(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LoginActivity login = next(w, LoginActivity.class);
		Dialog pin = dialog();
		assertEquals("智能储存卡密码", String.valueOf(shadowOf((AlertDialog) pin).getTitle()));
		((EditText) pin.findViewById(R.id.etPassword)).setText("123456");
		((CheckBox) pin.findViewById(R.id.checkPassBox)).setChecked(true);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		type(login, R.id.editUserName, "13800000001");
		type(login, R.id.editPassword, "111111");
		click(login, R.id.btnLogin);
		waitForStart(login);
		next(login, MainActivity.class);
		Dialog before = dialog();
		start(LoginActivity.class);
		// The latest dialog is still the same object, so the second LoginActivity opened no new
		// PIN dialog, because the PIN was remembered.
		assertSame(before, dialog());

		AccountActivity account = start(AccountActivity.class);
		// With the card inserted the account list has 10 rows, and row 9 opens
		// AccountCancelSDAuto.
		assertEquals(10, account.getListAdapter().getCount());
		shadowOf(account.getListView()).performItemClick(9);
		AccountCancelSDAuto cancel = next(account, AccountCancelSDAuto.class);
		click(cancel, R.id.btnOK);
		assertEquals("取消成功，下次不再自动登录。", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		next(cancel, AccountActivity.class);
		before = dialog();
		start(LoginActivity.class);
		// After cancelling, a new dialog appears, and its title shows it is the PIN dialog again.
		assertNotSame(before, dialog());
		assertEquals("智能储存卡密码", String.valueOf(shadowOf((AlertDialog) dialog()).getTitle()));
	}
}
