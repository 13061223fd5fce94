/*
 * Stores chat groups in the SQLite table "chatgroup", with the member list kept as Gson JSON text
 * in the friends column. Each method opens the database, does one statement and closes it in
 * finally. The db field is reassigned on every call. Write methods return -1 when an exception is
 * caught; list queries return null on error but an empty list when nothing matches.
 */
package com.minebex.mpvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.UserGsonBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.UserGsonListTypeToken;

public class ChatGroupDao extends DatabaseHelper {
	private SQLiteDatabase db;
	private Context mcontext;
	public ChatGroupDao(Context ctx, String name) {
		// Every constructor path ends at schema version 1, and onUpgrade is empty, so a schema
		// change needs a new version and upgrade code.
		this(ctx, name, 1);
		this.mcontext = ctx;
	}

	private ChatGroupDao(Context ctx, String name, int database_version) {
		this(ctx, name, null, 1);
		this.mcontext = ctx;
	}

	private ChatGroupDao(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int database_version) {
		super(context, name, null, database_version);
		this.mcontext = context;
	}
	
	private String tablename = "chatgroup";
	private Gson gson = new Gson();

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		String sql = "create table if not exists " + tablename +"("
												   +"id INTEGER PRIMARY KEY AUTOINCREMENT, "
												   +"roomname varchar, "
												   +"roomnickname varchar, "
												   +"friends varchar, "
												   +"updatetime varchar, "
												   +"status varchar)";
		arg0.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	
	public long insertChatGroup(ChatGroup bean){
		long result = -1;
		db = this.getWritableDatabase();
		try {
			ContentValues value = new ContentValues();
			value.put("roomname", bean.getRoomname());
			value.put("roomnickname", bean.getRoomnickname());
			ArrayList<UserGsonBean> userGsonBeans = bean.getUserGsonBeans();
			String userGsonBeansStr = gson.toJson(userGsonBeans);
			value.put("friends", userGsonBeansStr);
			value.put("updatetime", bean.getUpdateTime());
			value.put("status", bean.getStatus());
			// Returns the new row id, or -1 when the insert fails or throws.
			result = db.insert(tablename, "name", value);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
			return result;
	}
	
	/**
	 * Columns are read by position 0 to 5, matching the order in onCreate, so the column order in
	 * the CREATE statement must not change. updatetime is a varchar, so DESC sorts the text, not a
	 * parsed time.
	 */
	public ArrayList<ChatGroup> queryAll(){
		db = this.getReadableDatabase();
		ArrayList<ChatGroup> chatGroups = null;
		try {
			String sql = "select * from "+tablename+" ORDER BY updatetime DESC";
			Cursor cursor = db.rawQuery(sql, null);
			chatGroups = new ArrayList<ChatGroup>();
			if( cursor != null ){
				while( cursor.moveToNext() ){
					ChatGroup chatGroup = new ChatGroup();
					int id = cursor.getInt(0);
					String roomname = cursor.getString(1);
					String roomnickname = cursor.getString(2);
					String friendsStr = cursor.getString(3);
					ArrayList<UserGsonBean> userGsonBeans = gson.fromJson(friendsStr,
											new UserGsonListTypeToken(this).getType());
					String updatetime = cursor.getString(4);
					String status = cursor.getString(5);
					chatGroup.setId(id);
					chatGroup.setRoomname(roomname);
					// A missing or empty nickname falls back to roomname, so callers always get
					// something to show.
					if( roomnickname == null || roomnickname.equals("")){
						chatGroup.setRoomnickname(roomname);
					}else{
						chatGroup.setRoomnickname(roomnickname);
					}
					// A null friends column makes Gson return null; the setter is skipped so the
					// bean keeps its default.
					if( userGsonBeans != null){
						chatGroup.setUserGsonBeans(userGsonBeans);
					}
					chatGroup.setUpdateTime(updatetime);
					chatGroup.setStatus(status);
					chatGroups.add(chatGroup);
				}
			}
			cursor.close();
		} catch (Exception e) {
			chatGroups = null;
		}finally{
			db.close();
		}
		return chatGroups;
	}
	
	/**
	 * Returns an empty list when no row has this id, and null on error or when the stored friends
	 * text is null.
	 */
	public ArrayList<UserGsonBean> queryById(int id){
		db = this.getReadableDatabase();
		ArrayList<UserGsonBean> userGsonBeans = null;
		try {
			String sql = "select * from "+tablename +" where id = "+id;
			Cursor cursor = db.rawQuery(sql, null);
			userGsonBeans = new ArrayList<UserGsonBean>();
			if( cursor != null) {
				if( cursor.moveToNext() ) {
					String friendsStr = cursor.getString(3);
					userGsonBeans = gson.fromJson(friendsStr,
											new UserGsonListTypeToken(this).getType());
				}
				cursor.close();
			}
		} catch (Exception e) {
			userGsonBeans = null;
		}finally{
			db.close();
		}
		return userGsonBeans;
	}
	
	/**
	 * Returns the number of rows changed: 0 when the id does not exist, -1 on error.
	 */
	public int updateUpdateTime( int id , String time){
		db = this.getWritableDatabase();
		int afterId = 0;
		try {
			String[] whereArgs = {Integer.toString(id)};
			ContentValues value = new ContentValues();
			value.put("updatetime", time);
			afterId = db.update(tablename, value, "id=?", whereArgs);
		} catch (Exception e) {
			afterId = -1;
		}finally{
			db.close();
		}
		return afterId;
	}
	
	/**
	 * Returns the id of the first matching row when several share a roomname, and -1 when none
	 * match. roomname is bound as an argument rather than joined into the SQL.
	 */
	public int queryIdByRoomName( String roomname ){
		db = this.getReadableDatabase();
		int id = -1;
		try {
			String sql = "select id from " + tablename + " where roomname = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{roomname});
			if( cursor != null) {
				if( cursor.moveToNext() ) {
					id = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			id = -1;
		}
		return id;
	}
	
	public int updateFriends( int id , ArrayList<UserGsonBean> userGsonBeans ){
		db = this.getWritableDatabase();
		int afterId = 0;
		try {
			String[] whereArgs = {Integer.toString(id)};
			String userGsonBeansStr = gson.toJson(userGsonBeans);
			ContentValues values = new ContentValues();
			values.put("friends", userGsonBeansStr);
			afterId = db.update(tablename, values, "id=?", whereArgs);
		} catch (Exception e) {
			afterId = -1;
		}finally{
			db.close();
		}
		return afterId;
	}
	
	
	public int updateRoomNickname(int id , String roomnickname){
		db = this.getWritableDatabase();
		int afterId = 0;
		try {
			String[] whereArgs = {Integer.toString(id)};
			ContentValues values = new ContentValues();
			values.put("roomnickname", roomnickname);
			afterId = db.update(tablename, values, "id=?", whereArgs);
		} catch (Exception e) {
			afterId = -1;
		}finally{
			db.close();
		}
		return afterId;
	}
	
	public int deleteById(String id){
		db = this.getWritableDatabase();
		int num = -1;
		try {
			num = db.delete(tablename, "id=?", new String[]{id});
		} catch (Exception e) {
			num = -1;
		}finally{
			db.close();
		}
		return num;
	}
	
	/**
	 * Reads the AUTOINCREMENT counter that SQLite keeps in sqlite_sequence. Before the first
	 * insert there is no row, so getInt throws and the method returns -1. The counter is not
	 * lowered by deletes, so the value may belong to a row that no longer exists.
	 */
	public int lastInsertId(){
		db = this.getReadableDatabase();
		int id = -1;
		try {
			Cursor cursor = db.rawQuery("select seq from sqlite_sequence where name = ?", new String[]{tablename});
			cursor.moveToFirst();
			id = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			id = -1;
		}finally{
			db.close();
		}
		return id;
	}
	
	public void deleteAll(){
		db = this.getWritableDatabase();
		try {
			// Deletes rows but leaves the sqlite_sequence counter alone, so new ids keep rising
			// after this.
			String sql = "delete from "+tablename;
			db.execSQL(sql);
		} catch (Exception e) {
		}finally{
			db.close();
		}
	}
}
