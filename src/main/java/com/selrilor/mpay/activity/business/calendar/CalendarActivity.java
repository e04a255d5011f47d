/*
 * Shows a month grid of days and writes the picked day back to AirConstant as the go or return
 * date, then goes back to SearchAirActivity. onCreate reads the "time" and "tab" extras, starts on
 * the month of the date already stored for that field, and builds the title bar with a
 * seven-column GridView below it. showMonth recomputes the shared fields month, firstCell and
 * daysInMonth, and DayAdapter draws from those fields. A click on an enabled cell turns its
 * position back into a day number and calls pick. pick and the Back key both leave through
 * backToSearch.
 */
package com.selrilor.mpay.activity.business.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.business.SearchAirActivity;
import com.selrilor.mpay.common.constants.AirConstant;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择: a month grid. Extras "time" (gotime/backtime) and "tab" (one/two). A picked day is
 * written to AirConstant as {yyyy, MM, dd}; picking or Back returns to SearchAirActivity.
 */
public class CalendarActivity extends Activity {
	/**
	 * Header row of the grid; its length (7) is also the number of cells before the first day row.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Chooses which AirConstant date is read and written; any value other than "backtime", null
	 * included, means the go date.
	 */
	private String time;
	/**
	 * Not used here; backToSearch passes it on unchanged as "NTab".
	 */
	private String tab;
	/** First day of the month shown. */
	private Calendar month;
	/**
	 * Taken once in onCreate, so past days are judged against the moment the screen opened.
	 */
	private Calendar today;
	/** Offset of day 1 in the grid, after the week names. */
	private int firstCell;
	/**
	 * Cell count of the day part of the grid; getCount adds it to firstCell.
	 */
	private int daysInMonth;
	private TextView topDate;
	/**
	 * Created before showMonth(0) runs, because showMonth calls notifyDataSetChanged on it.
	 */
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time = getIntent().getStringExtra("time");
		tab = getIntent().getStringExtra("tab");

		today = Calendar.getInstance();
		month = Calendar.getInstance();
		ArrayList<String> picked = "backtime".equals(time) ? AirConstant.getBackTimeDate() : AirConstant.getGoTimeDate();
		if (picked != null) {
			// picked holds {yyyy, MM, dd} with a 1-based month, hence the minus 1; the stored day
			// is dropped and the grid opens on that month. A non-numeric entry throws
			// NumberFormatException.
			month.set(Integer.valueOf(picked.get(0)), Integer.valueOf(picked.get(1)) - 1, 1);
		}
		// Needed when nothing is stored yet, because getInstance carries today's day, and
		// showMonth needs day 1 to find the weekday of the month's start.
		month.set(Calendar.DAY_OF_MONTH, 1);

		// The title bar comes from calendar_main; the day grid is added below it.
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(getLayoutInflater().inflate(R.layout.calendar_main, content, false),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		GridView grid = new GridView(this);
		grid.setNumColumns(7);
		// Height 0 with weight 1 lets the grid fill whatever space the title bar leaves.
		content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(content);

		topDate = (TextView) findViewById(R.id.Top_Date);
		findViewById(R.id.btn_pre_month).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMonth(-1);
			}
		});
		findViewById(R.id.btn_next_month).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMonth(1);
			}
		});

		adapter = new DayAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Filters out header, blank and past cells, which the grid can still report as
				// clicked.
				if (adapter.isEnabled(position)) {
					// Same position-to-day mapping as in DayAdapter: with firstCell 10, position
					// 10 is day 1.
					pick(position - firstCell + 1);
				}
			}
		});
		// Must come after topDate is found and the adapter is created, since showMonth uses both;
		// step 0 just lays out the starting month.
		showMonth(0);
	}

	private void showMonth(int step) {
		// month always sits on day 1, so adding months never rolls over a short month.
		month.add(Calendar.MONTH, step);
		// DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) gives 7 + 4 - 1 = 10:
		// header cells 0-6, blanks 7-9, day 1 at 10. A month starting on Sunday gives 7 and no
		// blanks.
		firstCell = WEEK.length + month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		topDate.setText(String.format("%d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
		// Makes the grid ask getCount and getView again for the new month.
		adapter.notifyDataSetChanged();
	}

	/** Days before today cannot be picked. */
	private boolean isPast(int day) {
		// Works on a copy, because setting the day on month itself would break the day-1 rule that
		// showMonth relies on.
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		// Packs year, 0-based month and day into one number. Day 5 of month index 2 gives Y*10000
		// + 205. Month*100 + day stays below 10000, so the year always dominates, and both sides
		// use the same 0-based month.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + day
				< today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
	}

	private void pick(int day) {
		ArrayList<String> date = new ArrayList<String>();
		// Zero-padded {yyyy, MM, dd}, the same layout onCreate reads back.
		date.add(String.format("%04d", month.get(Calendar.YEAR)));
		date.add(String.format("%02d", month.get(Calendar.MONTH) + 1));
		date.add(String.format("%02d", day));
		if ("backtime".equals(time)) {
			AirConstant.setBackTimeDate(date);
		} else {
			AirConstant.setGoTimeDate(date);
		}
		// The screen leaves right after saving, so there is no separate confirm step.
		backToSearch();
	}

	private void backToSearch() {
		Intent intent = new Intent(this, SearchAirActivity.class);
		// Starts a new SearchAirActivity rather than returning a result; finish then removes this
		// screen from the stack.
		intent.putExtra("NTab", tab);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToSearch();
			// Returning true consumes the key, so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Week names, blanks before day 1, then the days of the month. */
	private class DayAdapter extends BaseAdapter {
		public int getCount() {
			// With firstCell 10 and 31 days this gives 41 cells, which fill six rows of seven.
			return firstCell + daysInMonth;
		}

		public Object getItem(int position) {
			// Cells are built from the position alone, so no item object is needed.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Tells the grid that it has to ask isEnabled for each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Positions below firstCell (header and blanks) and days before today are disabled.
			// The day check is reached only when position >= firstCell, so isPast always gets a
			// day of at least 1.
			return position >= firstCell && !isPast(position - firstCell + 1);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh TextView for each cell, so colours from an earlier cell never carry over.
			TextView tv = new TextView(CalendarActivity.this);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 16, 0, 16);
			// Zero or negative for the header and blank cells; those cells keep no text.
			int day = position - firstCell + 1;
			// The first seven positions are the weekday header.
			if (position < WEEK.length) {
				tv.setText(WEEK[position]);
				tv.setTextColor(getResources().getColor(R.color.Calendar_WeekFontColor));
				tv.setBackgroundColor(getResources().getColor(R.color.Calendar_WeekBgColor));
			} else if (day >= 1) {
				tv.setText(String.valueOf(day));
				// Past days use a different font colour, matching the cells that isEnabled
				// refuses.
				tv.setTextColor(getResources().getColor(isPast(day) ? R.color.unPresentMonth_FontColor
						: R.color.isPresentMonth_FontColor));
				// Today is highlighted only when the shown year and month both equal today's.
				if (month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)
						&& day == today.get(Calendar.DAY_OF_MONTH)) {
					tv.setBackgroundColor(getResources().getColor(R.color.isToday_BgColor));
				}
			}
			return tv;
		}
	}
}
