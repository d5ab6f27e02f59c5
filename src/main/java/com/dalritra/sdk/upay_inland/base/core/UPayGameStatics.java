/*
 * Declares the report contract in three groups. Device getters (getImei to getIp, plus getTime)
 * read handset data from a Context or Activity. The record methods each take a token, a user id
 * and an event id for one session event. The order methods take the RSA key strings that sign and
 * encrypt use.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;

import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.util.Map;

/**
 * The statistics and order reports of the SDK: device data, events, transaction ids and the
 * signed order upload.
 */
public interface UPayGameStatics {

	public void initReport(Context context);

	public void reportActivation(Context context);

	/**
	 * The tests' implementation returns a new id on a device without MAC or IMEI once its stored
	 * DeviceId preferences are cleared.
	 */
	public String getUserid(Context context);

	public String getOutTradeNumber();

	public String getTransId(UserOrder product, Context context);

	public void recordRegister(String token, String userId, String eventId, Activity activity);

	public void recordLogin(String token, String userId, String eventId, Activity activity);

	public void reportUserInfo(Context context);

	/**
	 * Takes the same payInfo map and key pair as the first three parameters of
	 * upLoadOrderForCn_mobile.
	 */
	public String getId(Map<String, String> payInfo, String privateKey, String publicKey);

	/**
	 * Reports the order with a transaction id passed separately from the order's own transId
	 * field, and returns whether the upload succeeded.
	 */
	public boolean upLoadOrder(UserOrder product, String transId, Context context);

	/**
	 * Carries two ids: the SDK's transId and the channel's own transaction id.
	 */
	public boolean upLoadOrderForCn_mobile(Map<String, String> payInfo, String privateKey,
			String publicKey, String transId, String channelTransId);

	public String sign(String content, String privateKey);

	public String encrypt(byte[] data, String pubKey);

	public String convertStreamToString(InputStream is);

	public String getImei(Context context);

	public String getImsi(Context context);

	public String getDeviceId(Context context);

	public String getMac(Context context);

	public String getResolution(Activity activity);

	public String getOs(Context context);

	public String getOsVersion();

	public String getModel(Context context);

	public String getIp(Context context);

	public String getTime();

	public void reportPayInfo(UserOrder product, Activity currentActivity);

	/**
	 * The five recordGameOn methods share one signature and add num to the record arguments.
	 */
	public void recordGameOnPause(String token, String userId, String eventId, String num, Activity activity);

	public void recordGameOnRestart(String token, String userId, String eventId, String num, Activity activity);

	public void recordGameOnLogout(String token, String userId, String eventId, String num, Activity activity);

	public void recordGameOnDestory(String token, String userId, String eventId, String num, Activity activity);

	public void recordGameOnStop(String token, String userId, String eventId, String num, Activity activity);
}
