/*
 * Logs in without a screen. quickRegister sends the device id and autoLogin sends a stored token;
 * the shared login method adds the client credentials and calls the server on a new thread. report
 * turns the reply into exactly one callback, posted to the main looper: a success after the user
 * is passed to DbTool, or otherwise an error that carries the status code.
 */
package com.android.upay.view.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.upay.db.DbTool;
import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.net.ConnectionNet;
import com.android.upay.util.Constants;
import com.android.upay.util.UQUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logins without a screen: quick register by device id and auto login by session token. Both run
 * off the main thread and report through CallbackCpUser on the main thread.
 */
public class SlientService {
	private String clientId;
	private String clientSecret;
	private String extra;
	/**
	 * Bound to the main looper, so callbacks run on the main thread whichever thread created this
	 * object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public SlientService(String clientId, String clientSecret, String extra) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.extra = extra;
	}

	public void quickRegister(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Constants.HTTP_DEVICEID, UQUtils.getDeviceID(context));
		login(Constants.URL_U360_QUICK_REGISTER, params, context);
	}

	public void autoLogin(Activity activity, String sessionToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accessToken", sessionToken);
		login(Constants.URL_U360_AUTO_LOGIN, params, activity);
	}

	private void login(final String url, final HashMap<String, String> params, final Context context) {
		params.put(Constants.HTTP_CLIENTID, clientId);
		params.put(Constants.HTTP_CLIENTSECRET, clientSecret);
		new Thread() {
			@Override
			public void run() {
				JSONObject result = ConnectionNet.connectService(url, params, context);
				report(result, context);
			}
		}.start();
	}

	private void report(JSONObject result, Context context) {
		// No reply gives code 0 and empty text, which leads to the error branch.
		int code = result == null ? 0 : result.optInt(Constants.STATUSCODE);
		final String infor = result == null ? "" : result.optString(Constants.STATURSINFOR);
		if (code == 200) {
			try {
				JSONObject user = new JSONObject(infor);
				// When a key is missing, optString yields an empty string instead of throwing. A
				// reply without a token therefore still reaches insterUserData and the success
				// callback.
				String token = user.optString("accessToken");
				DbTool.insterUserData(context, infor, token);
				// The bundle's extra is the constructor's value, not the server text, and userType
				// 1 marks an own account.
				final Bundle bundle = UQUtils.getSuccessBundle(token, user.optString("id"), extra, 1);
				handler.post(new Runnable() {
					@Override
					public void run() {
						CallbackCpUser.callBackSuccess(bundle);
					}
				});
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		final int errorCode = code;
		handler.post(new Runnable() {
			@Override
			public void run() {
				CallbackCpUser.callBackError(errorCode, infor);
			}
		});
	}
}
