/*
 * Static helpers for a payment SDK that read manifest meta-data and bundled asset properties, keep
 * cookies, login and device values in named SharedPreferences files, build an HTTP client, launch
 * activities with string extras and render a user-info image. The "PubChannel" file is written by
 * setInfor and read by getUserInfoForLogin and getAppInfor, while "DeviceInfor" is written by
 * setDeviceInfor and read by getDeviceInfor and getDeviceID, which caches its identifier there.
 * SaveCookies stores each Set-Cookie attribute as its own key so AddCookies can rebuild a cookie
 * header, but AddCookies reads the "Cookie" file, so the two pair up only when the caller passes
 * that file to SaveCookies.
 */
package com.android.upay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.upay.net.ConnectionNet;
import com.android.upay.widget.UPayProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class UQUtils {
	
	/**
	 * Timeouts in milliseconds that getNewHttpClient applies last: 5000 ms to connect and 20000 ms
	 * waiting for socket data.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 5 * 1000;
	private static final int SET_SOCKET_TIMEOUT = 20 * 1000;

	/**
	 * Makes the dialog modal, with no back-key or outside-touch dismissal, before showing it, and
	 * returns the same instance so the caller can keep a reference in one expression.
	 */
	public static UPayProgressDialog showUpayDialog(UPayProgressDialog progDlg) {
		progDlg.setCancelable(false);
		progDlg.setCanceledOnTouchOutside(false);
		progDlg.show();
		return progDlg;
	}

	public static void showToast(final Context context, final String msg) {

		// Posting to the main looper lets background threads call this method, since a Toast has
		// to be created on a thread with a Looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Unlike showToast this shows immediately on the calling thread, so it must be called from a
	 * thread with a Looper, normally the UI thread.
	 */
	public static void showNote(Context context, String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks until read returns -1, then closes
	 * it, so the caller cannot reuse the stream afterwards.
	 */
	public static byte[] getBytes(InputStream is) throws Exception {
		int len;
		int size = 1024;
		byte[] buf;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		buf = new byte[size];
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		if (is != null) {
			is.close();
		}
		bos.flush();
		return bos.toByteArray();
	}

	public static String[] getArray(String res, String rex) {
		return res.split(rex);
	}

	/**
	 * Splits on the regex rex into entries, then splits each entry only at its first '=', so
	 * values may themselves contain '='. Example with rex "&": "a=1&b=x=y&c" gives a=1, b=x=y and
	 * c="". A duplicate key keeps its last value.
	 */
	public static HashMap<String, String> convertToMap(String orderInfo,
			String rex) {
		String[] datas = orderInfo.split(rex);
		HashMap<String, String> hashmap = new HashMap<String, String>();
		for (int i = 0; i < datas.length; i++) {
			String[] strings = datas[i].split("=", 2);
			hashmap.put(strings[0], strings.length > 1 ? strings[1] : "");
		}
		return hashmap;
	}

	/**
	 * Decodes the stream as UTF-8 and joins the lines with their line breaks removed, so "a\nb"
	 * becomes "ab". An IOException while reading ends the loop and returns the text read so far,
	 * and the stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"utf-8"));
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
	}

	/**
	 * Returns the "Country_Name" string from the application's manifest meta-data, or null when
	 * the package lookup fails, there is no meta-data bundle or the key is absent.
	 */
	public static String getCountryName(Context context) {
		String countryName = null;
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (null != metaData) {
				countryName = metaData.getString("Country_Name");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return countryName;
	}

	/**
	 * Same lookup as getCountryName, for the "currency" meta-data key.
	 */
	public static String getCurrency(Context context) {
		String currency = null;
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (null != metaData) {
				currency = metaData.getString("currency");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return currency;
	}

	/**
	 * String form of the meta-data lookup for any key; Bundle.getString gives null when the stored
	 * entry is not a String, such as a numeric manifest value.
	 */
	public static String getMeta(Context context, String name) {
		String result = null;
		Bundle metaData = null;
		try {
			ApplicationInfo infor = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (infor != null) {
				metaData = infor.metaData;
			}
			if (metaData != null) {
				result = metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the meta-data value with its stored type, so integer or boolean manifest values can
	 * be read where getMeta would give null.
	 */
	public static Object getMetas(Context context, String name) {
		Object result = null;
		Bundle metaData = null;
		try {
			ApplicationInfo infor = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (infor != null) {
				metaData = infor.metaData;
			}
			if (metaData != null) {
				result = metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * True only when there is an active network and it reports itself available; with no active
	 * network the result is false.
	 */
	public static boolean hasNetwork(Context context) {

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = true;
		if (null != connManager.getActiveNetworkInfo()) {
			result = connManager.getActiveNetworkInfo().isAvailable();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Builds a client with a thread-safe connection manager, HTTP/1.1, UTF-8 content charset and
	 * schemes for http on port 80 and https on port 443, using the default SSL socket factory with
	 * browser-compatible hostname checking. If any setup step throws, a plain DefaultHttpClient
	 * with library defaults is returned instead.
	 */
	public static HttpClient getNewHttpClient(Context context)
			throws IOException {

		DefaultHttpClient ret = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10 * 1000);

			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					httpParameters, registry);

			// These calls replace the 10-second values set above, so the client, which receives
			// this same params object, ends with a 5 s connect and a 20 s read timeout.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					SET_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					SET_SOCKET_TIMEOUT);

			ret = new DefaultHttpClient(ccm, httpParameters);

		} catch (Exception e) {
			ret = new DefaultHttpClient();
		}


		return ret;
	}

	/**
	 * Saves every attribute of every Set-Cookie header as its own key, splitting on ';' and then
	 * on '='. Example: "JSESSIONID=abc; Path=/; HttpOnly" stores JSESSIONID=abc, Path=/ and
	 * HttpOnly="". A later header overwrites an earlier key of the same name, and for "a=b=c" only
	 * "b" is kept as the value.
	 */
	public static void SaveCookies(HttpResponse httpResponse, Context c,
			SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		Header[] headers = httpResponse.getHeaders("Set-Cookie");
		if (headers == null) {
			return;
		}

		for (Header header : headers) {
			String[] cookieParts = header.getValue().split(";");
			for (String str : cookieParts) {
				String[] nameAndValue = str.split("=");
				String name = nameAndValue[0].trim();
				String value = "";
				if (nameAndValue.length > 1)
					value = nameAndValue[1].trim();
				editor.putString(name, value);
			}
		}
		// commit writes the batch synchronously before the method returns.
		editor.commit();
	}

	/**
	 * Rebuilds the cookie header from keys in the "Cookie" preference file; a missing JSESSIONID
	 * or Path appears as the text "null", while Secure and HttpOnly default to empty. It also adds
	 * the language from AutoLanguage and the stored accessToken, which is empty when absent.
	 */
	public static void AddCookies(HttpPost httppost, Context c) {
		SharedPreferences preferences = c.getSharedPreferences("Cookie",
				Context.MODE_PRIVATE);
		String JSESSIONID = preferences.getString("JSESSIONID", null);
		String Path = preferences.getString("Path", null);
		String Secure = preferences.getString("Secure", "");
		String HttpOnly = preferences.getString("HttpOnly", "");
		String myCookies = "JSESSIONID=" + JSESSIONID + ";Path=" + Path
				+ ";Secure=" + Secure + ";HttpOnly=" + HttpOnly;
		httppost.addHeader("cookie", myCookies);
		httppost.addHeader("Accept-Language", AutoLanguage.getInstance().getLanguage());

		String token = preferences.getString("accessToken", "");
		httppost.addHeader("accessToken", token);

	}

	/**
	 * Writes the name and password under the Constants keys into the preferences given by the
	 * caller and commits synchronously.
	 */
	public static void saveUserInfoForLogin(String name, String pwd,
			SharedPreferences preferences) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(Constants.USER_NAME, name);
		edit.putString(Constants.PASS_WORD, pwd);
		edit.commit();
	}

	/**
	 * Reads any key from the "PubChannel" file that setInfor writes, giving "" when the key is
	 * absent.
	 */
	public static String getUserInfoForLogin(String key, Context context) {

		SharedPreferences p = context.getSharedPreferences("PubChannel",
				Context.MODE_PRIVATE);
		String result = p.getString(key, "");
		return result;
	}

	/**
	 * Pairs keys and values by index into "PubChannel" and writes only as many pairs as the
	 * shorter array holds; for example 3 keys with 2 values store just the first 2 pairs.
	 */
	public static void setInfor(String[] key, String[] value, Context context) {

		SharedPreferences p = context.getSharedPreferences("PubChannel",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();
		int size;
		if (key.length > value.length) {
			size = value.length;
		} else {
			size = key.length;
		}
		for (int i = 0; i < size; i++) {
			edit.putString(key[i], value[i]);
		}
		edit.commit();
	}

	/**
	 * Same pairing as setInfor, but into the "DeviceInfor" file that getDeviceInfor and
	 * getDeviceID read.
	 */
	public static void setDeviceInfor(String[] key, String[] value, Context context) {

		SharedPreferences p = context.getSharedPreferences("DeviceInfor",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();
		int size;
		if (key.length > value.length) {
			size = value.length;
		} else {
			size = key.length;
		}
		for (int i = 0; i < size; i++) {
			edit.putString(key[i], value[i]);
		}
		edit.commit();
	}

	public static String getDeviceInfor(String key, Context context,
			String defValue) {
		SharedPreferences p = context.getSharedPreferences("DeviceInfor",
				Context.MODE_PRIVATE);
		String result = p.getString(key, defValue);
		return result;
	}

	/**
	 * Like saveUserInfoForLogin, with the phone number stored as well under Constants.PHONE.
	 */
	public static void saveUserInfoForRegister(String name, String pwd,
			String phone, SharedPreferences preferences) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(Constants.USER_NAME, name);
		edit.putString(Constants.PASS_WORD, pwd);
		edit.putString(Constants.PHONE, phone);
		edit.commit();
	}

	/**
	 * Returns four "PubChannel" values in fixed order: pubChannelId, appId, cpId and the
	 * Constants.HTTP_PUB_CHANNEL entry, each "" when unset.
	 */
	public static String[] getAppInfor(Context context) {
		SharedPreferences p = context.getSharedPreferences("PubChannel",
				Context.MODE_PRIVATE);
		String c1 = p.getString("pubChannelId", "");
		String c2 = p.getString("appId", "");
		String c3 = p.getString("cpId", "");
		String c4 = p.getString(Constants.HTTP_PUB_CHANNEL,"");
		String[] result = { c1, c2, c3,c4 };
		return result;
	}


	/**
	 * Packs a login result under the keys accessToken, userId, extra and userType.
	 */
	public static Bundle getSuccessBundle(String token, String userId,
			String extra, int loginType) {

		Bundle bd = new Bundle();
		bd.putString("accessToken", token);
		bd.putString("userId", userId);
		bd.putString("extra", extra);
		bd.putInt("userType", loginType);

		return bd;
	}


	/**
	 * Maps the manifest country name to a display name through the string array txt_country_name,
	 * read as alternating entries: index 0 is a key, 1 its value, 2 the next key and so on, so the
	 * array must have an even length. The lookup uses the trimmed meta-data value, and when no
	 * pair matches the untrimmed meta-data value is returned.
	 */
	public static String autoMatchCountry(Context context) {

		String countName = UQUtils.getCountryName(context);
		HashMap<String, String> map = new HashMap<String, String>();
		int arrId = CusRes.getInstance(context).getResArrayId("txt_country_name");
		String[] counNames = context.getResources().getStringArray(arrId);
		int length = counNames.length;
		for (int i = 0; i < length; i = i + 2) {
			map.put(counNames[i], counNames[i + 1]);
		}
		String result = map.get(countName.trim());
		if (null != result) {

			return result;
		} else {

			return countName;
		}
	}

	/**
	 * Starts cls with string extras paired by index up to the shorter array, plus bean under
	 * Constants.PAYINFOR_BEAN when it is non-null; if either array is null, no string extras are
	 * added. Any exception, such as an activity missing from the manifest, is caught and only
	 * logged.
	 */
	public static void openActivity(Activity context, Class<?> cls,
			String[] key, String[] value, Serializable bean) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, cls);
			Bundle bundle = new Bundle();
			int size;
			if (null != key && null != value) {
				if (key.length > value.length) {
					size = value.length;
				} else {
					size = key.length;
				}
				for (int i = 0; i < size; i++) {
					bundle.putString(key[i], value[i]);
				}
			}
			if (null != bean) {
				bundle.putSerializable(Constants.PAYINFOR_BEAN, bean);
			}

			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds the same extras as openActivity, but starts the activity for a result that comes back
	 * with requestCode.
	 */
	public static void openActivityForResult(Activity context,
			Class<?> cls, String[] key, String[] value, Serializable bean,
			int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, cls);
			Bundle bundle = new Bundle();
			int size;
			if (null != key && null != value) {
				if (key.length > value.length) {
					size = value.length;
				} else {
					size = key.length;
				}
				for (int i = 0; i < size; i++) {
					bundle.putString(key[i], value[i]);
				}
			}
			if (null != bean) {
				bundle.putSerializable(Constants.PAYINFOR_BEAN, bean);
			}
			
			intent.putExtras(bundle);
			context.startActivityForResult(intent, requestCode);
		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sends msg as the "logs" field to the log-upload URL on a new thread, so the caller returns
	 * at once and the response is discarded.
	 */
	public static void reportLog(final String msg, final Context context) {
		new Thread() {
			public void run() {
				super.run();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("logs", msg);
				String url = new StringBuilder().append(
						Constants.URL_BASE_UPAY).append(
						Constants.URL_LOG_UPLOAD).toString();
				ConnectionNet.connectService(url, map, context);
			}
		}.start();
	}

	/**
	 * Loads a properties file from the app's assets by name; any failure, such as a missing asset,
	 * is logged and yields null, so callers must check for null.
	 */
	public static Properties getProperties(Activity activity, String name) {

		try {
			Properties props = new Properties();
			InputStream in = new BufferedInputStream(activity.getAssets().open(
					name));
			try {
				props.load(in);
			} finally {
				in.close();
			}
			return props;
		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Requires 8 to 12 characters; a match of DIGIT_PATTERN or LETTER_PATTERN is rejected before
	 * the combined pattern is tried, so the first matching check decides. Null or empty input
	 * gives false.
	 */
	public static boolean checkPasswordPattern(String psw) {

		boolean result = false;
		if (!TextUtils.isEmpty(psw) && psw.length() >= 8 && psw.length() <= 12) {

			if (psw.matches(Constants.DIGIT_PATTERN)) {

				result = false;
			} else if (psw.matches(Constants.LETTER_PATTERN)) {

				result = false;
			} else if (psw.matches(Constants.PASSWORD_LETTERANDDIGIT_PATTERN)) {

				result = true;
			}
		}

		return result;
	}


	/**
	 * Requires 6 to 16 characters, rejects a match of DIGIT_PATTERN, then accepts only a match of
	 * USERNAME_LETTERANDDIGIT_PATTERN; null or empty input gives false.
	 */
	public static boolean checkUsernamePattern(String username) {

		boolean result = false;
		if (TextUtils.isEmpty(username)) {

			result = false;
		} else if (username.length() >= 6 && username.length() <= 16) {

			if (username.matches(Constants.DIGIT_PATTERN)) {

				result = false;
			} else if (username.matches(Constants.USERNAME_LETTERANDDIGIT_PATTERN)) {

				result = true;
			}
		} else {

			result = false;
		}

		return result;
	}

	/**
	 * Reads pubChannel from the asset UPayinland.properties on every call, with no caching; it
	 * returns null when the file or the key is missing.
	 */
	public static String getPubChannel(Context context) {

		String result = null;
		InputStream in;
		Properties props = new Properties();
		try {
			in = context.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			result = props.getProperty("pubChannel");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same as getPubChannel, for the pubChannelId key.
	 */
	public static String getPubChannelId(Context context) {
		String result = null;
		InputStream in;
		Properties props = new Properties();
		try {
			in = context.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			result = props.getProperty("pubChannelId");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * When pwd is non-empty, draws name and pwd in bold grey 32 px text onto the uq_user_infor raw
	 * image at x=122 with baselines y=144 and y=256. The result is saved as a PNG under the app's
	 * files directory in DCIM/Camera, but only when external storage reports mounted, and the
	 * media scanner is then asked to index it.
	 */
	public static void saveShot(Context context, String name, String pwd) {

		if (!TextUtils.isEmpty(pwd)) {
			int rawId = CusRes.getInstance(context).getResRawId("uq_user_infor");

			InputStream is = context.getResources()
					.openRawResource(rawId);
			Bitmap src = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Draws onto a new ARGB_8888 bitmap because a decoded resource bitmap may be
			// immutable, and Canvas needs a mutable target.
			Bitmap shot = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(shot);
			canvas.drawBitmap(src, 0, 0, null);
			Paint paint = new Paint();
			paint.setTextSize(32f);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.parseColor("#898989"));
			Typeface font = Typeface.DEFAULT_BOLD;
			paint.setTypeface(font);
			paint.setFlags(Paint.LINEAR_TEXT_FLAG);

			canvas.drawText(name, 122, 144, paint);
			canvas.drawText(pwd, 122, 256, paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			File extrafile = context.getFilesDir();
			String extraState = Environment.getExternalStorageState();
			String extraPaht = extrafile.getAbsolutePath() + File.separator
					+ "DCIM";
			if (Environment.MEDIA_MOUNTED.equals(extraState)) {

				File dir = new File(extraPaht, "Camera");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Calendar c = Calendar.getInstance();
				// Name is year, zero-padded month, unpadded day, hour, minute and second, so a
				// second save within the same second overwrites the first file.
				String filename = String.format("%1$tY%1$tm%1$te%1$tH%1$tM%1$tS", c);
				
				File out = new File(dir, filename + ".png");
				try {
					FileOutputStream outputStream = new FileOutputStream(out);
					try {
						shot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
					} finally {
						outputStream.close();
					}
					MediaScannerConnection.scanFile(context,
							new String[] { out.getAbsolutePath() }, null, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the drawable name from ThirdLoginToolsUtil for the login type, falling back to
	 * uq_login_user_name when that name is null or empty.
	 */
	public static Drawable getLoginLogo(String loginType) {

		String icon = ThirdLoginToolsUtil.getThirdIcon(loginType);
		if (!TextUtils.isEmpty(icon)) { 	
			return CusRes.getIns().getResDrawable(icon);
		} else {
			return CusRes.getIns().getResDrawable("uq_login_user_name");
		}
	}
	

	/**
	 * title is a string resource name, not literal text; the uq_navigation_title TextView must be
	 * in the activity's current layout.
	 */
	public static void setPageTitle(String title, Activity activity) {

		String txt = CusRes.getInstance(activity).getResString(title);
		int titId = CusRes.getIns().getRestViewID("uq_navigation_title");
		TextView tit = (TextView) activity.findViewById(titId);
		tit.setText(txt);
	}

	/**
	 * Returns the identifier cached in "DeviceInfor", or builds and caches one. A random UUID is
	 * used only when the MAC is null and getDeviceId returned the text "null"; otherwise the MAC
	 * followed by the IMEI is lower-cased, with a missing part written as "null". Example: MAC
	 * "AA:BB" and IMEI "123" give "aa:bb123", and a null MAC with IMEI "123" gives "null123".
	 */
	public static String getDeviceID(Context context) {

		String deviceId = UQUtils.getDeviceInfor("deviceId", context, "");
		if (TextUtils.isEmpty(deviceId)) {
			String mac = UQUtils.getMac(context);
			String imei = UQUtils.getDeviceId(context);
			if (null == mac && "null".equals(imei)) {
				
				deviceId = UUID.randomUUID().toString();
				UQUtils.setDeviceInfor(new String[] { "deviceId" },
						new String[] { deviceId }, context);
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append(mac).append(imei);
				deviceId = buffer.toString().toLowerCase();
				UQUtils.setDeviceInfor(new String[] { "deviceId" },
						new String[] { deviceId }, context);
			}
			
		}
		return deviceId;
	}

	/**
	 * Returns the telephony device ID, or the string "null" when none is available, which is the
	 * value getDeviceID tests for.
	 */
	public static String getDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (null == deviceId) {
			return "null";
		}
		return tm.getDeviceId();
	}

	/**
	 * Runs cat on /sys/class/net/wlan0/address and returns its first output line trimmed, or null
	 * when there is no output or an IOException occurs; the reader is closed and the process
	 * destroyed either way.
	 */
	public static String getMac(Context context) {
		
		String macSerial = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			try {
				for (; null != str;) {
					str = input.readLine();
					if (str != null) {
						macSerial = str.trim();
						break;
					}
				}
			} finally {
				input.close();
				pp.destroy();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}
}
