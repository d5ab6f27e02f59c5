/*
 * Collects device and channel details, reports app lifecycle and payment events to a statistics
 * endpoint, fetches transaction ids, and uploads signed, RSA-encrypted orders to a payment
 * endpoint. initReport should run first: it rewrites the static endpoint URLs from the channel
 * helper and copies channel ids from the UPayinland.properties asset into the PubChannel
 * preferences that the event reports read. Each event method gathers identifiers on a background
 * thread, builds a one-element JSON array, hashes it together with a timestamp, and posts it as a
 * form. Most event methods store the event in a local SQLite table when the POST gets a non-200
 * status; reportUserInfo resends those rows and deletes them once the server accepts them.
 * getTransId chains getOutTradeNumber and upLoadOrder, and upLoadOrder in turn uses sign and
 * encrypt.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;

import com.google.gson.Gson;
import com.dalritra.sdk.upay_inland.base.commonbean.Payment;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * The endpoint URLs are static and mutable. An initReport call on any instance changes them for
 * every instance and for every later request. Until it runs, they hold relative paths with no
 * host.
 */
public class UPayGameStaticsImpl implements UPayGameStatics {

	/**
	 * Target of upLoadOrderForCn_mobile. initReport prefixes it with the payment base URL in both
	 * debug and online mode.
	 */
	public static String URL_REPORT_MOBILCE = "upay_inland/pay/cmpay/reportData";
	/**
	 * Target of upLoadOrder. initReport picks its path from the debug flag and from whether
	 * pubChannel equals "TEST".
	 */
	public static String URL_REPORT = "upay_sdk/pay/test/reportData";

	/**
	 * Posted to with an empty body by getOutTradeNumber() to obtain a transaction id.
	 */
	public static String URL_GET_TRANSID = "upay_sdk/common/genTransId.json";
	/**
	 * Every event report posts its form here: activation, register, login, resend, pay info and
	 * the game lifecycle events.
	 */
	public static String URL_STATISTICS = "stat/datacollection/sdk";
	/**
	 * The "#" is a placeholder for the requested id length. For example, with "16" the path
	 * "common/genTransId/#" becomes "common/genTransId/16".
	 */
	public static String URL_GET_SPECIAL_TRANSID = "common/genTransId/#";
	/**
	 * These keys read values from the payInfo map in upLoadOrderForCn_mobile. PAY_APP_ID,
	 * PAY_CP_ID and PAY_PUB_CHNNEL also serve as keys into the PubChannel preferences, where they
	 * match the names initReport writes.
	 */
	public static final String PAY_TRANS_ID = "transId";

	public static final String PAY_GOODS_NA = "goodsName";

	public static final String PAY_PUB_CHNNEL = "pubChannel";
	public static final String PAY_CP_ID = "cpId";
	public static final String PAY_APP_ID = "appId";
	public static final String PAY_APP_NAME = "appName";

	public static final String PAY_CP_NAME = "cpName";

	public static final String PAY_USER_ID = "userId";

	public static final String PAY_AMOUNT = "amount";

	public static final String PAY_MARK_MSG = "markMsg";

	public static final String PAY_NOTICE_URL = "noticeUrl";

	/**
	 * A per-instance activation counter that starts at 1. Each reportActivation logs the current
	 * value and then increments it, so the first log shows 1.
	 */
	private int count = 1;

