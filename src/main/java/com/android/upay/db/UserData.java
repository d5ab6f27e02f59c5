/*
 * Keeps login records in one SQLite table through SQLiteOpenHelper. The table is built the first
 * time the database opens. The insert, query, delete and update helpers each fetch the database
 * themselves and pass the caller's ContentValues and where clauses straight through, so callers
 * build both from the public column names.
 */
package com.android.upay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 用户信息表: the users that logged in on this device, one row per user id (DbTool
 * deletes a user's old row before it inserts the new one).
 */
public class UserData extends SQLiteOpenHelper {

	private static String name = "userData";
	/**
	 * SQLiteOpenHelper compares this with the version stored on the device; a higher value makes
	 * it call onUpgrade instead of onCreate.
	 */
	private static int version = 1;
	private static final String TABLE_USER = "userInfor";
	public static final String COL_TOKEN = "accessToken";
	public static final String COL_UERRTYPE = "userType";
	public static final String COL_USERNAME = "username";
	public static final String COL_USERID = "userId";
	public static final String COL_DEVID = "deviceId";
	public static final String COL_SOURCE = "source";
	public static final String COL_THIRD_LOGIN = "thirdServiceName";

	public UserData(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the varchar lengths, so longer values are stored whole. The id
		// column fills itself in on each insert.
		String sql = "create table " + TABLE_USER
				+ "(id integer primary key autoincrement, "
				+ COL_TOKEN + " varchar(200), "
				+ COL_UERRTYPE + " varchar(20), "
				+ COL_USERNAME + " varchar(200), "
				+ COL_USERID + " varchar(200), "
				+ COL_DEVID + " varchar(200), "
				+ COL_SOURCE + " varchar(200), "
				+ COL_THIRD_LOGIN + " varchar(200) )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void insert(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// With a null nullColumnHack, an empty ContentValues makes the insert fail. The row id, or
		// -1, that insert returns is not passed on.
		db.insert(TABLE_USER, null, values);
	}

	/**
	 * Each row as a map from column name to value; a null selection gives every user.
	 */
	public ArrayList<HashMap<String, String>> query(String selection, String[] selectionArgs) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		// A null column list selects every column, so each map also holds the generated id.
		Cursor cursor = db.query(TABLE_USER, null, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString turns the integer id into text, so every value comes back as a String.
				map.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}

	public void deleteUserRecoder(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// A null whereClause deletes every row.
		db.delete(TABLE_USER, whereClause, whereArgs);
	}

	/**
	 * The number of rows changed.
	 */
	public int udateUserInfor(String whereClause, String[] whereArgs, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		return db.update(TABLE_USER, values, whereClause, whereArgs);
	}
}
