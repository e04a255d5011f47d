/*
 * Stores the passengers of an order in AirPerson_info, linked to AirIndentInfo only by the shared
 * ao_orderNo text, so one order can have many rows. select and selectAll leave their handle in db
 * for close() after the cursor is read; insert closes its own handle.
 */
package com.selrilor.mpay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class AirPerson_infoData {
	private static final String DATABASE_AIRPERSON_INFO = "AirPerson_info";
	private static final String _ID = "_id";
	private static final String AO_ORDERNO = "ao_orderNo";
	private static final String PI_NAME = "pi_name";
	private static final String PI_IDCODE = "pi_idCode";
	private static final String PI_NUMBER = "pi_Number";

	private SQLiteDatabase db;
	private BasicDatabaseHelper basicDatabaseHelper;

	public AirPerson_infoData(Context context) {

		basicDatabaseHelper = new BasicDatabaseHelper(context);

	}

	public void close() {
		if (db != null) {
			db.close(); // 关闭连接
		}
	}

	// 查找所有记录
	public Cursor select() { // 查询所有，并按ID降序排列
		db = basicDatabaseHelper.getReadableDatabase();
		// Orders by _id, so the most recently inserted passengers come first.
		Cursor cursor = db.query(DATABASE_AIRPERSON_INFO, null, null, null, null, null, _ID + " desc");

		return cursor;
	}

	// 根据orderNo查找相应的name,idcode,number
	public Cursor selectAll(String orderNo) {
		db = basicDatabaseHelper.getReadableDatabase();
		// Returns every passenger stored for the order. An unknown order gives an empty cursor,
		// not null.
		Cursor cursor = db.rawQuery("SELECT " + PI_NAME + "," + PI_IDCODE + "," + PI_NUMBER
										    + " FROM " + DATABASE_AIRPERSON_INFO + " WHERE " + AO_ORDERNO + " =?",
				                    new String[] { orderNo });
		return cursor;
	}

	// 插入一条新记录，参数为键值对
	public long insert(Map<String, String> reqParam) {

		db = basicDatabaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues(); // 实例化ContentValues
		// The map keys are the upper-case constant names; a missing key stores NULL.
		cv.put(AO_ORDERNO, reqParam.get("AO_ORDERNO"));
		cv.put(PI_NAME, reqParam.get("PI_NAME"));
		cv.put(PI_IDCODE, reqParam.get("PI_IDCODE"));
		cv.put(PI_NUMBER, reqParam.get("PI_NUMBER"));
		// Returns the new _id, or -1 if the insert failed; the handle is closed right after.
		long row = db.insert(DATABASE_AIRPERSON_INFO, null, cv);
		db.close();
		return row;
	}

}
