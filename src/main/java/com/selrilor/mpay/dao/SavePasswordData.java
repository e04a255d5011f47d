/*
 * Keeps user names with a password and a timestamp in the CheckPassword table. selectUser works as
 * an existence check for a name, insert adds a user, and update rewrites a user's row found by
 * name. selectUser, insert and delete close their handle; select and update leave it in db for
 * close().
 */
package com.selrilor.mpay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SavePasswordData {
	// 密码表名称
	private static final String DATABASE_PASSTABLE ="CheckPassword";

	/**
	 * 字段ID
	 */
	private static final String FIELD_ID = "_id";
	/**
	 * 字段为用户名
	 */
	private static final String FIELD_USERNAME = "username";
	/**
	 * 字段为密码
	 */
	private static final String FIELD_PASSWORD = "password";

	private static final String FIELD_TIMEDATA = "timedata";

	
	private SQLiteDatabase db;
	private BasicDatabaseHelper basicDatabaseHelper;

	public SavePasswordData(Context context) {

		basicDatabaseHelper = new BasicDatabaseHelper(context);

	}

	public void close() {
		if (db != null) {
			db.close(); // 关闭连接
		}
	}
	
	//查找所有记录
	public Cursor select() {			//查询所有，并按ID降序排列
		db = basicDatabaseHelper.getReadableDatabase();
		// Orders by _id, so the latest inserted user comes first.
		Cursor cursor = db.query(DATABASE_PASSTABLE, null, null,
								 null, null, null, FIELD_ID+" desc");	
		return cursor;
	}
	
	// 根据用户名查找用户
	public String selectUser(String userName) {
		String user = "";
		// A local handle, closed here; close() does not reach it.
		SQLiteDatabase db = basicDatabaseHelper.getReadableDatabase();
		
			Cursor cursor = db.rawQuery("select "+ FIELD_USERNAME +" from "
				+ "CheckPassword where username=?", new String[] {userName});
			// Returns the name itself when it exists and "" otherwise, so callers compare against
			// "" to test whether the user exists.
			if(cursor.moveToNext()){
				int userindex = cursor.getColumnIndex(FIELD_USERNAME);
				user = cursor.getString(userindex);
			
			}
			cursor.close();
			db.close();
		return user;	
	}

	// 插入一条新记录，参数为用户名，密码和时间
	public long insert(String Username, String Password, long Timedata) {

		db = basicDatabaseHelper.getWritableDatabase();

		ContentValues cv = new ContentValues(); // 实例化ContentValues
		cv.put(FIELD_USERNAME,Username);
		cv.put(FIELD_PASSWORD, Password);
		cv.put(FIELD_TIMEDATA, Timedata);
		// Returns the new _id, or -1 if the insert failed. Nothing here stops a second row with
		// the same user name.
		long row = db.insert(DATABASE_PASSTABLE, null, cv);

		db.close();
		return row;
	}

	// 删除一条记录，参数为id
	public void delete(int id) {

		db = basicDatabaseHelper.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(DATABASE_PASSTABLE, where, whereValue);
		db.close();
	}
	/**
	 * Rewrites every row whose username matches. If the name is absent, nothing is inserted, so
	 * callers must insert first.
	 */
	public void update(String Username, String Password ,long Timedata) {
		
		db = basicDatabaseHelper.getWritableDatabase();
		String where = FIELD_USERNAME + "=?";
		String[] whereValue = { Username };
		ContentValues cv = new ContentValues(); // 实例化ContentValues
		
		cv.put(FIELD_USERNAME,Username);
		cv.put(FIELD_PASSWORD, Password);
		cv.put(FIELD_TIMEDATA, Timedata);

		// The handle stays in db until close() is called.
		db.update(DATABASE_PASSTABLE, cv, where, whereValue);

	}

}
