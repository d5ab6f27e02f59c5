/*
 * Static access to user records through one lazily created UserData shared by every method.
 * insterUserData maps login JSON fields to table columns and updates the cached user name and
 * third-party service name. It then replaces that user's row on a background thread.
 * insterThirdUser first copies the third-party name into the user-name key, then delegates.
 */
package com.android.upay.db;

import android.content.ContentValues;
import android.content.Context;

import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.UQUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DbTool {
	/**
	 * Created from whichever context first reaches a method and reused by all later calls.
	 */
	public static   UserData data=null;//利用该对象进行用户信息的增删查改

	/**
	 * 对用户表中的用户信息进行插入
	 * 该方法暂时用于普通用户的插入
	 * @param context
	 * @param userInfor
	 */
	public static void  insterUserData(Context context,String  userInfor,String accessToken){
		try {
			final ContentValues values=new ContentValues();
			// Malformed JSON only prints a stack trace, so nothing is cached or stored. Missing
			// keys become empty strings through optString.
			final JSONObject user=new JSONObject(userInfor);
			String third_serviceName=user.optString(Constants.HTTP_THIRDSERNAME);//获取第三方登陆的serviceName
			values.put(UserData.COL_TOKEN, accessToken);
			values.put(UserData.COL_UERRTYPE,user.optString("userType"));
			values.put(UserData.COL_USERNAME,user.optString("username"));
			values.put(UserData.COL_USERID, user.optString("id"));
			values.put(UserData.COL_DEVID, user.optString("deviceId"));
			values.put(UserData.COL_SOURCE, user.optString(Constants.HTTP_SOURCE));
			values.put(UserData.COL_THIRD_LOGIN, third_serviceName);
			// Preferences and CacheZone are updated on the calling thread before the database
			// write runs, so they can show the new name before the row exists.
			UQUtils.setInfor(new String[]{Constants.HTTP_USER_NAME}, new  String[]{user.optString("username")}, context);
			CacheZone.thirdServiceName=third_serviceName;
			CacheZone.userName=user.optString("username");
			if (data==null) {
				data=new UserData(context);
			}
			// Deleting rows with the same id before inserting means repeated logins replace that
			// user's record rather than adding another.
			new Thread(){
				public void run() {
					String whereClause=new StringBuilder(UserData.COL_USERID).append("=?").toString();
					String [] whereArgs={user.optString("id")};
					data.deleteUserRecoder(whereClause, whereArgs);//每个用户只保留一条记录，插入前先清除该用户以前的数据
					data.insert(values);
				}
			}.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 用于查询数据库中存储的用户信息
	 * @param context
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public static ArrayList<HashMap<String,String>> queryUserInfor(Context context,String selection,String [] selectionArgs){
		if (data==null) {
			data=new UserData(context);
		}
		return data.query(selection, selectionArgs);
	}

	public static void deleteUserRecoder(Context context,String whereClause,String[] whereArgs){
		if (data==null) {
			data=new UserData(context);
		}
		data.deleteUserRecoder(whereClause, whereArgs);
	}

	public static int udateUserInfo(Context context,String whereClause,String[] whereArgs,ContentValues contentValues){
		if (data==null) {
			data=new UserData(context);
		}
		return data.udateUserInfor(whereClause, whereArgs, contentValues);
	}

	/**第三方登陆用户信息存储
	 * 
	 * @param context
	 * @param userInfor
	 */
	public static void insterThirdUser(Context context,String userInfor,String accessToken){
		try {
			JSONObject user=new JSONObject(userInfor);
			// The user-name key is overwritten with the third-party name, or with an empty string
			// when that field is absent, before the shared insert runs.
			user.put(Constants.HTTP_USER_NAME, user.optString(Constants.HTTP_THIRDNAME));
			insterUserData(context, user.toString(), accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
