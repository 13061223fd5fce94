/*
 * Keeps a local copy of contacts in the SQLite table "friendslist" (name, number, photo). Each
 * method opens the database and closes it in finally. Insert returns the row id or -1, queryAll
 * returns every row or null on error, and deletes work on the whole table or on one number.
 */
package com.minebex.mpvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minebex.mpvideo.bean.MobileContact;

import java.util.ArrayList;

public class FriendsListDao extends DatabaseHelper {
	private SQLiteDatabase db;
	private Context mcontext;
	public FriendsListDao(Context ctx, String name) {
		this(ctx, name, 1);
		this.mcontext = ctx;
	}

	private FriendsListDao(Context ctx, String name, int database_version) {
		this(ctx, name, null, 1);
		this.mcontext = ctx;
	}

	private FriendsListDao(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int database_version) {
		super(context, name, null, database_version);
		this.mcontext = context;
	}
	
	private String tablename = "friendslist";

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		String sql = null;
		try {
			// Errors while creating the table are printed and swallowed, so later queries on a
			// missing table fail inside their own catch blocks.
			sql = "create table if not exists "+tablename +" ("
												+"id INTEGER PRIMARY KEY AUTOINCREMENT, "
												+"friendname varchar, "
												+"friendnum varchar, "
												+"friendphoto varchar)";
			arg0.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	
	public long insertContact(MobileContact mc){
		long result = -1;
		db = this.getWritableDatabase();
		try {
			ContentValues value = new ContentValues();
			value.put("friendname", mc.getMobileContactName());
			value.put("friendnum", mc.getMobileContactNum());
			value.put("friendphoto", mc.getMobileContactPhoto());
			result = db.insert(tablename, "name", value);
		} catch (Exception e) {
			result = -1;
		}finally{
			db.close();
		}
		return result;
	}
	
	/**
	 * Rows come back with no ORDER BY, and the id column is read but not stored in the beans.
	 */
	public ArrayList<MobileContact> queryAll(){
		db = this.getReadableDatabase();
		ArrayList<MobileContact> mcs = null;
		try {
			String sql = "select * from "+tablename;
			Cursor cursor = db.rawQuery(sql, null);
			mcs = new ArrayList<MobileContact>();
			if( cursor != null ){
				while( cursor.moveToNext() ){
					MobileContact mc = new MobileContact();
					cursor.getInt(0);
					String friendname = cursor.getString(1);
					String friendnum = cursor.getString(2);
					String friendphoto = cursor.getString(3);
					mc.setMobileContactName(friendname);
					mc.setMobileContactNum(friendnum);
					mc.setMobileContactPhoto(friendphoto);
					mcs.add(mc);
				}
			}
			cursor.close();
		} catch (Exception e) {
			mcs = null;
		}finally{
			db.close();
		}
		return mcs;
	}
	
	public void deleteAll(){
		db = this.getWritableDatabase();
		try {
			String sql = "delete from "+tablename;
			db.execSQL(sql);
		} catch (Exception e) {
		}finally{
			db.close();
		}
	}
	
	/**
	 * Removes every row with this number, since nothing makes friendnum unique. Returns the count
	 * removed: 0 if none match, -1 on error.
	 */
	public int deleteByFriendNum(String friendNum){
		int num = -1;
		db = this.getWritableDatabase();
		try {
			num = db.delete(tablename, "friendnum=?", new String[]{friendNum});
		} catch (Exception e) {
			num = -1;
		}finally{
			db.close();
		}
		return num;
	}
}
