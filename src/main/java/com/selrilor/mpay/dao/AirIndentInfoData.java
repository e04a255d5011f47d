/*
 * Reads and writes rows of the AirIndentInfo table, one row per ticket order, found by its order
 * number. Every method asks BasicDatabaseHelper for a database handle when it runs. The lookups
 * that return one String, and insert and delete, close their handle before returning. The Cursor
 * queries and update keep the handle in the db field, so the caller reads the cursor, closes it,
 * and then calls close(). The next Cursor query replaces db, so close() should follow each one.
 */
package com.selrilor.mpay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class AirIndentInfoData {
	/**
	 * Table and column names must match the CREATE statement in BasicDatabaseHelper.onCreate.
	 */
	private static final String DATABASE_AIRINDENTINFO = "AirIndentInfo";
	/**
	 * These are the column names in SQL. insert looks up its map with the upper-case constant
	 * names instead, for example "AO_ORDERNO", not "ao_orderNo".
	 */
	private static final String AO_ID = "ao_id";
	private static final String AO_REQDATETIME = "ao_reqDateTime";
	private static final String AO_SERIALNUMBER = "ao_serialNumber";
	private static final String AO_TERMID = "ao_termid";
	private static final String AO_STATUS = "ao_status";
	private static final String AO_ORDERNO = "ao_orderNo";
	private static final String AO_TICKETTYPE = "ao_ticketType";
	private static final String AO_BEGINCODE = "ao_beginCode";
	private static final String AO_ENDCODE = "ao_endCode";
	private static final String AO_OILFREE = "ao_oilFree";
	private static final String AO_TAXPRICE = "ao_taxPrice";
	private static final String AO_CARRIER = "ao_carrier";
	private static final String AO_FLYOFFDATE = "ao_flyOffDate";
	private static final String AO_FLIGHTCODE = "ao_flightCode";
	private static final String AO_BEGINTIME = "ao_beginTime";
	private static final String AO_ENDTIME = "ao_endTime";
	private static final String AO_REBATE = "ao_rebate";
	private static final String AO_AIRTYPE = "ao_airType";
	private static final String AO_TICKETFREE = "ao_ticketFree";
	private static final String AO_RTR_CARRIER = "ao_rtr_carrier";
	private static final String AO_RTRFLYOFFDATE = "ao_rtrFlyOffDate";
	private static final String AO_RTRFLIGHTCODE = "ao_rtrFlightCode";
	private static final String AO_RTRBEGINCODE = "ao_rtrBeginCode";
	private static final String AO_RTRENDTIME = "ao_rtrEndTime";
	private static final String AO_RTRREBATE = "ao_rtrRebate";
	private static final String AO_RTRAIRTYPE = "ao_rtrAirType";
	private static final String AO_RTRTICKETFREE = "ao_rtrTicketFree";
	private static final String AO_CODE = "ao_code";
	private static final String AO_ADDTIME = "ao_addTime";

	/**
	 * Holds the handle from the latest method that assigns it; close() only reaches this one.
	 */
	private SQLiteDatabase db;
	private BasicDatabaseHelper basicDatabaseHelper;
	/**
	 * Set and read only through the accessors below; select(int) takes its row limit as an
	 * argument rather than from this field.
	 */
	private int pageSize;

	public AirIndentInfoData(Context context) {

		// Only the helper is built here; no database is opened until the first query or write.
		basicDatabaseHelper = new BasicDatabaseHelper(context);

	}

	public void close() {
		// The null check lets close() run before any query has opened a handle.
		if (db != null) {
			db.close(); // 关闭连接
		}
	}

	// 查找所有记录
	public Cursor select() { // 查询所有，并按时间降序排列
		db = basicDatabaseHelper.getReadableDatabase();
		// Null columns means all columns. ao_addTime is varchar, so "desc" sorts the text, and it
		// only matches time order if every stored time has the same fixed-width format.
		Cursor cursor = db.query(DATABASE_AIRINDENTINFO, null, null, null, null, null, AO_ADDTIME+ " desc");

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
		// The limit is passed as text and no offset is given, so every call starts at the newest
		// row: pageSize 20 returns rows 1 to 20, never 21 to 40.
		Cursor cursor = db.query(DATABASE_AIRINDENTINFO, null, null, null, null, null, AO_ADDTIME+ " desc",String.valueOf(pageSize));

		return cursor;
	}
	
	// 根据orderNo查找add_time
	public String selectAddTime(String orderNo) {
		// Returned as-is when no row has this order number, so callers see "" rather than null.
		String addTime="";
		// This local handle hides the db field, so it is closed here and close() never sees it.
		SQLiteDatabase db = basicDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT "
				+ AO_ADDTIME + " FROM " + DATABASE_AIRINDENTINFO + " WHERE " + AO_ORDERNO +" =?", new String[] {orderNo});
		// Only the first matching row is read; with no ORDER BY, which duplicate wins is up to
		// SQLite.
		if (cursor.moveToNext()) {
			int info = cursor.getColumnIndex(AO_ADDTIME);
			 addTime = cursor.getString(info);
		}
		cursor.close();
		db.close();
		return addTime;
	}
	
	// 根据orderNo查找订单信息
	public Cursor selectAll(String orderNo) { 
		db = basicDatabaseHelper.getReadableDatabase();
		// Every column except ao_id and ao_addTime is selected, so callers must look up columns by
		// name. The handle stays open in db until close().
		Cursor cursor = db.rawQuery("SELECT " + AO_REQDATETIME + "," + AO_SERIALNUMBER + ","

				+ AO_TERMID + "," + AO_STATUS + "," + AO_ORDERNO + "," + AO_TICKETTYPE + "," + AO_BEGINCODE + ","

				+ AO_ENDCODE + "," + AO_OILFREE + "," + AO_TAXPRICE + "," + AO_CARRIER + "," + AO_FLYOFFDATE + ","

				+ AO_FLIGHTCODE + "," + AO_BEGINTIME + "," + AO_ENDTIME + "," + AO_REBATE + "," + AO_AIRTYPE + ","

				+ AO_TICKETFREE + ","

				+ AO_RTR_CARRIER + "," + AO_RTRFLYOFFDATE + "," + AO_RTRFLIGHTCODE + "," + AO_RTRBEGINCODE + ","

				+ AO_RTRENDTIME + "," + AO_RTRREBATE + "," + AO_RTRAIRTYPE + "," + AO_RTRTICKETFREE + ","

				+ AO_CODE + " FROM " + DATABASE_AIRINDENTINFO + " WHERE " + AO_ORDERNO +" =?", new String[] {orderNo});
		return cursor;
	}

	// 根据机场代码查找相应的机场名称
	public String selectCity(String Citycode) {
		// Reads the Aircitydata table rather than this class's table. An unknown airport code
		// gives "".
		String apName = "";
		SQLiteDatabase db = basicDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT "
				+ "AP_NAME FROM " + "Aircitydata WHERE AP_CODE =?", new String[] {Citycode});
		if (cursor.moveToNext()) {
			int nameIndex = cursor.getColumnIndex("AP_NAME");
			apName = cursor.getString(nameIndex);
		}
		cursor.close();
		db.close();
		return apName;
	}

	// 根据orderNo查找status
	public String selectStatus(String orderNo) {
		String status="";
		SQLiteDatabase db = basicDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT "
				+ AO_STATUS + " FROM " + DATABASE_AIRINDENTINFO + " WHERE " + AO_ORDERNO +" =?", new String[] {orderNo});
		if (cursor.moveToNext()) {
			int info = cursor.getColumnIndex(AO_STATUS);
			status = cursor.getString(info);
		}
		cursor.close();
		db.close();
		return status;
	}
	// 插入一条新记录，参数为键值对
	public long insert(Map<String, String> reqParam) {

		// Closed again before returning, so no cursor may be reading from the db field's previous
		// handle.
		db = basicDatabaseHelper.getWritableDatabase();

		ContentValues cv = new ContentValues(); // 实例化ContentValues
		// A missing key gives null, which ContentValues stores as SQL NULL instead of failing.
		cv.put(AO_REQDATETIME, reqParam.get("AO_REQDATETIME"));
		cv.put(AO_SERIALNUMBER, reqParam.get("AO_SERIALNUMBER"));
		cv.put(AO_TERMID, reqParam.get("AO_TERMID"));
		cv.put(AO_STATUS, reqParam.get("AO_STATUS"));
		cv.put(AO_ORDERNO, reqParam.get("AO_ORDERNO"));
		cv.put(AO_TICKETTYPE, reqParam.get("AO_TICKETTYPE"));
		cv.put(AO_BEGINCODE, reqParam.get("AO_BEGINCODE"));
		cv.put(AO_ENDCODE, reqParam.get("AO_ENDCODE"));
		cv.put(AO_OILFREE, reqParam.get("AO_OILFREE"));
		cv.put(AO_TAXPRICE, reqParam.get("AO_TAXPRICE"));
		cv.put(AO_CARRIER, reqParam.get("AO_CARRIER"));
		cv.put(AO_FLYOFFDATE, reqParam.get("AO_FLYOFFDATE"));
		cv.put(AO_FLIGHTCODE, reqParam.get("AO_FLIGHTCODE"));
		cv.put(AO_BEGINTIME, reqParam.get("AO_BEGINTIME"));
		cv.put(AO_ENDTIME, reqParam.get("AO_ENDTIME"));
		cv.put(AO_REBATE, reqParam.get("AO_REBATE"));
		cv.put(AO_AIRTYPE, reqParam.get("AO_AIRTYPE"));
		cv.put(AO_TICKETFREE, reqParam.get("AO_TICKETFREE"));
		cv.put(AO_RTR_CARRIER, reqParam.get("AO_RTR_CARRIER"));
		cv.put(AO_RTRFLYOFFDATE, reqParam.get("AO_RTRFLYOFFDATE"));
		cv.put(AO_RTRFLIGHTCODE, reqParam.get("AO_RTRFLIGHTCODE"));
		cv.put(AO_RTRBEGINCODE, reqParam.get("AO_RTRBEGINCODE"));
		cv.put(AO_RTRENDTIME, reqParam.get("AO_RTRENDTIME"));
		cv.put(AO_RTRREBATE, reqParam.get("AO_RTRREBATE"));
		cv.put(AO_RTRAIRTYPE, reqParam.get("AO_RTRAIRTYPE"));
		cv.put(AO_RTRTICKETFREE, reqParam.get("AO_RTRTICKETFREE"));
		cv.put(AO_CODE, reqParam.get("AO_CODE"));
		
		// The caller supplies this value; it is the sort key for both select methods.
		cv.put(AO_ADDTIME, reqParam.get("AO_ADDTIME"));

		// SQLiteDatabase.insert returns the new ao_id, or -1 if the insert failed.
		long row = db.insert(DATABASE_AIRINDENTINFO, null, cv);

		db.close();
		return row;
	}

	// 删除一条记录，参数为id
	public void delete(int id) {

		db = basicDatabaseHelper.getWritableDatabase();
		// Deletes by the autoincrement ao_id, not by order number.
		String where = AO_ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(DATABASE_AIRINDENTINFO, where, whereValue);
		db.close();
	}

	// 修改一条记录，参数为状态、订单号和code
	public void update(String ao_status, String ao_orderNo, String ao_code) {

		// Every row with this order number gets the new status and code; the other columns are
		// untouched. The handle stays in db until close().
		db = basicDatabaseHelper.getWritableDatabase();
		String where = AO_ORDERNO + "=?";
		String[] whereValue = { ao_orderNo };
		ContentValues cv = new ContentValues(); // 实例化ContentValues
		cv.put(AO_STATUS, ao_status);
		cv.put(AO_CODE , ao_code);

		db.update(DATABASE_AIRINDENTINFO, cv, where, whereValue);
		cv.clear();
	}

}
