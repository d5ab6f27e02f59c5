/*
 * SQLite helper holding payment orders as rows of transaction id, signed data and encrypted data
 * in one table. getInstace returns a single shared instance. Rows are added with insert, all read
 * back as maps by queryData, and removed per transaction id or all at once. The schema is created
 * at version 1, and onUpgrade does nothing.
 */
package com.android.upay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.upay.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 在线支付使用sqlite存储订单信息
 * 
 */
public class PaymentData extends SQLiteOpenHelper {

	/**
	 * Built from the first context passed to getInstace and reused afterwards.
	 */
	public static PaymentData paydb = null;
	
	private static String name = "payData";
	private static int version = 1;
	private String TABLE_PAY = "storePay";
	private String COL_TRANSID = "transId";	//订单id
	private String COL_SIGNED = "signedData";	//订单的签名数据
	private String COL_ENCRYPTED = "encryptedData";		//订单的加密数据
	

    private PaymentData(Context context) {
            super(context, name, null, version);
    }
    
    public static PaymentData getInstace(Context context) {
        if (null == paydb) {
            paydb = new PaymentData(context);
        }
        return paydb;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the varchar lengths. NOT NULL makes an insert with a null value
		// fail, and SQLiteDatabase.insert reports that by returning -1 rather than throwing.
		String sql = "create table " + TABLE_PAY 
				+ "(id integer primary key autoincrement, " 
				+ COL_TRANSID  + " varchar(200) NOT NULL," 
				+ COL_SIGNED + " varchar(200000) NOT NULL," 
				+ COL_ENCRYPTED + " varchar(200000) NOT NULL )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void insert(String transId, String signedData, String encryptedData) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COL_TRANSID, transId);
		values.put(COL_SIGNED, signedData);
		values.put(COL_ENCRYPTED, encryptedData);
		// No uniqueness is enforced on transId, so inserting the same id twice stores two rows.
		db.insert(TABLE_PAY, null, values);
	}
	
	public Cursor queryAll() {
		SQLiteDatabase db = getReadableDatabase();
		// The caller owns the returned cursor and must close it; queryData does so after reading.
		Cursor cursor = db.rawQuery("select * from " + TABLE_PAY, null);
		
		return cursor;
	}

	
	/**
	 * Each map is keyed by the Constants HTTP names rather than column names. An empty table
	 * yields an empty list.
	 */
	public ArrayList<HashMap<String, String>> queryData() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String transId = cursor.getString(cursor.getColumnIndex(COL_TRANSID));
				String signed = cursor.getString(cursor.getColumnIndex(COL_SIGNED));
				String encrypted = cursor.getString(cursor.getColumnIndex(COL_ENCRYPTED));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Constants.HTTP_TRANSID, transId);
				map.put(Constants.HTTP_SIGN_DATA, signed);
				map.put(Constants.HTTP_ENCRY_DATA, encrypted);
				
				list.add(map);
			}
			cursor.close();
			return list;
		}
		return list;
	}

	public void del(String transId) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with this transaction id, including duplicates.
		db.delete(TABLE_PAY, "transId=?", new String[]{transId});
	}
	
	public void delAll() {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes all rows.
		db.delete(TABLE_PAY, null, null);
	}

	
}
