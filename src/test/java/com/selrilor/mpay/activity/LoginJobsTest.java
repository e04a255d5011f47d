/*
 * Each test starts from freshly reset server data, so the account values asserted here come from
 * that data. logIn only fills in the fields; submit clicks, waits for the started screen and
 * follows it.
 */
package com.selrilor.mpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.widget.CheckBox;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;

/** Jobs of LoginActivity: log in against the server stand-in, its refusals, remember password. */
public class LoginJobsTest extends AppTestBase {

	private static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editUserName, mobile);
		type(login, R.id.editPassword, password);
		return login;
	}

	private static MainActivity submit(LoginActivity login) throws InterruptedException {
		click(login, R.id.btnLogin);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	@Test
	public void loginShowsServerAccountOnMain() throws Exception {
		MainActivity main = submit(logIn("13800000002", "111111"));

		assertEquals("李四", text(main, R.id.tvUsername));
		// Balance and points are the values the reset server reports for this account.
		assertEquals("500.00", text(main, R.id.tvAecoin));
		assertEquals("0", text(main, R.id.tvIntegral));
		assertEquals("13800000002", app.getAgentNumber());
	}

	@Test
	public void refusedLoginsShowTheirMessages() throws Exception {
		LoginActivity login = logIn("13800000001", "222222");
		click(login, R.id.btnLogin);
		// The wrong password is refused by the server, whose reply arrives later, so the toast has
		// to be waited for.
		waitFor(() -> "密码错误".equals(toast()));

		String[][] cases = { { "", "111111", "用户名错误,请输入11位手机号码!" },
				{ "1380000000", "111111", "用户名错误,请输入11位手机号码!" },
				{ "13800000001", "", "密码不能为空!" },
				{ "13800000001", "11111a", "密码错误,必须为6位数字!" } };
		// These cases are asserted right after the click with no wait, so each message must
		// already be shown when click returns.
		for (String[] c : cases) {
			type(login, R.id.editUserName, c[0]);
			type(login, R.id.editPassword, c[1]);
			click(login, R.id.btnLogin);
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
		// None of the attempts may have opened another screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberedPasswordFillsTheNextStart() throws Exception {
		LoginActivity login = logIn("13800000001", "111111");
		click(login, R.id.cbxRememberPassword);
		submit(login);

		// A second start of LoginActivity in the same test reads back the remembered number and
		// password.
		LoginActivity again = start(LoginActivity.class);
		assertEquals("13800000001", text(again, R.id.editUserName));
		assertEquals("111111", text(again, R.id.editPassword));
		assertTrue(((CheckBox) again.findViewById(R.id.cbxRememberPassword)).isChecked());
	}
}
