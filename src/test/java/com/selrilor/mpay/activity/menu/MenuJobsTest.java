/*
 * Opens the More menu from the finance screen's options menu. It checks that rows 3 and 4 fire
 * outside intents and that row 1 opens the about screen. It then submits feedback after each field
 * check has failed in turn. The last test only starts screens that no other screen opens, and
 * checks that each one inflates a single content view.
 */
package com.selrilor.mpay.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.finance.FinanceActivity;
import com.selrilor.mpay.activity.finance.LoanActivity;
import com.selrilor.mpay.activity.traderecord.TradeRecordActivity;
import com.selrilor.mpay.service.impl.UserService;

/** The More menu (rows 1-4), feedback, and the screens nothing starts. */
public class MenuJobsTest extends AppTestBase {

	@Test
	public void moreMenuRowsAndBackToTheOpeningScreen() {
		FinanceActivity finance = start(FinanceActivity.class);
		shadowOf(finance).clickMenuItem(2); // 更多
		MenuMoreActivity more = next(finance, MenuMoreActivity.class);
		assertEquals("更多功能", text(more, R.id.tvTitle));

		more.getListView().performItemClick(null, 3, 3);
		// getNextStartedActivity takes the intent off Robolectric's queue, so the call intent read
		// below is the one fired after the dialog, not this web intent again.
		Intent web = shadowOf(more).getNextStartedActivity();
		// Action and data are joined into one string, so a failure message shows both.
		assertEquals(Intent.ACTION_VIEW + " http://www.paysite.example/", web.getAction() + " " + web.getData());
		more.getListView().performItemClick(null, 4, 4);
		// Row 4 asks first; the test expects the call intent only after the positive button.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4008888888", call.getAction() + " " + call.getData());
		back(more);
		next(more, FinanceActivity.class);

		// A fresh menu screen is started, because back has left the first one.
		MenuMoreActivity again = start(MenuMoreActivity.class);
		again.getListView().performItemClick(null, 1, 1);
		AboutActivity about = next(again, AboutActivity.class);
		assertEquals("Version:1.0", text(about, R.id.tvVersion));
		back(about);
		next(about, MenuMoreActivity.class);
	}

	@Test
	public void feedbackChecksItsFieldsAndIsSent() throws Exception {
		// Logs in through the service directly, since the feedback form is reached without the
		// home screen.
		UserService.getInstance().login("13800000001", "111111");
		MenuMoreActivity more = start(MenuMoreActivity.class);
		more.getListView().performItemClick(null, 2, 2);
		SuggestionActivity s = next(more, SuggestionActivity.class);
		click(s, R.id.btnOK);
		// The empty opinion is refused before the mobile is looked at.
		assertEquals(s.getString(R.string.menuSuggestionFailByTextEmpty), toast());
		type(s, R.id.editOpinion, "希望增加水费缴纳");
		// 希望增加水费缴纳 is 8 characters, leaving 192 of 200.
		assertEquals("还剩下192个字", text(s, R.id.tvWordNumber));
		type(s, R.id.editMobile, "12345");
		click(s, R.id.btnOK);
		assertEquals(s.getString(R.string.menuSuggestionFailByPhoneEmpty), toast());
		type(s, R.id.editMobile, "13800000001");
		// Tom is expected to fail the name check, while 张三 below passes.
		type(s, R.id.editName, "Tom");
		click(s, R.id.btnOK);
		assertEquals(s.getString(R.string.menuSuggestionFailByNemaEmpty), toast());

		type(s, R.id.editName, "张三");
		click(s, R.id.btnOK);
		waitFor(() -> "提交成功!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		next(s, MenuMoreActivity.class);
	}

	@Test
	public void screensNothingStartsOpen() {
		HelpActivity help = start(HelpActivity.class);
		assertEquals("使用帮助", text(help, R.id.tvTitle));
		assertEquals(5, help.getListAdapter().getCount());
		for (Class<? extends Activity> c : java.util.Arrays.asList(LoanActivity.class, TradeRecordActivity.class,
				Record.class)) {
			// Each screen must put exactly one view into the content frame; the simple class name
			// is the assertion message, so a failure names the screen.
			assertEquals(c.getSimpleName(), 1, ((ViewGroup) start(c).findViewById(android.R.id.content)).getChildCount());
		}
	}

	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
