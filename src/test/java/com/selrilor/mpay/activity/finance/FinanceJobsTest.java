/*
 * Drives the finance screens from a logged-in home screen through the AppTestBase helpers, and
 * checks screen text and toasts against what the server answers. The balance test changes the
 * wallet on the server after login. It expects the balance screen, and after two back presses the
 * home screen, to show the new figure. The credit tests submit the loan form twice, then feed it
 * one invalid field at a time.
 */
package com.selrilor.mpay.activity.finance;

import static org.junit.Assert.assertEquals;


import org.junit.Test;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.service.impl.UserService;

/** Finance jobs: the wallet balance and the credit application. */
public class FinanceJobsTest extends AppTestBase {

	@Test
	public void walletBalanceShowsWhatTheServerHolds() throws Exception {
		MainActivity main = login("13800000002", "111111"); // 李四: a name shorter than four characters
		assertEquals("500.00", text(main, R.id.tvAecoin));
		// the wallet changes on the server after login
		assertEquals("0000", UserService.getInstance().mobileCharge("13800000002", "50", "000000").getCode());

		FinanceActivity finance = cell(main, R.drawable.finance, FinanceActivity.class);
		// The view passed is null, so the list's item listener works only from position and id;
		// row 0 is expected to open the balance screen.
		finance.getListView().performItemClick(null, 0, 0);
		RemainActivity remain = next(finance, RemainActivity.class);
		waitFor(() -> !dialog().isShowing());
		// Worked numbers: 500.00 at login, less the 50 top-up charged on the server above, gives
		// 450.00 in both fields.
		assertEquals("450.00", text(remain, R.id.tvTecoinMoney));
		assertEquals("450.00", text(remain, R.id.tvAecoinMoney));

		// Back from the balance screen should lead to the finance list, and back again to the home
		// screen, which must show the refreshed 450.00 rather than the 500.00 it had at login.
		back(remain);
		finance = next(remain, FinanceActivity.class);
		back(finance);
		assertEquals("450.00", text(next(finance, MainActivity.class), R.id.tvAecoin));
	}

	@Test
	public void creditApplicationIsSentAndASecondOneGetsTheServerMessage() throws Exception {
		MainActivity main = login("13800000001", "111111");
		FinanceActivity finance = cell(main, R.drawable.finance, FinanceActivity.class);
		finance.getListView().performItemClick(null, 1, 1);
		LoanDataActivity loan = next(finance, LoanDataActivity.class);
		// The mobile is left empty on this first submit; the second application below repeats the
		// same ID card, and the server is expected to refuse it with the 重复定制 toast.
		fill(loan, "王小明", "110101199003071233", "");
		click(loan, R.id.btnOK);
		waitFor(() -> "记录成功,我们的工作人员会直接与你联系!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		next(loan, MainActivity.class);

		// start opens the form directly rather than through the finance list, so the refusal can
		// only come from the server's record of the first application.
		LoanDataActivity again = start(LoanDataActivity.class);
		fill(again, "王小明", "110101199003071233", "13800000003");
		click(again, R.id.btnOK);
		waitFor(() -> "重复定制".equals(toast()));
	}

	@Test
	public void creditFormChecksItsFields() {
		// Each invalid case changes one field of the valid fill and expects its own toast, so a
		// check that fired for the wrong field would fail the assertion.
		LoanDataActivity loan = start(LoanDataActivity.class);
		fill(loan, "王小明", "110101199003071233", "");
		((CheckBox) loan.findViewById(R.id.cbxAgree)).setChecked(false);
		click(loan, R.id.btnOK);
		assertEquals("需要先同意《银盛信贷细则》", toast());
		fill(loan, "Wang", "110101199003071233", "");
		click(loan, R.id.btnOK);
		assertEquals(loan.getString(R.string.userNameError), toast());
		// This ID card differs from the valid one only in its last digit.
		fill(loan, "王小明", "110101199003071234", "");
		click(loan, R.id.btnOK);
		assertEquals(loan.getString(R.string.idCardError), toast());
		// A four-digit mobile must be refused, while the empty one that fill uses passes.
		fill(loan, "王小明", "110101199003071233", "2345");
		click(loan, R.id.btnOK);
		assertEquals(loan.getString(R.string.finance_mobileError), toast());

		// Replacing the NUL characters of a new 201-char array gives 201 copies of 字; the field
		// keeps 200, and the counter then reads 0 left.
		type(loan, R.id.editRemark, new String(new char[201]).replace('\0', '字'));
		assertEquals(200, text(loan, R.id.editRemark).length());
		assertEquals("还剩下0个字", text(loan, R.id.tvWordNumber));
	}

	/**
	 * Resets all four fields and ticks the agreement box, so each case starts from a form that
	 * passes every check; the remark is always the same short text.
	 */
	private static void fill(LoanDataActivity a, String name, String idCard, String mobile) {
		type(a, R.id.editUserName, name);
		type(a, R.id.editIdCard, idCard);
		type(a, R.id.editMobile, mobile);
		type(a, R.id.editRemark, "经营周转");
		((CheckBox) a.findViewById(R.id.cbxAgree)).setChecked(true);
	}
	/**
	 * Only the key-down event is sent, straight to the activity's onKeyDown.
	 */
	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
