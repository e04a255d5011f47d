/*
 * Runs a phone top-up from end to end under Robolectric. The device number prefills the form, a
 * fake contacts provider supplies another number, and the chosen amount is charged to the wallet.
 * The local record table is checked afterwards. A second test sends a wrong pay password and
 * follows the fail screen back to the top-up form, with the number kept.
 */
package com.selrilor.mpay.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.FailActivity;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.SucceedActivity;
import com.selrilor.mpay.dao.RecordData;

/** Phone top-up: Payment → TopupData → TopupNext → Succeed / Fail. */
public class PhoneTopupJobsTest extends AppTestBase {

	@Test
	public void topupFromAContactChargesTheWallet() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// Both permissions are granted up front, so the form can read the line number and the
		// contact list.
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
		// The device line number is what the form shows before a contact is chosen.
		shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number("13800000002");
		// Registers Contacts under the contacts authority, so any ContactsContract query the form
		// makes gets the single row that Contacts.query builds.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity main = login("13800000002", "111111"); // 李四, wallet 500.00

		PaymentActivity payment = cell(main, R.drawable.payment, PaymentActivity.class);
		payment.getListView().performItemClick(null, 0, 0);
		TopupDataActivity data = next(payment, TopupDataActivity.class);
		assertEquals("13800000002", text(data, R.id.editMobile));
		click(data, R.id.btnContact);
		((ListView) dialog().findViewById(R.id.listDialog)).performItemClick(null, 0, 0);
		// The provider's +86 138-0000-0003 comes back as 13800000003, so the country code, spaces
		// and dashes are dropped on the way into the field.
		assertEquals("13800000003", text(data, R.id.editMobile));
		click(data, R.id.btnOK);

		TopupNextActivity topup = next(data, TopupNextActivity.class);
		assertEquals("13800000003", text(topup, R.id.tvMobile));
		((Spinner) topup.findViewById(R.id.spiMoney)).setSelection(1); // 100元
		type(topup, R.id.editPassword, "000000");
		click(topup, R.id.btnOK);
		waitFor(() -> "充值成功!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		SucceedActivity succeed = next(topup, SucceedActivity.class);
		click(succeed, R.id.btnOK);
		// 500.00 less the 100 top-up gives 400.00 on the home screen.
		assertEquals("400.00", text(next(succeed, MainActivity.class), R.id.tvAecoin));

		// Only the first row of the local record table is read, and the test expects it to be this
		// top-up: the mobile in brackets, the sum without decimals, status 0.
		Cursor record = new RecordData(context).select();
		record.moveToFirst();
		assertEquals("话费充值(13800000003)", record.getString(record.getColumnIndex("re_event")));
		assertEquals("100", record.getString(record.getColumnIndex("re_sum")));
		assertEquals("0", record.getString(record.getColumnIndex("re_status")));
		record.close();
	}

	@Test
	public void wrongPayPasswordLeadsToFailAndBackWithTheNumber() throws Exception {
		login("13800000001", "111111");
		// The form is started directly with the mobile extra, skipping the contact step.
		TopupNextActivity topup = start(TopupNextActivity.class, new Intent().putExtra("mobile", "13800000003"));
		type(topup, R.id.editPassword, "123456");
		click(topup, R.id.btnOK);
		waitFor(() -> "充值失败!".equals(dialogMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		FailActivity fail = next(topup, FailActivity.class);
		// The fail screen shows the server's reason after a fixed prefix.
		assertEquals("错误提示：密码错误", text(fail, R.id.tvSelrilorSucceed));
		click(fail, R.id.btnOK);
		// OK on the fail screen must return to a top-up form that still shows the same number, so
		// the mobile has to survive the trip through the fail screen.
		assertEquals("13800000003", text(next(fail, TopupNextActivity.class), R.id.tvMobile));
	}

	/** Contacts provider with one phone entry, written with a country code, spaces and dashes. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME });
			c.addRow(new Object[] { "+86 138-0000-0003", "王五" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are never used by the tests; each one changes nothing and reports null or zero.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
