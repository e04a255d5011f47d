/*
 * Puts an update offer into the directory the stub server serves from, then drives each screen
 * that checks for updates. It verifies that the download reaches the installer, or that an invalid
 * download is refused.
 */
package com.selrilor.mpay.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.activity.menu.MenuMoreActivity;
import com.selrilor.mpay.activity.menu.UpdateActivity;

/**
 * Update jobs (from LoginActivity, MenuMoreActivity and UpdateActivity): the server offers target/apk/mpay.apk
 * with the versionCode in mpay.version; the app's own versionCode is 1.
 */
public class UpdateJobsTest extends AppTestBase {

	/**
	 * This is the same mpay.server.apk directory that StubServerListener passes to the server as
	 * --apk-dir, so files written here are what it offers.
	 */
	private final File apkDir = new File(System.getProperty("mpay.server.apk"));
	private final File apk = new File(apkDir, "mpay.apk");
	private final File version = new File(apkDir, "mpay.version");

	/** Offers the app's own resources apk (package com.selrilor.mpay) as the given version. */
	private void offer(int versionCode) throws Exception {
		// resources.ap_ must sit in the parent of the apk directory; copying it gives an apk of
		// this app's own package.
		Files.copy(new File(apkDir.getParentFile(), "resources.ap_").toPath(), apk.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The version file holds only the number; offering 1, equal to the app's own code, means
		// no update is offered.
		Files.writeString(version.toPath(), String.valueOf(versionCode));
	}

	@After
	public void removeOffer() {
		// Deleting the offer keeps it from reaching the next test; delete returns false when a
		// file is absent.
		apk.delete();
		version.delete();
	}

	/** Accepts the offered update and checks that the served file is downloaded and handed to the installer. */
	private void acceptAndInstall(Activity screen, String offer) throws Exception {
		// The exact message is waited for because the check finishes later, and the text differs
		// from screen to screen.
		waitFor(() -> offer.equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

		// The download is expected here on external storage, and its bytes must equal those of the
		// served apk.
		File saved = new File(Environment.getExternalStorageDirectory(), "mpay.apk");
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals("亲,已经下载完成,请安装吧!", toast());
	}

	private static MenuMoreActivity clickUpdateRow() {
		MenuMoreActivity more = start(MenuMoreActivity.class);
		// Position 0 of the more menu list is the update row.
		more.getListView().performItemClick(null, 0, 0);
		return more;
	}

	@Test
	public void loginOffersNewerVersion() throws Exception {
		offer(2);
		acceptAndInstall(start(LoginActivity.class, new Intent().putExtra("checkNet", true)), "发现新版本(2)，是否下载更新？");
	}

	@Test
	public void moreMenuOffersNewerVersion() throws Exception {
		offer(2);
		acceptAndInstall(clickUpdateRow(), "发现新版本(2)，是否下载更新？");
	}

	/** A download that is not this app's package is not handed to the installer. */
	@Test
	public void loginRefusesADownloadThatIsNotThisApp() throws Exception {
		offer(2);
		// Replacing the copied apk with text keeps the version offer but serves a file that is not
		// a package.
		Files.writeString(apk.toPath(), "not a package");
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("checkNet", true));
		waitFor(() -> dialogMessage() != null);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "安装包无效,请重新下载.".equals(toast()));
		// No install intent may have been started for the invalid file.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void updateScreenOffersNewerVersion() throws Exception {
		offer(2);
		acceptAndInstall(start(UpdateActivity.class), "发现新版本,建议立即更新使用.");
	}

	@Test
	public void moreMenuSaysUpToDateForSameVersion() throws Exception {
		offer(1);
		clickUpdateRow();
		waitFor(() -> "您已经是最新版本,无需更新.".equals(toast()));
	}
}
