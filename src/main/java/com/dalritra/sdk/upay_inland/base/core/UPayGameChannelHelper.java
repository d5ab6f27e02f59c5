/*
 * Gathers static helpers for a payment SDK layer: configuration read from the
 * UPayinland.properties asset, switches and orientation kept in SharedPreferences, manifest
 * meta-data, device identifiers, traffic counters and the Wi-Fi address, plus form POSTs over
 * Apache HttpClient and a delayed game restart. Each properties getter reopens and parses the
 * asset on every call, and returns null if the asset cannot be read or lacks the key. Logging goes
 * through out, which calls LogHelper.out through a reflective handle resolved once in the static
 * initializer. The device user id combines getMac and getImei, which both report absence as the
 * literal string "null", and hashes the result with the nested MD5 and hex helpers.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class UPayGameChannelHelper {
	/**
	 * Class of LogHelper, looked up by name in the static initializer and used there only to fetch
	 * method.
	 */
	private static Class<?> logHelperClass;
	/**
	 * Reflective handle to LogHelper.out(Object, Object). It stays null if the lookup fails, and
	 * then every out call ends in a caught exception that prints a stack trace instead of logging.
	 */
	private static Method method;

	// LogHelper.out 通过反射调用
	static {
		try {
			logHelperClass = Class
					.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
			method = logHelperClass.getDeclaredMethod("out", Object.class,
					Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Invokes the static LogHelper.out with a null receiver. Any reflection failure is caught, so
	 * logging never throws to callers.
	 */
	public static void out(Object tag, Object log) {
		try {
			method.setAccessible(true);
			method.invoke(null, tag, log);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strips a prefix from the user id. The prefix length comes from the first five characters of
	 * pubChannelId, so pubChannelId must hold at least five characters. Only the length is used
	 * and the prefix text is not checked: _userId "ABCDEplayer7" with pubChannelId "ABCDE001"
	 * gives "player7".
	 */
	public static String getChannelUserId(Activity act, String _userId) {
		String keyString = UPayGameChannelHelper.getPubChannelId(act)
				.substring(0, 5);
		out("CP原始useId= ", _userId);
		return _userId.substring(keyString.length());
	}

	/**
	 * For any channel other than TEST, drops the segment before the first underscore and joins the
	 * rest with no separator. For example, "ch_12_34" becomes "1234", and an id with no underscore
	 * becomes an empty string.
	 */
	public static String getUserId(Activity act, String _userId) {
		if (getPubChannel(act).equals("TEST")) {
			return _userId;
		}
		out("支付请求原始userId===", _userId);
		String tempInfo = "";
		List<String> lists = new ArrayList<String>();
		String[] userInfos = _userId.split("_");
		for (String userInfo : userInfos) {
			lists.add(userInfo);
		}
		// remove(Object) deletes the first equal element, which here is always index 0, so a later
		// segment equal to the first one is kept.
		lists.remove(userInfos[0]);
		for (String part : lists) {
			tempInfo += part;
		}
		out("支付请求处理后userId===", tempInfo);
		return tempInfo;
	}

	/**
	 * Reads the pubChannel key, which getUserId compares with TEST. Returns null on a missing
	 * asset, a parse error or an absent key. The finally closes the stream even when load fails.
	 */
	public static String getPubChannel(Context context) {
		String pubChannel = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			pubChannel = p.getProperty("pubChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubChannel;
	}

	/**
	 * Same read pattern for pubChannelId; getChannelUserId takes its first five characters.
	 */
	public static String getPubChannelId(Context context) {
		String pubChannelId = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			pubChannelId = p.getProperty("pubChannelId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubChannelId;
	}

	public static String getPubTestOsUrl(Context context) {
		String pubTestOsUrl = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			pubTestOsUrl = p.getProperty("pubTestOsUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubTestOsUrl;
	}

	public static String getUsdkUrlTest(Context context) {
		String usdkUrlTest = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			usdkUrlTest = p.getProperty("UsdkUrlTest");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usdkUrlTest;
	}

	public static String getStatUrlTest(Context context) {
		String statUrlTest = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			statUrlTest = p.getProperty("StatUrlTest");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statUrlTest;
	}

	public static String getOrientation(Context _context) {

		// Returns null until something has written the orientation entry into the Orientation
		// preferences file.
		SharedPreferences sp = _context.getSharedPreferences("Orientation",
				Context.MODE_PRIVATE);
		String orientation = sp.getString("orientation", null);
		return orientation;
	}

	/**
	 * Looks up a meta-data entry on the manifest's application element. Returns null when the
	 * package info is not found, there is no meta-data bundle, or the name is absent. The value
	 * keeps whatever type the bundle holds, such as Integer or Boolean.
	 */
	public static Object getMetaDataValue(Context _context, String name) {
		Object value = null;
		PackageManager packageManager = _context.getPackageManager();
		ApplicationInfo applicationInfo;

		try {
			applicationInfo = packageManager.getApplicationInfo(
					_context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo == null ? null
					: applicationInfo.metaData;
			value = bundle != null ? bundle.get(name) : null;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Logged both through the reflective out and through android Log, so the value still shows
		// if LogHelper could not be resolved.
		out("渠道参数:" + name, " = " + value);
		Log.i("upaydev", "name = " + name + ",value = " + value);
		return value;
	}

	/**
	 * 读取本地保存的 DebugMode 开关
	 */
	public static boolean getDebugMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DebugMode",
				Context.MODE_PRIVATE);
		// Defaults to false when the switch was never saved.
		return sp.getBoolean("DebugMode", false);
	}

	/**
	 * 读取本地保存的 LogDebugMode 开关
	 */
	public static boolean getLogDebugMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("LogDebugMode",
				Context.MODE_PRIVATE);
		return sp.getBoolean("LogDebugMode", false);
	}

	/**
	 * 获取当前的时间戳
	 */
	public static long getTime() {
		Date date = new Date();
		return date.getTime();
	}

	/**
	 * 按指定格式获取当前时间
	 * 
	 * @throws Exception
	 */
	public static String getTime(String type) throws Exception {
		Date date = new Date();
		// The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(type);
		return dateFormat.format(date);
	}

	/**
	 * 获取设备的UserId
	 */
	public static String getDivceUserId(Activity act) {
		StringBuilder userStringBuilder = new StringBuilder("");
		String mac = getMac(act);
		String imei = getImei(act);
		String uuid = UUID.randomUUID().toString();
		// Only when both lookups return the string "null" is a random UUID hashed, so that id
		// differs on every call. Otherwise the id is the MD5 of mac followed by imei, for example
		// "null" plus the IMEI when only the MAC is missing, and it repeats across calls. The
		// result is 32 lowercase hex characters.
		if (mac.equals("null") && imei.equals("null")) {
			userStringBuilder.append(MD5Util.md5Hex(uuid));
		} else {
			userStringBuilder.append(MD5Util.md5Hex(mac + imei));

		}
		return userStringBuilder.toString();
	}

	/**
	 * Reads the Wi-Fi interface MAC by running cat on the sysfs address file and keeping the first
	 * line, trimmed. Returns the string "null" when the command prints nothing or an IOException
	 * occurs.
	 */
	public static String getMac(Context context) {
		String macSerial = "null";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			try {
				// Loops until readLine yields a line or the end of the stream. The first non-null
				// line is kept and the loop exits at once.
				for (; null != str;) {
					str = input.readLine();
					if (str != null) {
						macSerial = str.trim();
						break;
					}
				}
			} finally {
				// Runs even if reading throws, so the reader is closed and the child process is
				// destroyed on every path.
				input.close();
				pp.destroy();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null when no device id is available. It is then mapped to the literal "null" that
		// getDivceUserId tests for.
		String imei = tm.getDeviceId();
		if (imei == null) {
			return "null";
		} else {
			return tm.getDeviceId();
		}

	}

	/**
	 * 获取配置的CpId
	 * 
	 * @param context
	 */
	public static String getCpId(Context context) {
		String cpId = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			cpId = p.getProperty("cpId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cpId;
	}

	/**
	 * 获取配置的AppId
	 * 
	 * @param context
	 */
	public static String getAppId(Context context) {
		String appId = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			appId = p.getProperty("appId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appId;
	}

	/**
	 * Sends each map entry as a form field in a UTF-8 url-encoded POST and returns the response
	 * body as text; an empty map posts an empty body. Any exception, including network failures,
	 * is printed and null is returned, so callers must handle null.
	 */
	public static String connectService(String url, Map<String, String> obj) {

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			String resultString = null;
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();

			for (Map.Entry<String, String> entry : obj.entrySet()) {

				String key = entry.getKey();
				String value = entry.getValue();
				paramters.add(new BasicNameValuePair(key, value));

			}
			// Logs directly through LogHelper, not through the reflective out used by the rest of
			// the class.
			LogHelper.out("请求服务器参数", paramters);
			LogHelper.out("请求服务器地址", url);

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
					"utf-8");
			post.setEntity(entity);
			HttpResponse respon = httpClient.execute(post);
			InputStream is = respon.getEntity().getContent();
			// 转成string类型
			resultString = UPayGameUtils.convertStreamToString(is);

			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 重启游戏
	 */
	@SuppressLint("ShowToast")
	public static void reStartGame(Activity activity) {
		Intent intent = new Intent();
		// The relaunch target is the GameMainActivityClassName value from the properties asset.
		String appClassName = getMainActivityClassName(activity);
		if (appClassName != null) {
			intent.setClassName(activity.getPackageName(), appClassName);
			@SuppressWarnings("deprecation")
			PendingIntent restartIntent = PendingIntent.getActivity(activity
					.getApplicationContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager mgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			// The alarm fires 500 ms after the current wall-clock time, using RTC so it does not
			// wake the device. It starts the configured activity after the current one has
			// finished.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
					restartIntent);
			activity.finish();
		} else {
			// With no GameMainActivityClassName configured, no relaunch is scheduled: a message
			// asks for it and the activity finishes.
			Toast
					.makeText(activity, "程序异常，请在配置文件配置游戏主Activity",
							Toast.LENGTH_SHORT).show();
			activity.finish();
		}

	}

	/**
	 * Returns null when the key or the asset is missing, which sends reStartGame into its toast
	 * branch.
	 */
	private static String getMainActivityClassName(Activity activity) {
		String mainActivityClassName = null;
		Properties p = new Properties();
		try {
			InputStream in = activity.getAssets().open(
					"UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			mainActivityClassName = p.getProperty("GameMainActivityClassName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainActivityClassName;
	}

	/**
	 * Returns this app's received traffic (type "INPUT") or sent traffic (type "OUTPUT") in whole
	 * kilobytes. Integer division truncates, so 5000 bytes gives 4; any other type gives 0.
	 */
	public static long getBytes(Context activity, String type) {
		PackageManager pm = activity.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The app's uid selects its own counters in TrafficStats.
		int uid = ai.uid;
		long rcv = 0;
		if (type.equals("INPUT")) {
			rcv = TrafficStats.getUidRxBytes(uid) / 1024;
		} else if (type.equals("OUTPUT")) {
			rcv = TrafficStats.getUidTxBytes(uid) / 1024;
		}
		return rcv;

	}

	/**
	 * Same read pattern as getUsdkUrlTest, but for the UsdkUrlOnline key.
	 */
	public static String getUsdkUrlOnline(Context context) {
		String usdkUrlOnline = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			usdkUrlOnline = p.getProperty("UsdkUrlOnline");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usdkUrlOnline;
	}

	public static String getStatUrlOnline(Context context) {
		String statUrlOnline = null;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			statUrlOnline = p.getProperty("StatUrlOnline");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statUrlOnline;
	}

	public static String getIp(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}

	/**
	 * WifiInfo packs the address with the first octet in the lowest byte, so bytes are emitted
	 * from low to high. For example, 0x0100A8C0 gives 192.168.0.1.
	 */
	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Builds an HttpClient with HTTP/1.1 and UTF-8 content, backed by a thread-safe connection
	 * manager. It registers http on port 80 and https on 443 with browser-compatible hostname
	 * checking. If any step throws, a plain DefaultHttpClient is returned instead.
	 */
	public static HttpClient getNewHttpClient() throws IOException {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			// Overwrites the 10000 ms values set above on the same params object, which the client
			// also receives, so the timeouts in effect are 5000 ms.
			HttpConnectionParams.setConnectionTimeout(params, 5000);// 超时设置
			HttpConnectionParams.setSoTimeout(params, 5000);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * 
	 * MD5 工具类
	 */
	private static class MD5Util {
		/**
		 * Creates a new digest on each call, so no MessageDigest instance is shared between
		 * callers. A missing MD5 provider is rethrown unchecked.
		 */
		static MessageDigest getDigest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException ex) {
				throw new RuntimeException(ex);
			}
		}

		public static byte[] md5(byte data[]) {
			return getDigest().digest(data);
		}

		public static byte[] md5(String data) {
			// String.getBytes uses the platform default charset, so the hash of non-ASCII text
			// depends on that charset.
			return md5(data.getBytes());
		}

		public static String md5Hex(byte data[]) {
			return HexUtil.toHexString(md5(data));
		}

		public static String md5Hex(String data) {
			return HexUtil.toHexString(md5(data));
		}
	}

	/**
	 * 
	 * 十六进制 工具类
	 */
	private static class HexUtil {
		private static final String HEX_CHARS = "0123456789abcdef";

		/**
		 * Writes two lowercase hex digits per byte, high nibble first, so 16 MD5 bytes give 32
		 * characters. The byte is sign-extended when promoted to int, and >>> 4 & 15 keeps only
		 * its high nibble: byte 0xAB gives 'a' then 'b'.
		 */
		public static String toHexString(byte b[]) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				sb.append(HEX_CHARS.charAt(b[i] >>> 4 & 15));
				sb.append(HEX_CHARS.charAt(b[i] & 15));
			}

			return sb.toString();
		}

		/**
		 * Parses pairs of hex digits into bytes. Halving the length drops an odd trailing
		 * character: "0aff" gives {0x0a, (byte) 0xff}, and "0af" gives {0x0a}.
		 */
		public static byte[] toByteArray(String s) {
			byte buf[] = new byte[s.length() / 2];
			int j = 0;
			for (int i = 0; i < buf.length; i++) {
				int i1 = Character.digit(s.charAt(j++), 16) << 4;
				i1 |= Character.digit(s.charAt(j++), 16);
				buf[i] = (byte) i1;
			}

			return buf;
		}
	}
}
