/*
 * Defines the schema of the single Database.db file that every DAO class in this package opens,
 * each through its own instance of this helper. SQLiteOpenHelper calls onCreate the first time the
 * file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION. Upgrading
 * drops all seven tables and rebuilds them, so every stored row is lost on an upgrade.
 */
package com.selrilor.mpay.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BasicDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * 数据库名称
	 */
	private static final String DATABASE_NAME = "Database.db";

	public BasicDatabaseHelper(Context context) {
		// A null factory makes SQLite use its default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建用户密码表
		String DATABASE_CREATE_TABLE = "Create table CheckPassword(_id integer primary key autoincrement," + "username varchar(11),password varchar(6),timedata long"
				+ ")";
		db.execSQL(DATABASE_CREATE_TABLE);

		// 创建用户个人信息表
		String DATABASE_CREATE_USERINFO = "Create table Userinfo(_id integer primary key autoincrement,"
				+ "agentNumber varchar(11),name varchar(20),tecoin varchar(20),aecoin varchar(20),integral varchar(20),termid varchar(20)," + "bindingmobile varchar(11),timedata long"
				+ ")";
		db.execSQL(DATABASE_CREATE_USERINFO);

		// 创建机场相应信息表
		String DATABASE_CREATE_AIRCITYDATA = "Create table Aircitydata(_id integer primary key autoincrement,AP_CODE varchar(50),"
				+ "AP_E_NAME varchar(50),AP_NAME varchar(50),CITY_CODE varchar(50),CITY_NAME varchar(50),CITY_PINYIN varchar(50)," + "HOTCITY varchar(50),AREANUMBER varchar(50)" + ")";
		db.execSQL(DATABASE_CREATE_AIRCITYDATA);

		// 创建生成订单记录表
		String DATABASE_CREATE_AIR_RESULT = "Create table AirIndentInfo(ao_id integer primary key autoincrement,ao_reqDateTime varchar(50),"
				+ "ao_serialNumber varchar(50),ao_termid varchar(50),ao_status varchar(50),ao_orderNo varchar(50),ao_ticketType varchar(50)," + "ao_beginCode varchar(50),ao_endCode varchar(50),ao_oilFree varchar(50),ao_taxPrice varchar(50),ao_carrier varchar(50)," + "ao_flyOffDate varchar(50),ao_flightCode varchar(50),ao_beginTime varchar(50),ao_endTime varchar(50)," + "ao_rebate varchar(50),ao_airType varchar(50),ao_ticketFree varchar(50)," + "ao_rtr_carrier varchar(50),ao_rtrFlyOffDate varchar(50),ao_rtrFlightCode varchar(50),ao_rtrBeginCode varchar(50)" + ",ao_rtrEndTime varchar(50),ao_rtrRebate varchar(50),ao_rtrAirType varchar(50),ao_rtrTicketFree varchar(50)," + "ao_code varchar(50),ao_addTime varchar(50)"
				+ ")";
		db.execSQL(DATABASE_CREATE_AIR_RESULT);
		// 创建相应联系人订单的信息表
		String DATABASE_CREATE_AIR_PERSON_INFO = "Create table AirPerson_info(_id integer primary key autoincrement,ao_orderNo "
				+ "varchar(20),pi_name varchar(20),pi_idCode varchar(18),pi_Number varchar(11))";
		db.execSQL(DATABASE_CREATE_AIR_PERSON_INFO);
		// 创建SD卡的密码校验表
		String DATABASE_CREATE_CHECKSDPASSWORD = "Create table CheckSDPassword(_id integer primary key autoincrement,password varchar(8),checkvalue varchar(8))";
		db.execSQL(DATABASE_CREATE_CHECKSDPASSWORD);
				// 创建流水记录表
		String DATABASE_CREATE_RECORD = "Create table Record(_id integer primary key autoincrement,re_event varchar(50),"
				+ "re_sum varchar(50),re_time varchar(50),re_status varchar(50),re_writeTime varchar(50)" + ")";
		db.execSQL(DATABASE_CREATE_RECORD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables have no foreign keys, so the drop order does not matter; IF EXISTS lets this
		// run even when a table is missing.
		db.execSQL("DROP TABLE IF EXISTS " + "CheckPassword");
		db.execSQL("DROP TABLE IF EXISTS " + "Userinfo");
		db.execSQL("DROP TABLE IF EXISTS " + "Aircitydata");
		db.execSQL("DROP TABLE IF EXISTS " + "AirIndentInfo");
		db.execSQL("DROP TABLE IF EXISTS " + "AirPerson_info");
		db.execSQL("DROP TABLE IF EXISTS " + "CheckSDPassword");
		db.execSQL("DROP TABLE IF EXISTS " + "Record");
		// Rebuilding through onCreate keeps one definition of the schema for new and upgraded
		// databases.
		onCreate(db);
	}

}
