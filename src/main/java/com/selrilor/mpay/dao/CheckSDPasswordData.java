/*
 * Manages the CheckSDPassword table: rows pairing a password with a check value, which update uses
 * to find the row. insert and delete close their own handle. select and update leave the handle in
 * the db field for close().
 */
package com.selrilor.mpay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 密码保存表的操作
 */
public class CheckSDPasswordData {
	// 密码表名称
	private static final String DATABASE_PASSTABLE = "CheckSDPassword";
	/**
	 * 字段ID
	 */
	private static final String FIELD_ID = "_id";
	/**
	 * 字段为密码
	 */
	private static final String FIELD_PASSWORD = "password";
	/**
	 * 字段为密码的校验值
	 */
	private static final String FIELD_CHECKVALUE = "checkvalue";

	private SQLiteDatabase db;
	private BasicDatabaseHelper basicDatabaseHelper;

	public CheckSDPasswordData(Context context) {

		basicDatabaseHelper = new BasicDatabaseHelper(context);

	}

	public void close() {
		if (db != null) {
			db.close(); // 关闭连接
		}
	}

	// 查找所有记录
	public Cursor select() { // 查询所有，按ID降序排列
		db = basicDatabaseHelper.getReadableDatabase();
		// Orders by _id, so the most recently inserted row comes first.
		Cursor cursor = db.query(DATABASE_PASSTABLE, null, null, null, null, null, FIELD_ID + " desc");
		return cursor;
	}

	// 插入一条新记录，参数为密码的内容
	public long insert(String Password, String Checkvalue) {

		db = basicDatabaseHelper.getWritableDatabase();

		ContentValues cv = new ContentValues(); // 实例化ContentValues
		cv.put(FIELD_PASSWORD, Password);

		cv.put(FIELD_CHECKVALUE, Checkvalue);
		// Returns the new _id, or -1 if the insert failed.
		long row = db.insert(DATABASE_PASSTABLE, null, cv);

		db.close();
		return row;
	}

	// 修改密码和密码的校验值
	public void update(String Password, String Checkvalue) {
		db = basicDatabaseHelper.getWritableDatabase();
		// Rows are found by check value, and the same check value is written back, so only the
		// password changes. If no row has this check value, nothing is updated.
		String where = FIELD_CHECKVALUE + "=?";
		String[] whereValue = { Checkvalue };
		ContentValues cv = new ContentValues(); // 实例化ContentValues
		cv.put(FIELD_PASSWORD, Password);
		cv.put(FIELD_CHECKVALUE, Checkvalue);
		// The handle stays open in db until close() is called.
		db.update(DATABASE_PASSTABLE, cv, where, whereValue);
	}

	// 删除密码
	public void delete(String Password) {
		db = basicDatabaseHelper.getWritableDatabase();
		// Every row holding this password is removed, not just one.
		String where = FIELD_PASSWORD + "=?";
		String[] whereValue = { Password };
		db.delete(DATABASE_PASSTABLE, where, whereValue);
		db.close();

	}

}
