/*
 * Seeds the local record table with twelve top-ups and one ticket booking, opens the trade record
 * list from the home grid, and checks the paging. The list is expected to show ten rows first,
 * then grow to all thirteen once its last row is selected. The ticket row, as the newest, must
 * lead the list and open the order history.
 */
package com.selrilor.mpay.activity.traderecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.widget.GridView;
import android.widget.ListView;

import com.selrilor.mpay.AppTestBase;
import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.MainActivity;
import com.selrilor.mpay.activity.business.BusinesslogActivity;
import com.selrilor.mpay.dao.RecordData;

/** Trade records: the home screen's fourth cell lists the local records page by page. */
public class TradeRecordJobsTest extends AppTestBase {

	@Test
	public void recordsArePagedAndTheTicketRowOpensTheOrderHistory() throws Exception {
		RecordData rd = new RecordData(RuntimeEnvironment.getApplication());
		// i from 10 to 21 gives twelve top-ups, at 10:10 to 10:21 on one day; the ticket row,
		// dated a day later, is added after them.
		for (int i = 10; i < 22; i++) {
			record(rd, "话费充值(13800000003)", "50", "0", "2024-01-01   10:" + i + ":00");
		}
		record(rd, "机票预订", "1890.0", "2", "2024-01-02   09:00:00");

		app.setAgentNumber("13800000001"); // logged in (the records are local only)
		MainActivity main = start(MainActivity.class);
		GridView grid = main.findViewById(R.id.gridView);
		// Searches the grid's item maps for the about_icon entry, so the test follows that icon
		// wherever the grid puts it.
		int cell = 0;
		while (!Integer.valueOf(R.drawable.about_icon).equals(((Map<?, ?>) grid.getItemAtPosition(cell)).get("icon"))) {
			cell++;
		}
		grid.performItemClick(null, cell, cell);
		TradeRecordListActivity records = next(main, TradeRecordListActivity.class);
		assertEquals("账户明细", text(records, R.id.tvTitle));
		assertEquals(10, records.getListAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) records.getListAdapter().getItem(0);
		// The later-dated ticket row comes first, so the list runs newest first; status 2 shows as
		// 未支付, and the amount gets a ￥ prefix.
		assertEquals("机票预订 ￥1890.0 2024-01-02 未支付",
				first.get("orderNo") + " " + first.get("ticketFree") + " " + first.get("time") + " " + first.get("status"));

		ListView list = records.getListView();
		// Selecting row 9, the last of the first page, is expected to load the rest: 10 plus the
		// remaining 3 gives 13, after which no footer view is left.
		list.setSelection(9);
		waitFor(() -> records.getListAdapter().getCount() == 13);
		assertEquals(0, list.getFooterViewsCount());

		// Row 0 is the ticket booking; clicking it must start BusinesslogActivity and finish the
		// list.
		list.performItemClick(null, 0, 0);
		assertEquals(BusinesslogActivity.class.getName(),
				shadowOf(records).getNextStartedActivity().getComponent().getClassName());
		assertTrue(records.isFinishing());
	}

	/**
	 * The FIELD_ keys are passed to RecordData.insert as they stand; the write time copies the
	 * record time.
	 */
	private static void record(RecordData rd, String event, String sum, String status, String time) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("FIELD_EVENT", event);
		m.put("FIELD_SUM", sum);
		m.put("FIELD_STATUS", status);
		m.put("FIELD_TIME", time);
		m.put("FIELD_WRITETIME", time);
		rd.insert(m);
	}
}
