/*
 * Supplies the city suggestions for a dropdown or auto-complete field from the Aircitydata table.
 * While the user types, a query matches the input anywhere in the code, English name, name or area
 * number, sorted by area number. Each row shows as "name(area number)", and the same string is
 * what convertToString gives back when a suggestion is chosen.
 */
package com.selrilor.mpay.activity.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.selrilor.mpay.dao.BasicDatabaseHelper;

public class CityCursorAdpter extends CursorAdapter {
	private BasicDatabaseHelper basicDatabaseHelper;
	/**
	 * Reassigned on every filter query to the helper's readable database.
	 */
	SQLiteDatabase db;

	public CityCursorAdpter(Context context, Cursor c) {
		super(context, c);
		basicDatabaseHelper = new BasicDatabaseHelper(context);
	}

	/**
	 *  把相应的游标值传回去显示
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor
				.getColumnIndex("AP_NAME"))
				+ "("
				+ cursor.getString(cursor.getColumnIndex("AREANUMBER")) + ")");
	}

	/**
	 * 在条目被点击后返回该方法，返回我们要显示的字符串，从底层数据库中获得。
	 */
	@Override
	public String convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("AP_NAME")) + "("
				+ cursor.getString(cursor.getColumnIndex("AREANUMBER")) + ")";
	}

	/**
	 * 创建一个全新的view对象
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final TextView view = (TextView) inflater.inflate(
				android.R.layout.simple_dropdown_item_1line, parent, false);
		// CursorAdapter calls bindView after newView, so bindView sets this same text again.
		view.setText(cursor.getString(cursor.getColumnIndex("AP_NAME"))
				+ "("
				+ cursor.getString(cursor.getColumnIndex("AREANUMBER")) + ")");
		return view;
	}

	/**
	 * 在后台根据数据库输入的值来查询数据库，要在Activity中手动设置FilterQueryProvider对象提供我们的游标。
	 * spinner和autoCompleteTextView如何去把我们手机的输入传给cursor进行搜索，如可以指定按那个字段
	 * 去搜索
	 **/
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		db = basicDatabaseHelper.getReadableDatabase();
		String tableName = "Aircitydata";
		Cursor cursor = null;
		String[] columns = { "_id", "AP_CODE", "AP_E_NAME", "AP_NAME",
				"AREANUMBER" };
		String selection = null;

		// A null constraint skips the query and returns a null cursor.
		if (constraint != null) {
			// 输入值作为参数传入，避免拼接到SQL语句中
			String pattern = "%" + constraint.toString() + "%";
			selection = "AP_CODE like ?  OR AP_E_NAME like ?  OR AP_NAME like ? OR AREANUMBER like ?";
			String[] selectionArgs = { pattern, pattern, pattern, pattern };
			cursor = db.query(tableName, columns, selection, selectionArgs,
					null, null, "AREANUMBER");
		}

		return cursor;
	}
}
