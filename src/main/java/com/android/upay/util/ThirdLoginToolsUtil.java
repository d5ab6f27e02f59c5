package com.android.upay.util;

import android.content.Context;

import com.android.upay.db.DbTool;
import com.android.upay.net.ConnectionNet;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Third-party (VK) accounts on the UPay server.
 */
public class ThirdLoginToolsUtil {

	/**
	 * Links the third-party user to a UPay account (created on the first login) and stores it.
	 * Runs the request on the caller's thread.
	 *
	 * @return {accessToken, userId} of the UPay account, or null when the server refused
	 */
	public static String[] associateThirdUser(String token, String id, String serviceName,
			Context context, String clientId, String clientSecret, String nick) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Constants.HTTP_THIRD_TOKEN, token);
		params.put(Constants.HTTP_THIRD_USERID, id);
		params.put(Constants.HTTP_THIRDSERNAME, serviceName);
		params.put(Constants.HTTP_THIRDNAME, nick);
		params.put(Constants.HTTP_CLIENTID, clientId);
		params.put(Constants.HTTP_CLIENTSECRET, clientSecret);
		JSONObject result = ConnectionNet.connectService(Constants.URL_OTHER_REPORT, params, context);
		if (result == null || result.optInt(Constants.STATUSCODE) != 200) {
			return null;
		}
		try {
			String infor = result.optString(Constants.STATURSINFOR);
			JSONObject user = new JSONObject(infor);
			String accessToken = user.getString("accessToken");
			DbTool.insterThirdUser(context, infor, accessToken);
			return new String[] { accessToken, user.getString("id") };
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The name of the service's logo drawable, or null for a service without one.
	 */
	public static String getThirdIcon(String serviceName) {
		if ("VK".equalsIgnoreCase(serviceName)) {
			return "uq_login_vk";
		}
		return null;
	}
}