	@Override
	public void initReport(Context context) {
		// The debug flag decides which pair of base URLs is read. In either mode the URLs are
		// rewritten only when both bases are non-null; otherwise the earlier values stay.
		boolean isDebug = UPayGameChannelHelper.getDebugMode(context);

		if (isDebug) {
			String usdkUrlTest = UPayGameChannelHelper.getUsdkUrlTest(context);
			String statUrlTest = UPayGameChannelHelper.getStatUrlTest(context);
			if (usdkUrlTest != null && statUrlTest != null) {
				String pubChannel = UPayGameChannelHelper.getPubChannel(context);
				// A pubChannel of "TEST" selects the test report path. The transaction-id URL is
				// the same in both branches.
				if (pubChannel.equals("TEST")) {
					URL_REPORT = usdkUrlTest + "upay_sdk/pay/test/reportData";
					URL_GET_TRANSID = usdkUrlTest + "upay_sdk/common/genTransId.json";
				} else {
					URL_REPORT = usdkUrlTest + "upay_sdk/pay/reportData";
					URL_GET_TRANSID = usdkUrlTest + "upay_sdk/common/genTransId.json";
				}
				// Debug mode appends full paths, including the upay_sdk/ and stat/ segments, to
				// the test bases. Online mode appends shorter paths to the online bases, so the
				// two kinds of base URL are joined differently.
				URL_GET_SPECIAL_TRANSID = usdkUrlTest + "upay_sdk/common/genTransId/#";
				URL_REPORT_MOBILCE = usdkUrlTest + "upay_inland/pay/cmpay/reportData";
				URL_STATISTICS = statUrlTest + "stat/datacollection/sdk";
			}
		} else {
			String BaseUrlPay = UPayGameChannelHelper.getUsdkUrlOnline(context);
			String BaseUrlData = UPayGameChannelHelper.getStatUrlOnline(context);
			if (BaseUrlPay != null && BaseUrlData != null) {
				String pubChannel = UPayGameChannelHelper.getPubChannel(context);
				if (pubChannel.equals("TEST")) {
					URL_REPORT = BaseUrlPay + "pay/test/reportData";
					URL_GET_TRANSID = BaseUrlPay + "common/genTransId.json";
					URL_STATISTICS = BaseUrlData + "datacollection/sdk";
				} else {
					URL_REPORT = BaseUrlPay + "pay/reportData";
					URL_GET_TRANSID = BaseUrlPay + "common/genTransId.json";
					URL_STATISTICS = BaseUrlData + "datacollection/sdk";
				}
				URL_GET_SPECIAL_TRANSID = BaseUrlPay + "common/genTransId/#";
				URL_REPORT_MOBILCE = BaseUrlPay + "upay_inland/pay/cmpay/reportData";
			}
		}


		Properties props = new Properties();
		try {
			// Activation is sent from here, so every initReport call reports one activation. The
			// POST runs on its own thread, and this method does not wait for it.
			reportActivation(context);
			// The asset is closed in the finally block even when load throws. The exception then
			// reaches the outer catch, and the preferences are left unchanged.
			InputStream in = context.getAssets().open(
					"UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			String pubChannel = props.getProperty("pubChannel");
			String channelId = props.getProperty("pubChannelId");
			String cpId = props.getProperty("cpId");
			String appId = props.getProperty("appId");
			// These four values are copied into the PubChannel preferences. Readers elsewhere use
			// the string "null" as the default when a key is missing. commit writes synchronously
			// before initReport returns.
			SharedPreferences prefs_pubInfo = context.getSharedPreferences(
					"PubChannel", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs_pubInfo.edit();
			editor.putString("pubChannel", pubChannel);
			editor.putString("pubChannelId", channelId);
			editor.putString("cpId", cpId);
			editor.putString("appId", appId);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	public void reportActivation(final Context context) {
		LogHelper.out("激活次数count=", count++);
		// The helper is created on the calling thread. The worker thread uses it only to cache the
		// event when the POST returns a status other than 200.
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {
			public void run() {
				try {
					String time = getTime();
					String userid = getUserid(context);
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					// Resolution is sent as the literal "null" here. appId, cpId and channelId
					// come from the PubChannel preferences filled by initReport.
					String dataJsonArray = "{" + "\"imei\":" + "\"" + imei
							+ "\"," + "\"imsi\":" + "\"" + imsi + "\","
							+ "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":\"null\"," + "\"os\":" + "\""
							+ "Android" + "\"," + "\"osVersion\":" + "\""
							+ osVersion + "\"," + "\"model\":" + "\"" + model
							+ "\"," + "\"ip\":" + "\"" + ip + "\","
							+ "\"mac\":" + "\"" + mac + "\","
							+ "\"appId\":" + "\"" +
							context.getSharedPreferences(
									"PubChannel", Activity.MODE_PRIVATE)
									.getString(PAY_APP_ID, "null") + "\","
							+ "\"userId\":" + "\"" + userid + "\","
							+ "\"cpId\":"
							+ "\""
							+ context.getSharedPreferences(
									"PubChannel", Activity.MODE_PRIVATE)
									.getString(PAY_CP_ID, "null")
							+ "\","
							+ "\"channelId\":"
							+ "\""
							+ context.getSharedPreferences(
									"PubChannel", Activity.MODE_PRIVATE)
									.getString("pubChannelId", "null")
							+ "\"," + "\"eventId\":" + "\"4\","
							+ "\"num\":" + "\"1\","
							+ "\"dataTime\":" + "\"" + time + "\"" + "}";
					tempUserInfos.add(dataJsonArray);
					// List.toString of a one-element list wraps the element in brackets, turning
					// "{…}" into "[{…}]". The server therefore always receives a JSON array.
					dataJsonArray = tempUserInfos.toString();

					// The hash is the lowercase MD5 hex of
					// "dataJsonArray=<array>&time=<time>&key=SDK". The same time value is sent as
					// the time parameter, so the receiver can rebuild the input string.
					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");


					LogHelper.out("激活状态上报地址=====", URL_STATISTICS);
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);
					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					// If execute throws, for example with no network, control goes to the catch
					// block. In that case the event is neither sent nor cached.
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("激活状态吗statusCode=====", statusCode);
					// With status 200, the body must be JSON containing resultCode; otherwise
					// getString throws and the exception is printed. With status 200 nothing is
					// cached, whatever resultCode is.
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("激活dataJsonArray========",
											dataJsonArray);
						}
					} else {
						// The cached row has an empty token, eventId "4" and resolution "null".
						// reportUserInfo later resends it.
						eventHelper.insert(userid, "", "4", "null", imei, imsi, deviceId, mac, osVersion, model, ip, time);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public String getUserid(Context context) {
		String mac = getMac(context);
		String imei = getImei(context);

		if (mac.equals("null") && imei.equals("null")) {
			return MD5Util.md5Hex(getDeviceCode(context)).toLowerCase();
		} else {
			return MD5Util.md5Hex(mac + imei).toLowerCase();
		}
	}

	/**
	 * Returns mac followed by imei. If both are the string "null", it instead returns a random
	 * UUID kept in the DeviceId preferences, so that value stays stable across runs until app data
	 * is cleared.
	 */
	public String getDeviceCode(Context context) {

		StringBuffer sb = new StringBuffer();
		String mac = getMac(context);
		String imei = getImei(context);
		String deviceCode = null;
		if (mac.equals("null") && imei.equals("null")) {
			// The UUID is created and committed only when the preference lookup returns the empty
			// default. Later calls read the stored value back.
			SharedPreferences sharedata = context.getSharedPreferences("DeviceId", 0);
			deviceCode = sharedata.getString("deviceId", "");
			if ("" == deviceCode) {
				deviceCode = UUID.randomUUID().toString();
				SharedPreferences share = context.getSharedPreferences("DeviceId", 0);
				share.edit().putString("deviceId", deviceCode).commit();
			}

		} else {
			sb.append(mac).append(imei);
			deviceCode = sb.toString();
		}

		return deviceCode;
	}


	@Override
	public String getOutTradeNumber() {
		try {
			HttpClient httpClient = UPayGameChannelHelper.getNewHttpClient();

			LogHelper.out("获取交易号请求地址====", URL_GET_TRANSID);
			HttpPost httpPost = new HttpPost(URL_GET_TRANSID);
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			LogHelper.out("获取交易号响应码==========", statusCode);
			// The body is read before the status is checked, so it is logged in both cases.
			InputStream inputStream = httpResponse.getEntity().getContent();
			String response = convertStreamToString(inputStream);
			LogHelper.out("获取交易号响应内容=====", response);
			if (statusCode != 200) {
				return null;
			} else {
				if (response != null) {
					JSONObject json = new JSONObject(response);
					// If transId is missing, or is not a JSON string, get or the cast throws. The
					// catch block then turns that into a null result.
					String tranID = (String) json.get("transId");
					return tranID;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		return null;
	}


	/**
	 * A null or empty length returns null without a request. Unlike the no-argument overload, this
	 * one uses a plain DefaultHttpClient instead of the channel helper's client.
	 */
	public String getOutTradeNumber(String transLength) {
		try {
			if (TextUtils.isEmpty(transLength)) {
				return null;
			}
			HttpClient httpClient = new DefaultHttpClient();
			// the "#" placeholder in the template is filled with the requested length
			String specialTransIdUrl = URL_GET_SPECIAL_TRANSID.replace("#",transLength);
			HttpPost httpPost = new HttpPost(specialTransIdUrl);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			LogHelper.out("获取交易号响应码==========", statusCode);
			InputStream inputStream = httpResponse.getEntity().getContent();
			String response = convertStreamToString(inputStream);
			LogHelper.out("获取交易号请求地址====", httpPost.getURI());
			LogHelper.out("获取交易号响应内容=====", response);
			if (statusCode != 200) {
				return null;
			}else {
				if(response!=null){
					JSONObject json = new JSONObject(response);
					String tranID = (String) json.get("transId");
					return tranID;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns either the fetched non-empty id or "", never null. It returns "" when fetching
	 * fails, when upLoadOrder returns false, or on any exception.
	 */
	public String getTransId(UserOrder product, Context context, String transLength) {

		String out_trade_no = null;
		try {
			out_trade_no = getOutTradeNumber(transLength);

			if (out_trade_no != null && !"".equals(out_trade_no)) {
				// The product is changed before the upload. transId and pubChannel stay set on it
				// even when the upload then fails.
				product.setTransId(out_trade_no);
				// pubChannel comes from the PubChannel preferences, with "null" as the default if
				// initReport never stored it.
				String pubChannel = context.getSharedPreferences(
						"PubChannel", Activity.MODE_PRIVATE).getString(
						PAY_PUB_CHNNEL, "null");
				product.setPubChannel(pubChannel);
				boolean flag = this.upLoadOrder(
						product, out_trade_no, context);
				if (flag) {
					LogHelper.out("UPay_inlandInterface.transId====", "上报成功");
				} else {
					LogHelper.out("UPay_inlandInterface.transId====", "上报异常");
					out_trade_no = "";
				}
			} else {
				LogHelper.out("UPay_inlandInterface.transId====", "获取交易号异常");
				out_trade_no = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			out_trade_no = "";
		}
		return out_trade_no;

	}

	@Override
	public String getTransId(UserOrder product, Context context) {

		String out_trade_no = null;
		try {
			out_trade_no = getOutTradeNumber();

			if (out_trade_no != null && !"".equals(out_trade_no)) {
				product.setTransId(out_trade_no);
				String pubChannel = context.getSharedPreferences(
						"PubChannel", Activity.MODE_PRIVATE).getString(
						PAY_PUB_CHNNEL, "null");
				product.setPubChannel(pubChannel);
				boolean flag = this.upLoadOrder(
						product, out_trade_no, context);
				if (flag) {

					LogHelper.out("UPay_inlandInterface.transId====", "上报成功");
				} else {
					LogHelper.out("UPay_inlandInterface.transId====", "上报异常");
					out_trade_no = "";
				}
			} else {
				LogHelper.out("UPay_inlandInterface.transId====", "获取交易号异常");
				out_trade_no = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			out_trade_no = "";
		}

		return out_trade_no;
	}

	@Override
	public void recordRegister(final String token, final String userId,
							   final String eventId, final Activity activity) {
		// The resolution is read here, on the calling thread, through the Activity's window
		// manager. The values for the JSON body are gathered later on the worker thread.
		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);

		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {

			public void run() {
				try {
					String time = getTime();
					// The Activity is passed as the Context, so the user id comes from the same
					// MAC and IMEI logic as elsewhere.
					String userid = getUserid(activity);
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					// The body carries the token and the caller's eventId, but resolution is the
					// literal "null". The measured Resolution is used only in the cached row.
					String dataJsonArray = "{" + "\"imei\":"
							+ "\"" + imei + "\"," + "\"imsi\":" + "\"" + imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":\"null\"," + "\"os\":" + "\""
							+ "Android" + "\"," + "\"osVersion\":" + "\"" + osVersion
							+ "\"," + "\"model\":" + "\"" + model + "\","
							+ "\"ip\":" + "\"" + ip + "\"," + "\"mac\":"
							+ "\"" + mac + "\","
							+ "\"appId\":" + "\"" + context.getSharedPreferences(
							"PubChannel", Activity.MODE_PRIVATE).getString(PAY_APP_ID, "null") + "\"," + "\"userId\":"
							+ "\"" + userid + "\"," + "\"token\":" + "\"" + token
							+ "\"," + "\"cpId\":" + "\"" + context.getSharedPreferences(
							"PubChannel", Activity.MODE_PRIVATE).getString(PAY_CP_ID, "null") + "\"," + "\"channelId\":" + "\""
							+ context.getSharedPreferences(
							"PubChannel", Activity.MODE_PRIVATE).getString("pubChannelId", "null") + "\","
							+ "\"eventId\":" + "\"" + eventId + "\"," + "\"num\":" + "\"1\","
							+ "\"dataTime\":" + "\"" + time + "\"" + "}";
					tempUserInfos.add(dataJsonArray);
					dataJsonArray = tempUserInfos.toString();
					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);

					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out(
									"TEST注册dataJsonArray========",
									dataJsonArray);
						}
					} else {
						// The cached row stores the caller's userId parameter, the telephony
						// getDeviceId value instead of getDeviceCode, and a fresh time. On resend,
						// reportUserInfo recomputes userId and MAC and ignores the cached ones.
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void recordLogin(final String token, final String userId,
							final String eventId, final Activity activity) {
		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {

			public void run() {
				try {
					String time = getTime();
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					DataSDK dataSDK = new DataSDK();
					dataSDK.setImei(imei);
					dataSDK.setImsi(imsi);
					dataSDK.setDeviceId(deviceId);
					dataSDK.setResolution(Resolution);
					dataSDK.setOs("Android");
					dataSDK.setOsVersion(osVersion);
					dataSDK.setModel(model);
					dataSDK.setToken(token);
					dataSDK.setIp(ip);
					dataSDK.setMac(mac);
					dataSDK.setAppId(context.getSharedPreferences(
							"PubChannel", Activity.MODE_PRIVATE).getString(PAY_APP_ID, "null"));
					dataSDK.setCpId(context.getSharedPreferences(
							"PubChannel", Activity.MODE_PRIVATE).getString(PAY_CP_ID, "null"));
					// The user id is computed from the device, not taken from the userId
					// parameter. The parameter is used only when the event is cached.
					dataSDK.setUserId(getUserid(activity));
					dataSDK.setChannelId(
							context.getSharedPreferences(
									"PubChannel", Activity.MODE_PRIVATE)
									.getString("pubChannelId", "null")
					);
					dataSDK.setEventId(eventId);
					dataSDK.setNum("1");
					dataSDK.setDataTime(time);
					List<DataSDK> list = new ArrayList<DataSDK>();
					list.add(dataSDK);
					// Serializing a one-element list gives a JSON array with one object, the same
					// shape the concatenated reports send. The field names come from DataSDK's
					// serialization.
					String dataJsonArray = new Gson().toJson(list);
					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);

					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("上报数据响应码====", statusCode);
					LogHelper.out("上报数据地址====", URL_STATISTICS);
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("TEST登录dataJsonArray========",
											dataJsonArray);
						}
					} else {
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}


	@Override
	public void reportUserInfo(Context context) {
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		// resend events that were cached after failed uploads
		List<String> tempUserInfos = new ArrayList<String>();
		// The ids read here are the ones deleted after success. Rows inserted while the request is
		// in flight stay for the next call.
		final List<String> sentIds = new ArrayList<String>();
		Cursor cursor = eventHelper.queryAll();
		while (cursor.moveToNext()) {
			sentIds.add(cursor.getString(cursor.getColumnIndex("_id")));
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
			String Imei = cursor.getString(cursor.getColumnIndex("Imei"));
			String Imsi = cursor.getString(cursor.getColumnIndex("Imsi"));
			String deviceId = cursor.getString(cursor
					.getColumnIndex("deviceId"));
			// MAC and userId are taken from the current device, not from the cached columns, and
			// the cached token is not read. Resolution, dataTime and the other columns come from
			// the row.
			String Mac = getMac(context);
			String osVersion = cursor.getString(cursor
					.getColumnIndex("osVersion"));
			String Model = cursor.getString(cursor.getColumnIndex("Model"));
			String Ip = cursor.getString(cursor.getColumnIndex("Ip"));

			String Resolution = cursor.getString(cursor
					.getColumnIndex("Resolution"));

			String time = cursor.getString(cursor.getColumnIndex("time"));

			String dataJsonArray = "{" + "\"imei\":"
					+ "\"" + Imei + "\"," + "\"imsi\":" + "\"" + Imsi
					+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
					+ "\"resolution\":" + "\"" + Resolution + "\"," + "\"os\":"
					+ "\"" + "Android" + "\"," + "\"osVersion\":" + "\""
					+ osVersion + "\"," + "\"model\":"
					+ "\"" + Model + "\"," + "\"ip\":" + "\"" + Ip + "\","
					+ "\"mac\":" + "\"" + Mac + "\","
					+ "\"appId\":" + "\""
					+ context.getSharedPreferences("PubChannel",
					Activity.MODE_PRIVATE).getString(
					PAY_APP_ID, "null") + "\","
					+ "\"userId\":" + "\"" + getUserid(context)
					+ "\"," + "\"cpId\":"
					+ "\""
					+ context.getSharedPreferences(
					"PubChannel", Activity.MODE_PRIVATE)
					.getString(PAY_CP_ID, "null")
					+ "\"," + "\"channelId\":" + "\"" + context.getSharedPreferences(
					"PubChannel", Activity.MODE_PRIVATE)
					.getString("pubChannelId", "null")
					+ "\"," + "\"eventId\":" + "\"" + eventId
					+ "\"," + "\"num\":" + "\"1\","
					+ "\"dataTime\":" + "\"" + time + "\"" + "}";
			tempUserInfos.add(dataJsonArray);

		}
		cursor.close();
		// The hash time is the send time and is shared by the whole batch. Each entry keeps its
		// own cached dataTime.
		final String time = getTime();
		// ArrayList.toString joins the entries with ", " inside brackets; two rows give "[{…},
		// {…}]". An empty list gives "[]", which returns early.
		final String dataJsonArray = tempUserInfos.toString();
		if (dataJsonArray.equals("[]")) {
			return;
		}
		final String hash = MD5Util.md5Hex("dataJsonArray="
				+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

		new Thread() {

			public void run() {
				try {

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);

					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						// Rows are deleted only when resultCode is "2000". Any other status,
						// result or exception leaves them in place for the next resend.
						if (resultCode.equals("2000")) {
							LogHelper.out("dataJsonArray========",
									dataJsonArray);
							for (String id : sentIds) {
								eventHelper.del(id);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public String getId(Map<String, String> payInfo, String privateKey,
						String publicKey) {
		// Returns the empty string whatever the arguments are.
		return "";
	}

	@Override
	public boolean upLoadOrder(UserOrder product, String transId,
							   Context context) {
		boolean flag = false;
		Payment pament = product;
		try {
			// getDeviceCode is called twice. Both calls give the same value, because the UUID path
			// reads back the stored preference.
			LogHelper.out("传入设备ID号：", getDeviceCode(context));
			pament.setDeviceId(getDeviceCode(context));
			String channel = UPayGameChannelHelper.getPubChannelId(context);
			pament.setChannelId(channel);
			// The whole order, serialized as Payment, is what gets encrypted. deviceId and
			// channelId travel only in this encrypted JSON, not in the signed string.
			String normalInfoForEncrty = JsonUtil.toJson(pament,
					Payment.class);

			// The signed string has a fixed field order, and each value is joined as text, so a
			// null field appears as "null". The receiver must rebuild exactly this string to check
			// the signature.
			String normalInfoForSign = "transId=" + transId
					+ "&channelTransId=" + pament.getChannelTransId()
					+ "&goodsName=" + pament.getGoodsName()
					+ "&cpId=" + pament.getCpId() + "&appId="
					+ pament.getAppId() + "&appName="
					+ pament.getAppName() + "&cpName="
					+ pament.getCpName() + "&userId="
					+ pament.getUserId() + "&markMsg="
					+ pament.getMarkMsg() + "&amount=" + pament.getAmount() + "&currency="
					+ pament.getCurrency() + "&noticeUrl=" + pament.getNoticeUrl();

			LogHelper.out("加密数据====", normalInfoForEncrty);
			LogHelper.out("签名数据====", normalInfoForSign);
			// The encrypted bytes use the platform default charset from getBytes(), while sign
			// encodes its content as UTF-8. On Android both are UTF-8.
			String encryptedData = encrypt(normalInfoForEncrty.getBytes(), product.getRSA_UPAY_PUBLIC());
			String signedData = sign(normalInfoForSign, product.getRSA_PRIVATE());
			LogHelper.out("加密后数据  encryptedData=", encryptedData);
			LogHelper.out("签名后数据  signedData=", signedData);

			HttpClient httpClient = UPayGameChannelHelper.getNewHttpClient();
			// Connection and read timeouts are both 20000 ms, so a stalled server makes this call
			// fail after about 20 seconds instead of waiting indefinitely.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 20000);

			LogHelper.out("支付数据上报地址 URL_REPORT=", URL_REPORT);
			HttpPost httpPost = new HttpPost(URL_REPORT);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("signedData", signedData));
			paramters.add(new BasicNameValuePair("encryptedData",
					encryptedData));

			UrlEncodedFormEntity entity;
			entity = new UrlEncodedFormEntity(paramters, "utf-8");
			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				InputStream inputStream = httpResponse.getEntity()
						.getContent();
				String response = convertStreamToString(inputStream);
				JSONObject json = new JSONObject(response);
				String respCode = json.getString("respCode");
				// respCode is compared as text. If the key is missing, getString throws, and the
				// catch block returns false.
				if (respCode.equals("201")) {
					flag = true;
				}
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return flag;
	}


	@Override
	public boolean upLoadOrderForCn_mobile(Map<String, String> payInfo,
										   String privateKey, String publicKey, String transId,
										   String channelTransId) {
		boolean flag = false;
		try {
			String normalInfoForSign = "transId=" + transId + "&goodsName="
					+ payInfo.get(PAY_GOODS_NA) + "&cpId="
					+ payInfo.get(PAY_CP_ID) + "&appId="
					+ payInfo.get(PAY_APP_ID) + "&appName="
					+ payInfo.get(PAY_APP_NAME) + "&cpName="
					+ payInfo.get(PAY_CP_NAME)
					+ "&markMsg=" + payInfo.get(PAY_MARK_MSG) + "&amount="
					+ payInfo.get(PAY_AMOUNT) + "&noticeUrl="
					+ payInfo.get(PAY_NOTICE_URL);

			String signedData = sign(normalInfoForSign, privateKey);
			// The encrypted string extends the signed one with currency fixed to "CNY", pubChannel
			// and channelTransId, so those three fields are covered only by encryption.
			String normalInfoForEncrty = "transId=" + transId + "&goodsName="
					+ payInfo.get(PAY_GOODS_NA) + "&cpId="
					+ payInfo.get(PAY_CP_ID) + "&appId="
					+ payInfo.get(PAY_APP_ID) + "&appName="
					+ payInfo.get(PAY_APP_NAME) + "&cpName="
					+ payInfo.get(PAY_CP_NAME)
					+ "&markMsg=" + payInfo.get(PAY_MARK_MSG) + "&amount="
					+ payInfo.get(PAY_AMOUNT) + "&currency=" + "CNY" 
					+ "&pubChannel=" + payInfo.get(PAY_PUB_CHNNEL)
					+ "&channelTransId=" + channelTransId + "&noticeUrl="
					+ payInfo.get(PAY_NOTICE_URL);

			String encryptedData = encrypt(normalInfoForEncrty.getBytes(),
					publicKey);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					20000);

			// Uses a plain DefaultHttpClient with the same 20000 ms timeouts as upLoadOrder. The
			// same 200 status and "201" respCode rule decides the result.
			HttpPost httpPost = new HttpPost(URL_REPORT_MOBILCE);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("signedData", signedData));
			paramters.add(new BasicNameValuePair("encryptedData",
					encryptedData));
			UrlEncodedFormEntity entity;
			entity = new UrlEncodedFormEntity(paramters, "utf-8");

			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				String response = convertStreamToString(inputStream);
				JSONObject json = new JSONObject(response);
				String respCode = json.getString("respCode");
				if (respCode.equals("201")) {
					flag = true;
				}
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return flag;

	}

	@Override
	public String sign(String content, String privateKey) {
		try {
			// Only the key's length is logged, not its contents.
			LogHelper.out("支付签名私钥privateKey长度=", privateKey.length());

			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.NO_WRAP));
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes("utf-8"));
			byte[] signed = signature.sign();

			String finalSigned = Base64.encodeToString(signed,
					Base64.NO_WRAP);
			// The two swaps give the URL-safe Base64 alphabet while keeping the "=" padding; for
			// example "ab+/==" becomes "ab-_==". encrypt applies the same mapping.
			finalSigned = finalSigned.replace('+', '-');
			finalSigned = finalSigned.replace('/', '_');
			return finalSigned;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String encrypt(byte[] data, String pubKey) {
		try {
			byte[] keyBytes = Base64.decode(pubKey, Base64.NO_WRAP);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			Key publicKey = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// RSA encrypts the data in blocks of at most 117 bytes
			int blockSize = 117;
			// PKCS#1 v1.5 padding takes 11 bytes of each block, so 117 input bytes fill a
			// 1024-bit, 128-byte block. Larger keys also accept 117 bytes.
			int inputLen = data.length;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			int i = 0;
			byte[] cache;
			// For example, 300 input bytes give chunks at offsets 0, 117 and 234, of 117, 117 and
			// 66 bytes. With a 2048-bit key that produces 3 × 256 = 768 bytes, which Base64 turns
			// into 1024 characters.
			while (inputLen - offSet > 0) {
				if(inputLen - offSet > blockSize){
					cache = cipher.doFinal(data, offSet, blockSize);
				}else{
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}

				out.write(cache, 0, cache.length);
				i++;
				// The offset is recomputed from the chunk count, which gives the same result as
				// adding blockSize after each chunk.
				offSet = blockSize * i;
			}

			byte[] result = out.toByteArray();
			out.close();

			String resultStr = Base64.encodeToString(result, Base64.NO_WRAP);
			resultStr = resultStr.replace('+', '-');
			resultStr = resultStr.replace('/', '_');
			return resultStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String convertStreamToString(InputStream is) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "null";
		}else{
			imei = tm.getDeviceId();
		}
		return imei;
	}

	@Override
	public String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "null";
		}
		return imsi;
	}

	@Override
	public String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String DeviceId = tm.getDeviceId();
		if (DeviceId == null) {
			DeviceId = "null";
		}else{
			DeviceId = tm.getDeviceId();
		}
		return DeviceId;
	}

	@Override
	public String getMac(Context context) {


		String macSerial = "null";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			try {
				for (; null != str; ) {
					str = input.readLine();
					if (str != null)

					{
						macSerial = str.trim();

						break;

					}
				}
			} finally {
				// The reader is closed and the process destroyed even when reading throws.
				input.close();
				pp.destroy();
			}
		} catch (IOException ex) {

			ex.printStackTrace();
		}

		return macSerial;

	}

	@Override
	public String getResolution(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		return width + " x " + height;


	}

	@Override
	public String getOs(Context context) {
		return "android";
	}

	@Override
	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	@Override
	public String getModel(Context context) {
		return Build.MODEL;
	}

	@Override
	public String getIp(Context context) {
		return getIpByWifi(context);
	}

	public String getIpByWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			return "null";
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}

	/**
	 * Returns the first non-loopback address found across all interfaces, in enumeration order,
	 * which may be IPv6 text. Returns the string "null" when none is found or when enumeration
	 * fails.
	 */
	private String getIpByGprs() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements(); ) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements(); ) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {

		}
		return "null";
	}

	/**
	 * The int holds the address with the first octet in the low byte. For example, 0x0100A8C0
	 * gives 192.168.0.1. Shift binds tighter than &, so the last term masks away sign extension
	 * when the top octet is 128 or more.
	 */
	private String intToIp(int n) {
		return (n & 0xFF) + "." + ((n >> 8) & 0xFF) + "." + ((n >> 16) & 0xFF)
				+ "." + (n >> 24 & 0xFF);
	}

	@Override
	public String getTime() {
		Date date = new Date();
		SimpleDateFormat sipleDateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sipleDateformat.format(date);
	}


	@Override
	public void reportPayInfo(final UserOrder product, final Activity currentActivity) {

		final Context context = currentActivity.getApplicationContext();


		new Thread() {
			public void run() {
				try {
					String userId = getUserid(currentActivity);
					String transId = product.getTransId();
					String goodsName = product.getGoodsName();
					String amount = product.getAmount() + "";
					String channelId = context.getSharedPreferences(
							"PubChannel", Activity.MODE_PRIVATE)
							.getString("pubChannelId", "null");

					String dataTime = getTime();
					String Resolution = getResolution(currentActivity);
					String Imei = getImei(context);
					String Imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String Mac = getMac(context);
					String Os = getOs(context);
					String osVersion = getOsVersion();
					String Model = getModel(context);
					String Ip = getIp(context);


					// The brackets are written directly here instead of coming from a list's
					// toString, but the result is the same one-element array shape.
					String dataJsonArray = "[{" + "\"imei\":"
							+ "\"" + Imei + "\"," + "\"imsi\":" + "\"" + Imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":" + "\"" + Resolution + "\"," + "\"os\":"
							+ "\"" + Os + "\"," + "\"osVersion\":" + "\"" + osVersion
							+ "\"," + "\"model\":"
							+ "\"" + Model + "\"," + "\"ip\":" + "\"" + Ip + "\","
							+ "\"mac\":" + "\"" + Mac + "\","
							+ "\"appId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE)
							.getString(PAY_APP_ID, "null") + "\","
							+ "\"cpId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE)
							.getString(PAY_CP_ID, "null") + "\","
							+ "\"userId\":" + "\"" + userId + "\"," + "\"goodsName\":"
							+ "\"" + goodsName + "\"," + "\"channelId\":" + "\""
							+ channelId + "\"," + "\"eventId\":" + "\"" + "3" + "\","
							+ "\"num\":" + "\"" + amount + "\","
							+ "\"transId\":" + "\"" + transId + "\"," + "\"dataTime\":" + "\""
							+ dataTime + "\"" + "}]";

					// A second clock read supplies the posted and hashed time. It can differ from
					// dataTime by a second, but time and hash always agree.
					String hashTime = getTime();
					String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray
							+ "&time=" + hashTime + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(URL_STATISTICS);

					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", hashTime));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("TEST支付统计dataJsonArray========", dataJsonArray);
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	public String initChannelImpl(Context context) {

		LogHelper.out("------UPayGameTest------",
				"initChannelImpl(Context context):run");

		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open(
					"UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			LogHelper.out("------UPayGameTest------",
					"渠道实现类全称：" + props.getProperty("channelImpl"));
			return props.getProperty("channelImpl");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void recordGameOnPause(final String token, final String userId,
								  final String eventId, final String num, final Activity activity) {
		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {
			public void run() {
				try {
					String time = getTime();
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String os = "Android";
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					String dataJsonArray = "{" + "\"imei\":"
							+ "\"" + imei + "\"," + "\"imsi\":" + "\"" + imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":" + "\"" + Resolution + "\","
							+ "\"os\":" + "\"" + os + "\"," + "\"osVersion\":"
							+ "\"" + osVersion + "\"," + "\"model\":" + "\""
							+ model + "\"," + "\"token\":" + "\"" + token
							+ "\"," + "\"ip\":" + "\"" + ip + "\"," + "\"mac\":"
							+ "\"" + mac + "\","
							+ "\"appId\":" + "\""
							+ context.getSharedPreferences("PubChannel",
							Activity.MODE_PRIVATE).getString(
							PAY_APP_ID, "null") + "\","
							+ "\"userId\":" + "\"" + getUserid(activity)
							+ "\"," + "\"cpId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE)
							.getString(PAY_CP_ID, "null")
							+ "\"," + "\"channelId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE)
							.getString("pubChannelId", "null")
							+ "\"," + "\"eventId\":" + "\"" + eventId
							+ "\"," + "\"num\":" + "\"" + num + "\","
							+"\"dataTime\":" + "\"" + time + "\"" + "}";

					tempUserInfos.add(dataJsonArray);
					dataJsonArray = tempUserInfos.toString();

					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);


					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("游戏挂起OnPause 上报数据响应码====", statusCode);
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("游戏挂起OnPause 上报数据：dataJsonArray========", dataJsonArray);
						}
					} else {
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void recordGameOnRestart(final String token, final String userId,
									final String eventId, final String num, final Activity activity) {

		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {
			public void run() {
				try {
					String time = getTime();
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String os = "Android";
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					String dataJsonArray = "{" + "\"imei\":"
							+ "\"" + imei + "\"," + "\"imsi\":" + "\"" + imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":" + "\"" + Resolution + "\","
							+ "\"os\":" + "\"" + os + "\"," + "\"osVersion\":"
							+ "\"" + osVersion + "\"," + "\"model\":" + "\""
							+ model + "\"," + "\"token\":" + "\"" + token
							+ "\"," + "\"ip\":" + "\"" + ip + "\"," + "\"mac\":"
							+ "\"" + mac + "\","
							+ "\"appId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(PAY_APP_ID, "null") + "\","
							+ "\"userId\":" + "\"" + getUserid(activity)+ "\","
							+ "\"cpId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(PAY_CP_ID, "null")+ "\","
							+ "\"channelId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString("pubChannelId", "null") + "\","
							+ "\"eventId\":" + "\"" + eventId + "\","
							+ "\"num\":" + "\"" + num + "\","
							+ "\"dataTime\":" + "\"" + time + "\"" + "}";

					tempUserInfos.add(dataJsonArray);
					dataJsonArray = tempUserInfos.toString();

					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);


					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("游戏再激活 上报数据响应码====", statusCode);
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("游戏再激活 上报数据：dataJsonArray========",
									dataJsonArray);
						}
					} else {
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void recordGameOnLogout(final String token, final String userId,
								   final String eventId, final String num, final Activity activity) {

		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {
			public void run() {
				try {
					String time = getTime();
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String os = "Android";
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					String dataJsonArray = "{" + "\"imei\":"
							+ "\"" + imei + "\"," + "\"imsi\":" + "\"" + imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":" + "\"" + Resolution + "\","
							+ "\"os\":" + "\"" + os + "\"," + "\"osVersion\":"
							+ "\"" + osVersion + "\"," + "\"model\":" + "\""
							+ model + "\"," + "\"token\":" + "\"" + token
							+ "\"," + "\"ip\":" + "\"" + ip + "\"," + "\"mac\":"
							+ "\"" + mac + "\","
							+ "\"appId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(PAY_APP_ID, "null")+ "\","
							+ "\"userId\":" + "\"" + getUserid(activity)
							+ "\"," + "\"cpId\":"
							+ "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(PAY_CP_ID, "null")
							+ "\"," + "\"channelId\":" + "\"" + context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString("pubChannelId", "null")
							+ "\"," + "\"eventId\":" + "\"" + eventId + "\","
							+ "\"num\":" + "\"" + num + "\","
							+ "\"dataTime\":" + "\"" + time + "\"" + "}";
					tempUserInfos.add(dataJsonArray);
					dataJsonArray = tempUserInfos.toString();

					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);


					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("游戏登出账号 上报数据响应码====", statusCode);
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("游戏登出账号 上报数据：dataJsonArray========",
									dataJsonArray);
						}
					} else {
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void recordGameOnDestory(final String token, final String userId,
									final String eventId, final String num, final Activity activity) {

		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);
		final EventSQLiteOpenHelper  eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {
			public void run() {
				try {
					String time = getTime();
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String os = "Android";
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					String dataJsonArray = "{" + "\"imei\":"
							+ "\"" + imei + "\"," + "\"imsi\":" + "\"" + imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":" + "\"" + Resolution + "\","
							+ "\"os\":" + "\"" + os + "\"," + "\"osVersion\":"
							+ "\"" + osVersion + "\"," + "\"model\":" + "\""
							+ model + "\"," + "\"token\":" + "\"" + token
							+ "\"," + "\"ip\":" + "\"" + ip + "\"," + "\"mac\":"
							+ "\"" + mac + "\","
							+ "\"appId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(
							PAY_APP_ID, "null") + "\","
							+ "\"userId\":" + "\"" + getUserid(activity)
							+ "\"," + "\"cpId\":"
							+ "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(
							PAY_CP_ID, "null") + "\","
							+ "\"channelId\":" + "\"" + context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString("pubChannelId", "null") + "\","
							+ "\"eventId\":" + "\"" + eventId + "\","
							+ "\"num\":" + "\"" + num + "\","
							+ "\"dataTime\":" + "\"" + time + "\"" + "}";
					tempUserInfos.add(dataJsonArray);
					dataJsonArray = tempUserInfos.toString();

					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);

					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("游戏销毁 上报数据响应码====", statusCode);
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("游戏销毁 上报数据：dataJsonArray========",
									dataJsonArray);
						}
					} else {
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void recordGameOnStop(final String token, final String userId,
								 final String eventId, final String num, final Activity activity) {
		System.out.println("   进入方法recordGameOnStop");
		final Context context = activity.getApplicationContext();
		final String Resolution = getResolution(activity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
		new Thread() {
			public void run() {
				try {
					LogHelper.out("recordGameOnStop上报状态  ", "   进入");
					String time = getTime();
					String imei = getImei(context);
					String imsi = getImsi(context);
					String deviceId = getDeviceCode(context);
					String os = "Android";
					String osVersion = getOsVersion();
					String model = getModel(context);
					String ip = getIp(context);
					String mac = getMac(context);

					List<String> tempUserInfos = new ArrayList<String>();
					String dataJsonArray = "{" + "\"imei\":"
							+ "\"" + imei + "\"," + "\"imsi\":" + "\"" + imsi
							+ "\"," + "\"deviceId\":" + "\"" + deviceId + "\","
							+ "\"resolution\":" + "\"" + Resolution + "\","
							+ "\"os\":" + "\"" + os + "\"," + "\"osVersion\":"
							+ "\"" + osVersion + "\"," + "\"model\":" + "\""
							+ model + "\"," + "\"token\":" + "\"" + token
							+ "\"," + "\"ip\":" + "\"" + ip + "\"," + "\"mac\":"
							+ "\"" + mac + "\","
							+ "\"appId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(PAY_APP_ID, "null")+ "\","
							+ "\"userId\":" + "\"" + getUserid(activity)+ "\","
							+ "\"cpId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString(PAY_CP_ID, "null") + "\","
							+ "\"channelId\":" + "\""
							+ context.getSharedPreferences("PubChannel", Activity.MODE_PRIVATE).getString("pubChannelId", "null") + "\","
							+ "\"eventId\":" + "\"" + eventId + "\","
							+ "\"num\":" + "\"" + num + "\","
							+ "\"dataTime\":" + "\"" + time + "\"" + "}";
					tempUserInfos.add(dataJsonArray);
					dataJsonArray = tempUserInfos.toString();

					String hash = MD5Util.md5Hex("dataJsonArray="
							+ dataJsonArray + "&time=" + time + "&key=" + "SDK");

					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							URL_STATISTICS);


					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", time));
					paramters.add(new BasicNameValuePair("hash", hash));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");

					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					LogHelper.out("recordGameOnStop上报状态  ", "   请求响应码==" + statusCode);
					LogHelper.out("游戏挂起onStop上报数据响应码====", statusCode);
					if (statusCode == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						String response = convertStreamToString(inputStream);
						JSONObject json = new JSONObject(response);
						String resultCode = json.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("游戏挂起onStop上报数据：dataJsonArray========", dataJsonArray);
						}
					} else {
						eventHelper.insert(userId, token, eventId, Resolution, getImei(context), getImsi(context), getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static class MD5Util {
		/**
		 * Returns a new MD5 digest on each call, so concurrent reporting threads never share a
		 * MessageDigest, which is not thread-safe. The checked exception is wrapped so that
		 * callers need no handler.
		 */
		static MessageDigest getDigest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}

		}

		public static byte[] md5(byte[] data) {

			return getDigest().digest(data);
		}

		public static byte[] md5(String data) {

			// getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
			// field values hash as their UTF-8 bytes.
			return md5(data.getBytes());
		}

		public static String md5Hex(byte[] data) {
			return HexUtil.toHexString(md5(data));

		}

		public static String md5Hex(String data) {
			return HexUtil.toHexString(md5(data));

		}

		public static void main(String[] args) {
		}

	}

	private static class HexUtil {

		private static final String HEX_CHARS = "0123456789abcdef";

		/**
		 * Each byte becomes two lowercase hex digits, high nibble first. For example, 0xA7 (-89)
		 * gives "a7"; the mask after >>> discards the sign-extended bits.
		 */
		public static String toHexString(byte[] bytes) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(HEX_CHARS.charAt((bytes[i] >>> 4) & 0x0f));
				sb.append(HEX_CHARS.charAt(bytes[i] & 0x0f));
			}
			return sb.toString();

		}

		/**
		 * Reads two hex digits per byte, so "0aff" gives {0x0a, 0xff}. With an odd length the last
		 * character is ignored, because the length is halved with integer division.
		 */
		public static byte[] toByteArray(String hex) {
			byte[] buf = new byte[hex.length() / 2];
			for (int i = 0, j = 0; i < buf.length; i++) {
				buf[i] = (byte) ((Character.digit(hex.charAt(j++), 16) << 4) | Character
						.digit(hex.charAt(j++), 16));

			}
			return buf;
		}

	}

	/**
	 * Holds events whose upload got a non-200 status, one row per event, every column stored as
	 * text. The schema is version 1, and onUpgrade does nothing.
	 */
	private static class EventSQLiteOpenHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "tempdata.db";
		/**
		 * Set only in onCreate, which runs when the database file is first created, or lazily in
		 * del. close() closes only this handle.
		 */
		private SQLiteDatabase db;

		private static final String TBL_NAME = "TempDataTB";
		private static final String CREATE_TBL = " create table " + " " + TBL_NAME
				+ "(_id integer primary key autoincrement,"
				+ "userId varchar(200) ,token varchar(200) ,eventId varchar(200) ,Resolution varchar(200) ,Imei varchar(200) ,Imsi varchar(200) ,deviceId varchar(200)," + "Mac varchar(200),osVersion varchar(200),Model varchar(200) ,Ip varchar(200) ," + "time varchar(200) " + ")";

		public EventSQLiteOpenHelper(Context context) {
			// Every instance opens the same file, so rows written by any event thread are visible
			// to reportUserInfo.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			this.db = db;
			db.execSQL(CREATE_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public void insert(String userId, String token, String eventId, String Resolution,
						   String Imei, String Imsi, String deviceId, String Mac, String osVersion,
						   String Model, String Ip, String time) {

			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("token", token);
			values.put("eventId", eventId);
			values.put("Resolution", Resolution);
			values.put("Imei", Imei);
			values.put("Imsi", Imsi);
			values.put("deviceId", deviceId);
			values.put("Mac", Mac);
			values.put("osVersion", osVersion);
			values.put("Model", Model);
			values.put("Ip", Ip);
			values.put("time", time);

			// Each insert opens the database and closes it right after, so no handle stays open
			// between cached events.
			db.insert(TBL_NAME, "NULL", values);
			db.close();
		}


		/**
		 * The caller owns the returned cursor and must close it. The readable database stays open.
		 */
		public Cursor queryAll() {
			SQLiteDatabase db = getReadableDatabase();
			String sqlSelect = "select * from " + TBL_NAME;
			Cursor cursor = db.rawQuery(sqlSelect, null);
			return cursor;
		}


		/**
		 * Opens a writable database on first use and reuses it for later deletes, as in
		 * reportUserInfo's loop over the ids it sent.
		 */
		public void del(String _id) {
			if (db == null)
				db = getWritableDatabase();
			db.delete(TBL_NAME, "_id=?", new String[]{_id});
		}

		@Override
		public void close() {
			if (db != null) {
				db.close();
			}
		}


		/**
		 * Deletes row by row through del while iterating over queryAll's cursor, then closes the
		 * cursor.
		 */
		public void delAll() {
			Cursor cursor = queryAll();
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				del(id);
			}
			cursor.close();
		}


	}

	/**
	 * Stores only user id strings, in a database file separate from the event cache. Unlike the
	 * event helper, insert leaves its database open.
	 */
	private static class UserIdSQLiteOpenHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "tempdataUserId.db";
		private SQLiteDatabase db;
		private static final String TBL_NAME = "TempDataTBUserId";
		private static final String CREATE_TBL = " create table " + " " + TBL_NAME
				+ "(_id integer primary key autoincrement,"
				+ "userId varchar(200) " + ")";

		public UserIdSQLiteOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			this.db = db;
			db.execSQL(CREATE_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Adds one row per call with no duplicate check, so the same user id can appear many
		 * times.
		 */
		public void insert(String userId) {

			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			db.insert(TBL_NAME, "NULL", values);
		}


		public Cursor queryAll() {
			SQLiteDatabase db = getReadableDatabase();
			String sqlSelect = "select * from " + TBL_NAME;
			Cursor cursor = db.rawQuery(sqlSelect, null);
			return cursor;
		}

		public void del(String _id) {
			if (db == null)
				db = getWritableDatabase();
			db.delete(TBL_NAME, "_id=?", new String[]{_id});
		}

		@Override
		public void close() {
			if (db != null) {
				db.close();
			}
		}


		public void delAll() {
			Cursor cursor = queryAll();
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				del(id);
			}
			cursor.close();
		}
	}


}
