/*
 * Reads and writes agent account rows in the local Userinfo SQLite table, opened through
 * BasicDatabaseHelper. select and selectUserInfo return a live Cursor and leave their handle in
 * db, so the caller closes the cursor and then calls close(). selectUser, selectBindingMobile and
 * binding close their own handle, while insert, update and delete leave theirs for close().
 */
package com.selrilor.mpay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;

public class UserInfoData {
	private BasicDatabaseHelper basicDatabaseHelper;
	/**
	 * Holds the handle from the most recent method that assigns it, and close() closes only this
	 * one; selectBindingMobile uses a local handle instead.
	 */
	private SQLiteDatabase db;

	private static final String DATABASE_USERINFO ="Userinfo";
	private static final String FIELD_ID="_id";
	private static final String FIELD_NAME="name";
	private static final String FIELD_AGENTNUMBER="agentNumber";
	private static final String FIELD_TECOIN="tecoin";
	private static final String FIELD_AECOIN="aecoin";
	private static final String FIELD_INTEGRAL="integral";
	private static final String FIELD_TERMID="termid";
	private static final String FIELD_TIMEDATA="timedata";
	private static final String FIELD_BINDING_MOBILE="bindingmobile";
  
	public UserInfoData(Context context){
		basicDatabaseHelper=new BasicDatabaseHelper(context);
	}
	
	 public void close(){
		 if(db!=null){
			    db.close();
		 }
	}
	 
	 //用户信息列表，按 _id 倒序
	 public Cursor select(){
		 db=basicDatabaseHelper.getReadableDatabase();
		 Cursor cursor=db.query(DATABASE_USERINFO,null,null,null,null,null," _id desc");
		 return cursor;
		 
	 } 
	 /**
	  * Returns the agentNumber itself when a matching row exists and an empty string otherwise, so
	  * callers can use it as an existence check.
	  */
	 public String selectUser(String agentNumber){
		 String num="";
		 db=basicDatabaseHelper.getReadableDatabase();
		 Cursor cursor=db.rawQuery("select agentNumber from Userinfo where agentNumber=?", new String[] {agentNumber});
		 if(cursor.moveToNext()){
			int userindex=cursor.getColumnIndex("agentNumber");
			num=cursor.getString(userindex);
		 }
        cursor.close();
        db.close();
		 return num;
		 
	 } 
	 public Cursor selectUserInfo(String agentNumber){
		 db=basicDatabaseHelper.getReadableDatabase();
		 Cursor cursor=db.rawQuery("select * from Userinfo where agentNumber=?", new String[] {agentNumber});
		 return cursor;
		 
	 }
	 
	 /**
	  * Returns an empty string when no row matches, and getString yields null when the matched row
	  * has no bound mobile.
	  */
	 public String selectBindingMobile(String agentNumber){
		 SQLiteDatabase db=basicDatabaseHelper.getReadableDatabase();
		 String mobile="";
		 Cursor cursor=db.rawQuery("select bindingmobile from Userinfo where agentNumber=?", new String[] {agentNumber});
		 if(cursor.moveToNext()){
			int mobileIndex=cursor.getColumnIndex("bindingmobile");
			mobile=cursor.getString(mobileIndex);
		 }
        cursor.close();
        db.close();
		 return mobile;
		 
	 }
	 
	 
	 public long insert(String agentNumber,String name,String tecoin,String aecoin,String integral,String termid,long Timedata){
		// Parsing aecoin first means a non-numeric value throws before any database work. toString
		// re-renders the value, so "0012.50" is stored as "12.50".
		BigDecimal big=new BigDecimal(aecoin);
		db=basicDatabaseHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("agentNumber", agentNumber);
		cv.put(FIELD_NAME, name);
		cv.put(FIELD_TECOIN, tecoin);
		cv.put(FIELD_AECOIN, big.toString());
		cv.put(FIELD_INTEGRAL, integral);
		cv.put(FIELD_TERMID, termid);
		cv.put(FIELD_TIMEDATA, Timedata);
		 
		// Returns the new row id, or -1 when the insert fails. bindingmobile is left unset here
		// and is filled in later by binding().
		long row=db.insert(DATABASE_USERINFO,null,cv);
		cv.clear();
		 return row;
		 
	}
	
	public void delete(int id){
		db=basicDatabaseHelper.getWritableDatabase();
		String where= FIELD_ID+ "=?";
        String[]  whereValue={Integer.toString(id)};
       	db.delete(DATABASE_USERINFO, where, whereValue);
	}
	
	public void update(String agentNumber,String name,String tecoin,String aecoin,String integral,String termid,long Timedata){
		BigDecimal big=new BigDecimal(aecoin);
        db=basicDatabaseHelper.getWritableDatabase();
		// Matches on agentNumber, so every row with that number is rewritten and nothing is added
		// when no row matches. bindingmobile is not among the values, so a bound mobile survives.
		String where= "agentNumber=?";
        String[]  whereValue={agentNumber};
		ContentValues cv=new ContentValues();
		cv.put("agentNumber", agentNumber);
		cv.put(FIELD_NAME, name);
		cv.put(FIELD_TECOIN, tecoin);
		cv.put(FIELD_AECOIN, big.toString());
		cv.put(FIELD_INTEGRAL, integral);
		cv.put(FIELD_TERMID, termid);
		cv.put(FIELD_TIMEDATA, Timedata);
		db.update(DATABASE_USERINFO, cv, where, whereValue);
		cv.clear();
	}
	
	public boolean binding(String agentNumber,String bindingmobile){
        try{
			db=basicDatabaseHelper.getWritableDatabase();
			String where= "agentNumber=?";
	        String[]  whereValue={agentNumber};
			ContentValues cv=new ContentValues();
			cv.put(FIELD_BINDING_MOBILE, bindingmobile);
			// The count of updated rows is ignored, so true is returned even when no row matches;
			// false comes only from a thrown exception.
			db.update(DATABASE_USERINFO, cv, where, whereValue);
			cv.clear();
			return true;
        }catch(Exception e){
        	e.printStackTrace();
        	return false;
        }finally{
        	db.close();
        }
	}
}
