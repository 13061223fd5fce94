/*
 * Stores detail records in the SQLite table "chatgroupdetail", each tied to a parent through the
 * integer recordid. Rows are inserted one at a time and read back by recordid. Every method opens
 * the database and closes it in finally. Errors give -1 from insert, null from the query, and are
 * ignored by deleteAll.
 */
package com.minebex.mpvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ChatGroupDetailDao extends DatabaseHelper {
	private SQLiteDatabase db;
	private Context mcontext;
	public ChatGroupDetailDao(Context ctx, String name) {
		this(ctx, name, 1);
		this.mcontext = ctx;
	}

	private ChatGroupDetailDao(Context ctx, String name, int database_version) {
		this(ctx, name, null, 1);
		this.mcontext = ctx;
	}

	private ChatGroupDetailDao(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int database_version) {
		super(context, name, null, database_version);
		this.mcontext = context;
	}
	
	private String tablename = "chatgroupdetail";
	private Gson gson = new Gson();
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		String sql = "create table if not exists " + tablename +"("
												   +"id INTEGER PRIMARY KEY AUTOINCREMENT, "
												   +"recordid int, "
												   +"createtime varchar, "
												   +"endtime varchar, "
												   +"status varchar, "
												   +"extras varchar)";
		arg0.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	
	public long insertDetail(ChatGroupDetail bean){
		long result = -1;
		db = this.getWritableDatabase();
		try {
			ContentValues value = new ContentValues();
			value.put("recordid", bean.getRecordid());
			value.put("createtime", bean.getCreatetime());
			value.put("endtime", bean.getEndtime());
			value.put("status", bean.getStatus());
			value.put("extras", bean.getExtras());
			// Returns the new row id, or -1 if the insert fails or throws.
			result = db.insert(tablename, null, value);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return result;
	}
	
	/**
	 * recordId is an int joined into the SQL text. Columns are read by position in the order from
	 * onCreate. createtime is text, so DESC sorts the strings. Returns an empty list when nothing
	 * matches and null on error.
	 */
	public ArrayList<ChatGroupDetail> queryByRecordId(int recordId){
		db = this.getReadableDatabase();
		ArrayList<ChatGroupDetail> all = null;
		try {
			String sql = "select * from "+tablename + " where recordid="+recordId + " ORDER BY createtime DESC";
			Cursor cursor = db.rawQuery(sql, null);
			all = new ArrayList<ChatGroupDetail>();
			if( cursor != null ){
				while( cursor.moveToNext() ){
					ChatGroupDetail bean = new ChatGroupDetail();
					int id = cursor.getInt(0);
					int recordid = cursor.getInt(1);
					String createtime = cursor.getString(2);
					String endtime = cursor.getString(3);
					String status = cursor.getString(4);
					String extras = cursor.getString(5);
					bean.setId(id);
					bean.setRecordid(recordid);
					bean.setCreatetime(createtime);
					bean.setEndtime(endtime);
					bean.setStatus(status);
					bean.setExtras(extras);
					all.add(bean);
				}
			}
			cursor.close();
		} catch (Exception e) {
			all = null;
		}finally{
			db.close();
		}
		return all;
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
}
