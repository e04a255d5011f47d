/*
 * Gives every screen test a known starting point and a small driver for Robolectric screens.
 * resetAll runs before each test: it makes sure the stub server is up, restores the card file and
 * the server data, and clears the static fields the app keeps between screens. The helpers start
 * activities, follow the intents they fire, type and click, and read toasts and dialogs. Clicks
 * only idle the main looper, while waitFor also sleeps, so work on other threads has time to post
 * back.
 */
package com.selrilor.mpay;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selrilor.mpay.activity.LoginActivity;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.common.constants.AirConstant;
import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the screen tests: the card inserted with its initial content, the server stand-in reset
 * to its seed, and the app's static state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected SelrilorApplicationManager app;

	@Before
	public void setUpApp() throws Exception {
		resetAll();
		app = SelrilorApplicationManager.getInstance();
	}

	/** The setup of every screen test; JUnit3Runner runs it before each of the project's JUnit-3 tests. */
	public static void resetAll() throws Exception {
		StubServerListener.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// MPAY_CARD_STATE must name the card file; if it is unset, new File(null) throws a
		// NullPointerException before any test runs.
		File card = new File(System.getenv("MPAY_CARD_STATE"));
		card.getParentFile().mkdirs();
		// Overwriting the card file with the mpay.card.init copy undoes the PINs, card names and
		// default card that earlier tests changed.
		Files.copy(new File(System.getProperty("mpay.card.init")).toPath(), card.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// createNewFile leaves an existing file alone, so this step only makes sure the file
		// exists on the mounted storage.
		new File(Environment.getExternalStorageDirectory(), "MPAY00.SYS").createNewFile();
		// The reply body is ignored; the call returns only once the server has answered the reset.
		post(PropertiesConstant.getSelrilorServerAddress() + "__reset");
		// These statics outlive a single test, so they are set back to the same values every time;
		// otherwise a login or flight choice from one test would carry into the next.
		ActivitysManager.activityList.clear();
		AirConstant.goTimeDate = null;
		AirConstant.backTimeDate = null;
		AirConstant.beginCity = "010";
		AirConstant.btnBeginArea = "北京";
		AirConstant.endCity = "020";
		AirConstant.btnEndArea = "广州";
		SelrilorApplicationManager app = SelrilorApplicationManager.getInstance();
		app.setAgentNumber(null);
		app.setRealName(null);
		app.setTermid(null);
		app.setHasSDcard(false);
		app.setSDcardPassword(null);
		app.setBindingmobile(null);
	}

	@After
	public void tearDownApp() {
		ActivitysManager.activityList.clear();
	}

	/**
	 * getResponseCode is what actually sends the request and waits for the answer; the status
	 * itself is never checked.
	 */
	protected static void post(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.getResponseCode();
		c.disconnect();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume, so its views exist when this
		// returns; a null intent is allowed.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	/** Starts the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the queue, so a later call sees the next
		// start or null.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !expected.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + i);
		}
		return start(expected, i);
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 300 rounds of idling plus a 50 ms sleep give other threads about 15 seconds before the
		// AssertionError.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Logs in through LoginActivity and returns the home screen that it opens. */
	protected static MainActivity login(String mobile, String password) throws InterruptedException {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editUserName, mobile);
		type(login, R.id.editPassword, password);
		click(login, R.id.btnLogin);
		// peek leaves the intent queued, so next can still take it and check it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** Clicks the home-grid cell with the given icon. */
	protected static <T extends Activity> T cell(MainActivity main, int icon, Class<T> cls) {
		GridView grid = main.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getCount(); i++) {
			// Grid items are maps with an icon key; boxing icon makes equals compare values, not
			// references.
			if (Integer.valueOf(icon).equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("icon"))) {
				grid.performItemClick(null, i, i);
				return next(main, cls);
			}
		}
		throw new AssertionError("no cell");
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted, such as a toast shown on the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the latest AlertDialog. */
	protected static String dialogMessage() {
		Dialog d = dialog();
		// The latest dialog must be an AlertDialog or the cast fails; when there is no dialog at
		// all this returns null.
		return d == null ? null : String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}

	protected static void clickDialog(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
