/*
 * Follows the real start sequence from MainGuideActivity to LoginActivity and checks the card PIN
 * dialog, which depends on the storage state that resetAll sets to mounted.
 */
package com.selrilor.mpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.common.util.PropertiesUtil;

/** The start: launcher → welcome → login, and the card-PIN dialog when the card is inserted. */
public class StartJobsTest extends AppTestBase {

	private LoginActivity startToLogin() {
		MainGuideActivity guide = start(MainGuideActivity.class);
		WelcomeActivity welcome = next(guide, WelcomeActivity.class);
		// WelcomeActivity starts login only after two seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(welcome, LoginActivity.class);
	}

	private static void enterPin(String pin) {
		((EditText) dialog().findViewById(R.id.etPassword)).setText(pin);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void cardInsertedLoginAsksForTheCardPin() {
		LoginActivity login = startToLogin();
		for (int id : new int[] { R.id.editUserName, R.id.editPassword, R.id.cbxRememberPassword, R.id.btnLogin }) {
			assertTrue(visible(login, id));
		}
		assertTrue(app.getHasSDcard());
		assertEquals("智能储存卡密码", String.valueOf(shadowOf((AlertDialog) dialog()).getTitle()));

		enterPin("111111");
		// A wrong PIN shows the message PropertiesUtil holds for status 63C2, prefixed with that
		// code, and no PIN is stored.
		assertEquals(PropertiesUtil.getSCIFResponseMessage("63C2"), dialogMessage());
		assertTrue(dialogMessage().startsWith("63C2:"));
		assertNull(app.getSDcardPassword());
		// Confirms the error; the next PIN entry goes to whichever dialog is latest.
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		// 123456 is accepted by the card file copied in resetAll, so the app keeps it.
		enterPin("123456");
		assertEquals("123456", app.getSDcardPassword());
	}

	@Test
	public void withoutTheCardLoginAsksNoPin() {
		// Overrides the mounted state that resetAll set, before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		startToLogin();
		assertFalse(app.getHasSDcard());
		assertNull(dialog());
	}
}
