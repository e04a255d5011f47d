/*
 * Stores transaction records in the Record table, one row per event with amount, time, status and
 * write time. Events are found by their re_event text. The single-value lookups and insert close
 * their handle before returning. select, selectRecord and delete leave theirs in the db field, so
 * callers must call close() afterwards.
 */
package com.selrilor.mpay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * 用户流水记录表
 */
public class RecordData {
	// 流水记录表名称
	private static final String DATABASE_RECORD = "Record";
	/**
	 * 字段ID
	 */
	private static final String FIELD_ID = "_id";
	/**
	 * 字段为流水记录事件
	 */
	private static final String FIELD_EVENT = "re_event";
	/**
	 * 字段为流水记录事件发生的金额数
	 */
	private static final String FIELD_SUM = "re_sum";
	/**
	 * 字段为流水记录事件发生的时间
	 */
	private static final String FIELD_TIME = "re_time";
	/**
	 * 字段为流水记录事件发生的状态
	 */
	private static final String FIELD_STATUS = "re_status";
	/**
	 * 字段为流水记录的写入时间
	 */
	private static final String FIELD_WRITETIME = "re_writeTime";


	/**
	 * selectTime and selectStatus assign this field and then close it themselves.
	 */
	private SQLiteDatabase db;
	private BasicDatabaseHelper basicDatabaseHelper;
	/**
	 * Only read and written through the accessors; select(int) uses its own argument.
	 */
	private int pageSize;

	public RecordData(Context context) {

		basicDatabaseHelper = new BasicDatabaseHelper(context);

	}

	public void close() {
		if (db != null) {
			db.close(); // 关闭连接
		}
	}

	// 查找所有记录
	public Cursor select() { // 查询所有，并按时间降序排列
		db = basicDatabaseHelper.getReadableDatabase();
		// re_time is varchar, so "desc" sorts the text. Newest first only holds if all times share
		// one fixed-width format.
		Cursor cursor = db.query(DATABASE_RECORD, null, null, null, null, null, FIELD_TIME + " desc");
		return cursor;
	}
	public int  getPageSize(){
		return this.pageSize;
	}
	public void setPageSize(int pagesize){
		this.pageSize = pagesize;
	}
	// 分页查找所有记录
	public Cursor select(int pageSize) {// 查询所有，并按时间降序排列
		db = basicDatabaseHelper.getReadableDatabase();
		// No offset is given: pageSize 10 always returns the 10 rows with the highest re_time
		// text.
		Cursor cursor = db.query(DATABASE_RECORD, null, null, null, null, null, FIELD_TIME+ " desc",String.valueOf(pageSize) );
		return cursor;
	}	

	// 根据事件查找时间
	public String selectTime(String event) {
		String time = "";
		db = basicDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select re_time from " + "Record where re_event=?", new String[] { event });
		// If several rows share the event, only the first one SQLite returns is read. No match
		// gives "".
		if (cursor.moveToNext()) {
			int ti = cursor.getColumnIndex("re_time");
			time = cursor.getString(ti);
		}
		cursor.close();
		db.close();
		return time;
	}

	// 根据事件查找相应的流水记录
	public Cursor selectRecord(String event) {
		db = basicDatabaseHelper.getReadableDatabase();
		// Returns every matching row with all columns except _id. The caller closes the cursor and
		// then calls close().
		Cursor cursor = db.rawQuery("select " + FIELD_EVENT + "," + FIELD_SUM + "," + FIELD_TIME + "," + FIELD_STATUS + ","+FIELD_WRITETIME +" from Record where re_event  =?",
				new String[] { event });
		return cursor;
	}

	// 根据事件查找状态
	public String selectStatus(String event) {
		db = basicDatabaseHelper.getReadableDatabase();
		String status = "";
		Cursor cursor = db.rawQuery("select re_status from " + "Record where re_event=?", new String[] { event });
		if (cursor.moveToNext()) {
			int statu = cursor.getColumnIndex("re_status");
			status = cursor.getString(statu);
		}
		cursor.close();
		db.close();
		return status;
	}

	// 插入一条新流水记录
	public long insert(Map<String, String> map) {

		db = basicDatabaseHelper.getWritableDatabase();

		ContentValues cv = new ContentValues(); // 实例化ContentValues
		// Map keys are the constant names, such as "FIELD_EVENT"; missing keys store NULL.
		cv.put(FIELD_EVENT, map.get("FIELD_EVENT"));
		cv.put(FIELD_SUM, map.get("FIELD_SUM"));
		cv.put(FIELD_STATUS, map.get("FIELD_STATUS"));
		cv.put(FIELD_TIME, map.get("FIELD_TIME"));
		cv.put(FIELD_WRITETIME, map.get("FIELD_WRITETIME"));
		// Returns the new _id, or -1 if the insert failed.
		long row = db.insert(DATABASE_RECORD, null, cv);

		db.close();
		return row;
	}

	// 删除一条记录，参数为id
	public void delete(int id) {

		db = basicDatabaseHelper.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		// Deletes by _id. The handle stays in db until close().
		db.delete(DATABASE_RECORD, where, whereValue);
	}
}
