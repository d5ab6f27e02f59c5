/*
 * Collects device identifiers and app channel settings and posts statistics events (activation,
 * registration, user actions, payments) to a statistics endpoint as form posts. Each post carries
 * a JSON array and a timestamp, protected by an MD5 hash. Most reports run on a new thread. When a
 * post fails with a non-200 status or an IOException, activation, registration and action events
 * are written to a local SQLite table, and reportUserInfo later resends that table in one batch.
 * Order handling runs synchronously on the caller's thread: getTransId fetches a transaction id,
 * then upLoadOrder sends the order RSA-encrypted and signed. All reporters share the singleton,
 * the static isReport switch and the "PubChannel" SharedPreferences that initReport fills, so
 * getInstance must run before any report can carry real channel values instead of the default
 * "null".
 */
package com.android.upay.statistics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;

import com.android.upay.bean.UserOrder;
import com.android.upay.util.Constants;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.upay.util.UQUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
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
import java.util.Properties;

import javax.crypto.Cipher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only endpoint URLs and key-name strings; device data is read fresh on each call.
 * getTransId, upLoadOrder and getOutTradeNumber block the caller. The other report methods start a
 * thread and return at once.
 */
public class DataStatics {
    /**
     * Shared instance, created on the first getInstance call and kept in a static field, so it
     * lives as long as the class stays loaded.
     */
    public static DataStatics statics;
    public static long actionTime = 0;
    public static long eventTime = 0;
    public static boolean closeEvent = false;
    /**
     * 决定上报功能是否开启
     */
    public static boolean isReport = true;

    public String baseUrl;
    /**
     * These relative defaults are replaced by initReport, so the values used at run time are the
     * ones it builds from the Constants base URLs.
     */
    private String URL_REPORT = "upay/pay/test/reportData";
    private String URL_GET_TRANSID = "upay/common/genTransId.json";
    /**
     * Unlike the two private URLs, initReport prefixes this value with the statistics base instead
     * of replacing it. Every statistics post in this class goes to the resulting address.
     */
    public String URL_STATISTICS = "datacollection/sdk";

    public String PAY_TRANS_ID = "transId";
    public String PAY_APP_ID = "appId";
    public String PAY_GOODS_NA = "goodsName";
    public String PAY_CP_ID = "cpId";
    public String PAY_APP_NAME = "appName";
    public String PAY_CP_NAME = "cpName";
    public String PAY_MARK_MSG = "markMsg";
    public String PAY_AMOUNT = "amount";
    public String PAY_NOTICE_URL = "noticeUrl";
    public String PAY_PUB_CHNNEL = "pubChannel";
    public String PAY_USER_ID = "userId";

    /**
     * Private, so instances only come from getInstance. Building the singleton is what runs
     * initReport.
     */
    private DataStatics(Context context) {
        initReport(context);

    }

    /**
     * Sets the final endpoint URLs, then copies four channel keys from the bundled asset
     * properties into the "PubChannel" preferences. Every reporter later reads those preferences
     * with a "null" default.
     */
    public void initReport(Context context) {
        // Both of these URLs are overwritten outright from the UPay base, so their field
        // initializers never reach the network.
        this.URL_REPORT = Constants.URL_BASE_UPAY + "pay/reportData";
        this.URL_GET_TRANSID = Constants.URL_BASE_UPAY + "common/genTransId.json";
        // The base is added in front of the current value; the constructor calls this once, giving
        // the base followed by "datacollection/sdk".
        this.URL_STATISTICS = Constants.URL_BASE_UPAY_STATICSTICS + this.URL_STATISTICS;
        Properties props = new Properties();
        InputStream in;
        // If the asset is missing or unreadable, the exception is caught below and the preferences
        // keep whatever an earlier run stored.
        try {
            in = context.getAssets().open("UPayinland.properties");
            try {
                props.load(in);
            } finally {
                in.close();
            }
            // A key missing from the file yields null. putString with a null value removes that
            // preference, so readers then fall back to their "null" default.
            String pubChannel = props.getProperty("pubChannel");
            String pubChannelId = props.getProperty("pubChannelId");
            String cpId = props.getProperty("cpId");
            String appId = props.getProperty("appId");
            SharedPreferences sharedPreferences = context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
            editor.putString("pubChannel", pubChannel);
            editor.putString("pubChannelId", pubChannelId);
            editor.putString("cpId", cpId);
            editor.putString("appId", appId);
            // commit writes synchronously on the calling thread, so the values are stored before
            // any report thread reads them.
            editor.commit();// 提交修改
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Lazy singleton: only the first caller's context is used, for initReport. Later calls return
     * the same object and ignore their argument.
     */
    public static DataStatics getInstance(Context context) {
        if (statics == null) {
            statics = new DataStatics(context);
            return statics;
        } else {
            return statics;
        }
    }

    /**
     * 用于统计用户的id:md5（mac+imei）
     */


    public String getUserid(Context context) {
        String userId;
        // getMac and getImei return the text "null" instead of null, so these equals checks cannot
        // throw. For example, mac "null" with imei "123" hashes "null123". Only when both are
        // "null" does the id fall back to the MD5 of getDeviceId.
        String mac = getMac(context);
        String imei = getImei(context);
        if (mac.equals("null") && imei.equals("null")) {
            userId = MD5Util.md5Hex(getDeviceId(context));
        } else {
            userId = MD5Util.md5Hex(mac + imei);
        }
        return userId;
    }

    /**
     * 上报用户的激活信息
     */
    public void reportActivation(final Context context) {
        // isReport is a static switch checked on entry; when false, nothing is sent or queued.
        if (!DataStatics.isReport) {
            Logger.d("上报功能已关闭");
            return;
        }
        // The helper is created on the caller's thread and only used inside the worker for the
        // fallback insert.
        final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    String time = getTime();
                    String userid = getUserid(context);
                    String imei = getImei(context);
                    String imsi = getImsi(context);
                    String deviceId = getDeviceId(context);
                    String osVersion = getOsVersion();
                    String model = getModel(context);
                    String ip = getIp(context);
                    String mac = getMac(context);
                    // The single event goes into a list so that List.toString wraps it as a
                    // one-element JSON array "[{...}]".
                    List<String> tempUserInfos = new ArrayList<>();
                    // Built by plain concatenation, so device values go in unescaped. Resolution
                    // is the fixed text "null" and eventId is "4", because this method has no
                    // Activity to measure.
                    String dataJsonArray = "{\"imei\":\"" + imei + "\",\"imsi\":\"" + imsi + "\",\"deviceId\":\""
                            + deviceId + "\",\"resolution\":\"null" + "\",\"os\":\"" + "Android"
                            + "\",\"osVersion\":\"" + osVersion + "\",\"model\":\"" + model + "\",\"ip\":\"" + ip + "\",\"mac\":\""
                            + mac + "\",\"appId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("appId", "null")
                            + "\",\"userId\":\""
                            + userid + "\",\"cpId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("cpId", "null")
                            + "\",\"channelId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannelId", "null")
                            + "\",\"eventId\":\""
                            + "4"
                            + "\",\"num\":\"1"
                            + "\",\"dataTime\":\""
                            + time + "\"}";

                    tempUserInfos.add(dataJsonArray);
                    dataJsonArray = tempUserInfos.toString();
                    // The hash is MD5 over "dataJsonArray=<array>&time=<time>&key=" plus a fixed
                    // key. It uses the exact array text and time string posted below, so both
                    // sides must match character for character.
                    String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=" + "SDK");
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(URL_STATISTICS);
                    final List<NameValuePair> paramters = new ArrayList<NameValuePair>();
                    paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
                    paramters.add(new BasicNameValuePair("time", time));
                    paramters.add(new BasicNameValuePair("hash", hash));
                    final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
                            HTTP.UTF_8);
                    post.setEntity(entity);
                    // A network failure here throws IOException, which the first catch turns into
                    // a queued row.
                    HttpResponse resp = client.execute(post);
                    int statusCode = resp.getStatusLine()
                            .getStatusCode();
                    // Only a non-200 status queues the event. A 200 whose resultCode is not "2000"
                    // is just not logged; it is neither stored nor retried.
                    if (statusCode == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = resp.getEntity();
                        InputStream content = httpEntity.getContent();
                        String respStr = convertStreamToString(content);
                        JSONObject respJson = new JSONObject(respStr);
                        String resultCode = respJson.getString("resultCode");
                        if (resultCode.equals("2000")) {
                            Logger.d("激活dataJsonArray========" + dataJsonArray);
                        }

                    } else {
                        // The queued row uses an empty token and the text "null" for resolution,
                        // matching what was sent.
                        eventHelper.insert(userid, "", "4", "null", imei, imsi, deviceId, mac,
                                osVersion, model, ip,
                                time);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The try block's locals are out of scope here, so every device value and the
                    // timestamp are read again. The queued time is therefore the failure time, not
                    // the original one.
                    eventHelper.insert(getUserid(context), "", "4", "null", getImei(context), getImsi(context),
                            getDeviceId(context), getMac(context), getOsVersion(), getModel(context), getIp(context),
                            getTime());
                } catch (Exception e) {
                    // Other failures, such as a JSONException from a non-JSON body or a missing
                    // resultCode, are only printed and nothing is queued.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Passes a null context on to UQUtils.getNewHttpClient.
     */
    public String getOutTradeNumber() {
        return getOutTradeNumber(null);
    }

    /**
     * 获取交易号
     */
    public String getOutTradeNumber(Context context) {

        // Posts an empty request to the transaction-id URL and returns the "transId" string from a
        // 200 JSON reply. It returns null on any other status, on a null body, or on any
        // exception.
        try {
            HttpClient client = UQUtils.getNewHttpClient(context);
            HttpPost post = new HttpPost(URL_GET_TRANSID);
            HttpResponse resp = client.execute(post);
            int statusCode = resp.getStatusLine()
                    .getStatusCode();
            Logger.d("获取交易号响应码==========" + statusCode + " url: " + URL_GET_TRANSID);
            // The body is read and the stream closed before the status is checked, whatever the
            // status is.
            InputStream content = resp.getEntity().getContent();
            String respStr = convertStreamToString(content);
            switch (statusCode) {
                case HttpStatus.SC_OK:
                    // A null body falls through into default and breaks, ending at the null return
                    // below.
                    if (respStr != null) {
                        JSONObject respJson = new JSONObject(respStr);
                        // A transId that is not a JSON string makes this cast throw
                        // ClassCastException, which is caught and turns into null.
                        String transId = (String) respJson.get("transId");
                        return transId;
                    }
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成交易号
     */
    public String getTransId(UserOrder product, Context context) {
        // Returns a transaction id only if it was both fetched and accepted by upLoadOrder. Every
        // failure path returns "", never null.
        String outTradeNumber = "";
        try {
            outTradeNumber = getOutTradeNumber(context);
            // TextUtils.isEmpty treats both null and "" from getOutTradeNumber as failure.
            if (!TextUtils.isEmpty(outTradeNumber)) {
                // transId must be set before upLoadOrder, because toJsonString reads it from the
                // product when building the encrypted JSON.
                product.setTransId(outTradeNumber);
                // This preference value is replaced inside upLoadOrder by
                // UQUtils.getAppInfor(context)[3] before the order is serialized.
                product.setPubChannel(context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannel", "null"));
                if (upLoadOrder(product, outTradeNumber, context)) {
                    Logger.d("UPay_inlandInterface.transId====上报成功");
                } else {
                    // A rejected upload also clears the id, so callers cannot tell a fetch failure
                    // from an upload failure by the return value.
                    outTradeNumber = "";
                    Logger.d("UPay_inlandInterface.transId====上报异常");

                }
            } else {
                outTradeNumber = "";
                Logger.d("UPay_inlandInterface.transId====获取交易号异常");

            }
        } catch (Exception e) {
            e.printStackTrace();
            outTradeNumber = "";
        }
        return outTradeNumber;
    }

    /**
     * 用户注册信息接口
     */
    public void recordRegister(final String token, final String userId, final String eventId,
                               final Activity activity) {
        if (!DataStatics.isReport) {
            Logger.d("上报功能已关闭");
            return;
        }
        // The application context serves the preferences and TelephonyManager lookups. The
        // Activity is still needed for the screen size and is passed to getUserid.
        final Context context = activity.getApplicationContext();
        // Resolution is read once, before the thread starts, and the same value goes into both the
        // payload and any queued row.
        final String resolution = getResolution(activity);
        final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
                context);
        new Thread() {
            @Override
            public void run() {

                try {
                    String channelId = context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannelId", "null");
                    String time = getTime();
                    String userid = getUserid(activity);
                    String imei = getImei(context);
                    String imsi = getImsi(context);
                    String deviceId = getDeviceId(context);
                    String osVersion = getOsVersion();
                    String model = getModel(context);
                    String ip = getIp(context);
                    String mac = getMac(context);
                    List<String> tempUserInfos = new ArrayList<String>();
                    // Only the token goes through JSONObject.quote, which adds the surrounding
                    // quotes and escapes its content. A null token becomes the quoted text "null";
                    // the other values are inserted raw.
                    String dataJsonArray = "{\"imei\":\"" + imei + "\",\"imsi\":\"" + imsi + "\",\"deviceId\":\"" + deviceId + "\",\"resolution\":\""
                            + resolution + "\",\"os\":\"" + "Android" + "\",\"osVersion\":\"" + osVersion + "\",\"model\":\"" + model
                            + "\",\"ip\":\"" + ip + "\",\"mac\":\"" + mac + "\",\"appId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("appId", "null")
                            + "\",\"userId\":\"" + userid + "\",\"token\":" + JSONObject.quote(String.valueOf(token))
                            + ",\"cpId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("cpId", "null") + "\",\"channelId\":\""
                            + channelId + "\",\"eventId\":\"" + eventId + "\",\"num\":\"1" + "\",\"dataTime\":\""
                            + time + "\"}";

                    tempUserInfos.add(dataJsonArray);
                    dataJsonArray = tempUserInfos.toString();
                    // Same hash scheme as the other statistics posts: MD5 over the posted array
                    // text, the posted time and the fixed key.
                    String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=" + "SDK");
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(URL_STATISTICS);
                    final List<NameValuePair> paramters = new ArrayList<NameValuePair>();
                    paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
                    paramters.add(new BasicNameValuePair("time", time));
                    paramters.add(new BasicNameValuePair("hash", hash));
                    final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
                            HTTP.UTF_8);
                    post.setEntity(entity);
                    HttpResponse resp = client.execute(post);
                    int statusCode = resp.getStatusLine()
                            .getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = resp.getEntity();
                        InputStream content = httpEntity.getContent();
                        String respStr = convertStreamToString(content);
                        JSONObject respJson = new JSONObject(respStr);
                        String resultCode = respJson.getString("resultCode");
                        if (resultCode.equals("2000")) {
                            Logger.d("注册信息:dataJsonArray========" + dataJsonArray);
                        }

                    } else {
                        // A non-200 status queues the event with its token, eventId and
                        // resolution; the device fields are re-read at this point.
                        eventHelper.insert(userid, token, eventId, resolution, getImei(context),
                                getImsi(context), getDeviceId(context), getMac(context),
                                getOsVersion(), getModel(context), getIp(context),
                                getTime());

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On IOException the row is rebuilt from fresh device reads and a new
                    // timestamp, since the try block's locals are not visible here.
                    eventHelper.insert(getUserid(activity), token, eventId, resolution, getImei(context),
                            getImsi(context), getDeviceId(context), getMac(context),
                            getOsVersion(), getModel(context), getIp(context), getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 用户行为接口
     */
    public void recordUserAction(final String token, final String userId, final String eventId,
                                 final Activity activity, final String num) {
        // Same flow as recordRegister, but the caller's num is sent as the "num" value instead of
        // "1". Resolution is measured inside the worker each time it is needed.
        if (!DataStatics.isReport) {
            Logger.d("上报功能已关闭");
            return;
        }
        final Context context = activity.getApplicationContext();
        final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
                context);
        new Thread() {
            @Override
            public void run() {

                try {
                    String channelId = context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannelId", "null");
                    String user = getUserid(activity);
                    String time = getTime();
                    String imei = getImei(context);
                    String imsi = getImsi(context);
                    String deviceId = getDeviceId(context);
                    String osVersion = getOsVersion();
                    String model = getModel(context);
                    String ip = getIp(context);
                    String mac = getMac(context);
                    List<String> tempUserInfos = new ArrayList<String>();
                    // num is inserted without escaping, while the token is quoted through
                    // JSONObject.quote.
                    String dataJsonArray = "{\"imei\":\"" + imei + "\",\"imsi\":\"" + imsi + "\",\"deviceId\":\"" + deviceId + "\",\"resolution\":\""
                            + getResolution(activity) + "\",\"os\":\"" + "Android" + "\",\"osVersion\":\"" + osVersion + "\",\"model\":\"" + model
                            + "\",\"token\":" + JSONObject.quote(String.valueOf(token)) + ",\"ip\":\"" + ip + "\",\"mac\":\"" + mac + "\",\"appId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("appId", "null")
                            + "\",\"userId\":\"" + user + "\""
                            + ",\"cpId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("cpId", "null") + "\",\"channelId\":\""
                            + channelId + "\",\"eventId\":\"" + eventId + "\",\"num\":\"" + num + "\",\"dataTime\":\""
                            + time + "\"}";

                    tempUserInfos.add(dataJsonArray);
                    dataJsonArray = tempUserInfos.toString();
                    String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=" + "SDK");
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(URL_STATISTICS);
                    Logger.d("上报数据统计地址： " + URL_STATISTICS);
                    final List<NameValuePair> paramters = new ArrayList<NameValuePair>();
                    paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
                    paramters.add(new BasicNameValuePair("time", time));
                    paramters.add(new BasicNameValuePair("hash", hash));
                    final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
                            HTTP.UTF_8);
                    post.setEntity(entity);
                    HttpResponse resp = client.execute(post);
                    int statusCode = resp.getStatusLine()
                            .getStatusCode();
                    Logger.d("上报数据响应码====" + statusCode);
                    if (statusCode == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = resp.getEntity();
                        InputStream content = httpEntity.getContent();
                        String respStr = convertStreamToString(content);
                        JSONObject respJson = new JSONObject(respStr);
                        String resultCode = respJson.getString("resultCode");
                        if (resultCode.equals("2000")) {
                            Logger.d("上报数据信息：========" + dataJsonArray);
                        }

                    } else {
                        // The fallback row has no num column, so a queued action is resent later
                        // with num "1" by reportUserInfo.
                        eventHelper.insert(user, token, eventId, getResolution(activity),
                                getImei(context), getImsi(context), getDeviceId(context),
                                getMac(context), getOsVersion(), getModel(context), getIp(context),
                                getTime());

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    eventHelper.insert(getUserid(activity), token, eventId, getResolution(activity),
                            getImei(context), getImsi(context), getDeviceId(context),
                            getMac(context), getOsVersion(), getModel(context), getIp(context), getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Resends queued events. The table is read on the calling thread and each row becomes one JSON
     * object. All objects are posted together as one array on a worker thread, and rows are
     * deleted only after a 200 with resultCode "2000".
     */
    public void reportUserInfo(final Context context) {
        if (!DataStatics.isReport) {
            Logger.d("上报功能已关闭");
            return;
        }
        final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(context);
        List<String> tempUserInfos = new ArrayList<String>();
        final List<String> sentIds = new ArrayList<String>();
        // The query runs synchronously, so the caller blocks while the table is read.
        Cursor cursor = eventHelper.queryAll();
        while (cursor.moveToNext()) {
            // Row ids are remembered so that only the rows included in this batch are deleted
            // after success.
            sentIds.add(cursor.getString(cursor.getColumnIndex("_id")));
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
            String imei = cursor.getString(cursor.getColumnIndex("Imei"));
            String imsi = cursor.getString(cursor.getColumnIndex("Imsi"));
            String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
            // The mac comes from the live device, not from the row's stored Mac column.
            String mac = getMac(context);
            String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
            String model = cursor.getString(cursor.getColumnIndex("Model"));
            String ip = cursor.getString(cursor.getColumnIndex("Ip"));
            String resolution = cursor.getString(cursor.getColumnIndex("Resolution"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            // The stored token is not part of this payload, num is always "1", and dataTime is the
            // time saved with the row, not the send time.
            String dataJsonArray = "{\"imei\":\"" + imei + "\",\"imsi\":\"" + imsi + "\",\"deviceId\":\"" + deviceId
                    + "\",\"resolution\":\""
                    + resolution + "\",\"os\":\"" + "Android" + "\",\"osVersion\":\"" + osVersion + "\",\"model\":\"" + model
                    + "\",\"ip\":\"" + ip + "\",\"mac\":\"" + mac + "\",\"appId\":\""
                    + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("appId", "null")
                    + "\",\"userId\":\"" + userId + "\""
                    + ",\"cpId\":\""
                    + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("cpId", "null") + "\",\"channelId\":\""
                    + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannelId", "null") + "\",\"eventId\":\""
                    + eventId + "\",\"num\":\"1" + "\",\"dataTime\":\"" + time + "\"}";
            tempUserInfos.add(dataJsonArray);
        }
        // The cursor is closed before the worker starts; the worker only needs the finished
        // strings and ids.
        cursor.close();
        // This send time goes into both the hash and the time parameter, separately from each
        // row's own dataTime.
        final String time = getTime();
        final String dataJsonArray = tempUserInfos.toString();
        final String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=" + "SDK");
        // An empty table gives List.toString() == "[]", and then no request is made.
        if (!dataJsonArray.equals("[]")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpClient client = new DefaultHttpClient();
                        HttpPost post = new HttpPost(URL_STATISTICS);
                        final List<NameValuePair> paramters = new ArrayList<NameValuePair>();
                        paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
                        paramters.add(new BasicNameValuePair("time", time));
                        paramters.add(new BasicNameValuePair("hash", hash));
                        final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
                                HTTP.UTF_8);
                        post.setEntity(entity);
                        HttpResponse resp = client.execute(post);
                        int statusCode = resp.getStatusLine()
                                .getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {
                            HttpEntity httpEntity = resp.getEntity();
                            InputStream content = httpEntity.getContent();
                            String respStr = convertStreamToString(content);
                            JSONObject respJson = new JSONObject(respStr);
                            String resultCode = respJson.getString("resultCode");
                            if (resultCode.equals("2000")) {
                                Logger.d("dataJsonArray========" + dataJsonArray);
                                // Only the rows sent here; rows stored meanwhile wait for the next report.
                                for (String id : sentIds) {
                                    // On a non-200 status, a different resultCode or an exception,
                                    // no row is deleted, so the rows stay queued for the next
                                    // call.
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

    }

    /**
     * 上报订单信息
     */
    public boolean upLoadOrder(UserOrder product, String transId, Context context) {
        // Runs on the calling thread and blocks for up to the timeouts below. Returns true only
        // for HTTP 200 with respCode "201", and false when reporting is off or anything throws.
        boolean isSuccess = false;
        if (!DataStatics.isReport) {
            Logger.d("上报功能已关闭");
            return isSuccess;
        }
        final UserOrder pament = product;
        try {
            // Overwrites any pubChannel set earlier (for example by getTransId) with element 3 of
            // UQUtils.getAppInfor, before serialization.
            product.setPubChannel(UQUtils.getAppInfor(context)[3]);
            // The full order JSON is what gets encrypted; the signed text below is a separate
            // key=value string.
            String normalInfoForEncrty = toJsonString(product);
            // Fields are joined in a fixed order with channelTransId, cpId and appId left empty,
            // matching the empty values in toJsonString. Changing the order or any value changes
            // the signature the server checks.
            String normalInfoForSign = "transId=" + transId + "&channelTransId=" + "" + "&goodsName="
                    + pament.getGoodsName()
                    + "&cpId=" + "" + "&appId=" + "" + "&appName="
                    + pament.getAppName()
                    + "&cpName=" + pament.getCpName() + "&userId=" + pament.getUserId() + "&markMsg="
                    + pament.getMarkMsg() + "&amount=" + pament.getAmount()
                    + "&currency=" + pament.getCurrency() + "&noticeUrl="
                    + pament.getNoticeUrl();
            Logger.d("加密数据====" + normalInfoForEncrty);
            Logger.d("签名数据====" + normalInfoForSign);
            // encrypt uses the product's public key and sign uses the product's private key.
            // Either returns null on failure, and that null is posted as is.
            String encryptedData = encrypt(normalInfoForEncrty.getBytes(), product.getRSA_UPAY_PUBLIC());
            String signedData = sign(normalInfoForSign, product.getRSA_PRIVATE());
            HttpClient client = new DefaultHttpClient();
            // 20000 ms applies to both connecting and waiting for data, so a stalled server blocks
            // the caller for at least 20 seconds.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
            HttpPost post = new HttpPost(URL_REPORT);
            final List<NameValuePair> paramters = new ArrayList<NameValuePair>();
            paramters.add(new BasicNameValuePair("signedData", signedData));
            paramters.add(new BasicNameValuePair("encryptedData", encryptedData));
            final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
                    HTTP.UTF_8);
            post.setEntity(entity);
            HttpResponse resp = client.execute(post);
            int statusCode = resp.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity httpEntity = resp.getEntity();
                InputStream content = httpEntity.getContent();
                String respStr = convertStreamToString(content);
                JSONObject jsonObject = new JSONObject(respStr);
                // A missing respCode throws a JSONException, which is caught, so the result stays
                // false.
                if (jsonObject.getString("respCode").equals("201")) {
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 构造json数据
     */
    public String toJsonString(UserOrder product) {
        // putOpt skips null values, so a null field is left out of the JSON instead of written as
        // null. amount uses put and is always present.
        JSONObject temp = new JSONObject();
        try {
            temp.putOpt("transId", product.getTransId());
            temp.putOpt("channelTransId", "");
            temp.putOpt("cpId", "");
            temp.putOpt("appId", "");
            temp.putOpt("appName", product.getAppName());
            temp.putOpt("cpName", product.getCpName());
            temp.putOpt("userId", product.getUserId());
            temp.putOpt("markMsg", product.getMarkMsg());
            temp.put("amount", product.getAmount());
            temp.putOpt("currency", product.getCurrency());
            temp.putOpt("noticeUrl", product.getNoticeUrl());
            temp.putOpt("goodsName", product.getGoodsName());
            temp.putOpt("pubChannel", product.getPubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the object built so far is still returned, so fields after the failing
        // one are missing.
        return temp.toString();
    }

    /**
     * Decodes a Base64 PKCS#8 private key, signs the UTF-8 bytes of content with SHA1withRSA using
     * a KeyFactory from the "BC" provider, and returns the signature as Base64. Returns null if
     * any step throws, for example on a malformed key.
     */
    public String sign(String content, String privateKey) {

        String result = null;
        try {
            byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
            // 产生私钥
            PrivateKey myprikey = keyf.generatePrivate(priPKCS8);
            // 用私钥对信息生成数字签名
            Signature signet = Signature.getInstance("SHA1WithRSA");
            // 由自身的私钥来对信息进行签名
            signet.initSign(myprikey);
            // 传入要签名的数据
            signet.update(content.getBytes("utf-8"));

            byte[] signed = signet.sign();
            result = Base64.encodeToString(signed, Base64.NO_WRAP);
            // Swaps two Base64 characters for URL-safe ones, for example "ab+/" becomes "ab-_";
            // '=' padding is left unchanged.
            result = result.replace('+', '-').replace('/', '_');
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decodes a Base64 X.509 public key and RSA-encrypts data in chunks. The concatenated cipher
     * blocks are returned as Base64 with the same '+' and '/' substitutions as sign. Returns null
     * if anything throws.
     */
    public String encrypt(byte[] data, String pubKey) {
        try {
            byte[] keyBytes = Base64.decode(pubKey, Base64.NO_WRAP);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            Key publicKey = keyFactory.generatePublic(x509KeySpec);
            // 数据加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // PKCS#1 v1.5 padding takes 11 bytes of each RSA block, so 117 data bytes fill one
            // block of a 128-byte modulus. Every chunk is encrypted as its own block.
            int MAX_ENCRYPT_BLOCK = 117;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count. For 250 bytes the chunks are 117,
                // 117 and 16, offsets become 117, 234 and 351, and the loop ends after three
                // cipher blocks.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            String result = (Base64.encodeToString(encryptedData, Base64.NO_WRAP));
            result = result.replace('+', '-').replace('/', '_');
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 解析流
     */
    public String convertStreamToString(InputStream is) {
        // Reads the stream as UTF-8 line by line. readLine drops line breaks, so a multi-line
        // reply comes back joined into one line. The stream is closed in the finally block.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                // A read error mid-stream is printed and whatever was read so far is returned.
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
        // null is returned only if building the reader itself throws.
        return null;
    }

    /**
     * get imei 用户的手机IMEI号码
     */
    public String getImei(Context context) {
        // Returns the text "null" instead of null so that string concatenation and getUserid's
        // equals checks work without null handling.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (imei == null) {
            imei = "null";
        }
        return imei;
    }

    /**
     * get imsi 用户的手机IMSI号码
     */
    public String getImsi(Context context) {
        // Same "null" text substitution as getImei, for a missing subscriber id.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi == null) {
            imsi = "null";
        }
        return imsi;
    }

    /**
     * get deviceId 用户的设备deviceId
     */
    public String getDeviceId(Context context) {
        // Delegates to UQUtils; getUserid hashes this value when both mac and imei are "null".
        return UQUtils.getDeviceID(context);
    }

    /**
     * get mac 用户的mac地址
     */
    public String getMac(Context context) {
        // Runs a shell cat of the wlan0 address file and returns the first line of output,
        // trimmed. Returns the text "null" if there is no output or starting the process fails.
        String macSerial = "null";
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // If the first readLine returns null, str becomes null and the loop ends with
            // macSerial still "null".
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            // The process is destroyed after the first line; the output is never fully drained.
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * get resolution 用户的客户端分辨率
     */
    public String getResolution(Activity activity) {
        // Formats the default display size as width, " x ", height, for example "720 x 1280".
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return width + " x " + height;
    }

    /**
     * get os 用户移动设备的操作系统
     */
    public String getOs(Context context) {
        // Lowercase "android"; only reportPayInfo uses this, while the other payloads hard-code
        // "Android".
        return "android";

    }

    /**
     * get osVersion 用户移动设备的操作系统版本
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;

    }

    /**
     * get model 用户移动设备的名称
     */
    public String getModel(Context context) {
        return Build.MODEL;

    }

    /**
     * get ip
     */
    public String getIp(Context context) {
        // Returns the first non-loopback IPv4 address in enumeration order across all interfaces.
        // Returns null if there is none or enumeration fails. Concatenated into a payload, null
        // appears as the text null.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;

    }

    /**
     * Like getIp but accepts any address family, so an IPv6 address can be returned. Falls back to
     * the text "null" instead of null.
     */
    private String getIpByGprs() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "null";
    }

    /**
     * 把int转换成IP字符串
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取当前时间
     */
    public String getTime() {
        // Local-time timestamp with second precision in the pattern yyyy-MM-dd HH:mm:ss. A new
        // formatter is made on each call, so callers on different threads share no formatter
        // state.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(date);

    }

    /**
     * Sends one payment event (eventId 3) on a worker thread. There is no database fallback, so a
     * failed send is only printed and lost.
     */
    public void reportPayInfo(
            final UserOrder product, final Activity currentActivity) {

        if (!DataStatics.isReport) {
            Logger.d("上报功能已关闭");
            return;
        }
        final Context context = currentActivity.getApplicationContext();
        new Thread() {

            @Override
            public void run() {
                try {
                    String userId = product.getUserId();
                    String transId = product.getTransId();
                    String goodsName = product.getGoodsName();
                    // The amount is sent in the "num" field as text; an int amount of 600 would
                    // become "600".
                    String amount = product.getAmount() + "";
                    String channelId = context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannelId", "null");
                    String dataTime = getTime();
                    String resolution = getResolution(currentActivity);
                    String imei = getImei(context);
                    String imsi = getImsi(context);
                    String deviceId = getDeviceId(context);
                    String mac = getMac(context);
                    String os = getOs(context);
                    String osVersion = getOsVersion();
                    String model = getModel(context);
                    String ip = getIp(context);
                    // The array brackets are written directly instead of through List.toString.
                    // userId and goodsName are quoted and escaped through JSONObject.quote; the
                    // other values are inserted raw.
                    String dataJsonArray = "[{\"imei\":\""
                            + imei + "\",\"imsi\":\"" + imsi
                            + "\",\"deviceId\":\"" + deviceId
                            + "\",\"resolution\":\""
                            + resolution + "\",\"os\":\"" + os
                            + "\",\"osVersion\":\"" + osVersion
                            + "\",\"model\":\""
                            + model + "\",\"ip\":\"" + ip
                            + "\",\"mac\":\""
                            + mac + "\",\"appId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
                            .getString("appId", "null")
                            + "\",\"cpId\":\""
                            + context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
                            .getString("cpId", "null") + "\",\"userId\":"
                            + JSONObject.quote(String.valueOf(userId)) + ",\"goodsName\":"
                            + JSONObject.quote(String.valueOf(goodsName)) + ",\"channelId\":\"" + channelId
                            + "\",\"eventId\":\"" + 3 + "\",\"num\":\""
                            + amount + "\",\"transId\":\"" + transId
                            + "\",\"dataTime\":\""
                            + dataTime + "\"}]";
                    // The hash time is taken separately from dataTime and may differ by a second.
                    // Only hashTime needs to match, because it is what is sent as the time
                    // parameter.
                    String hashTime = getTime();
                    String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + hashTime + "&key=" + "SDK");
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(URL_STATISTICS);
                    final List<NameValuePair> paramters = new ArrayList<NameValuePair>();
                    paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
                    paramters.add(new BasicNameValuePair("time", hashTime));
                    paramters.add(new BasicNameValuePair("hash", hash));
                    final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
                            HTTP.UTF_8);
                    post.setEntity(entity);
                    HttpResponse resp = client.execute(post);
                    int statusCode = resp.getStatusLine()
                            .getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = resp.getEntity();
                        InputStream content = httpEntity.getContent();
                        String respStr = convertStreamToString(content);
                        JSONObject respJson = new JSONObject(respStr);
                        String resultCode = respJson.getString("resultCode");
                        if (resultCode.equals("2000")) {
                            Logger.d("支付统计dataJsonArray========" + dataJsonArray);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Local queue of events whose statistics post failed. Each reporter creates its own helper
     * over the same "tempdata.db" file.
     */
    private static class EventSQLiteOpenHelper extends SQLiteOpenHelper {
        /**
         * Set only by onCreate and del; close() acts on this handle alone.
         */
        private SQLiteDatabase db;
        private static final String DB_NAME = "tempdata.db";
        private static final String TBL_NAME = "TempDataTB";

        public EventSQLiteOpenHelper(Context context) {
            // Schema version 1 with an empty onUpgrade, so the table layout is never migrated.
            super(context, DB_NAME, null, 1);
        }

        /**
         * All data columns are text, including eventId and time. _id is an autoincrement key that
         * reportUserInfo collects to delete sent rows.
         */
        private static final String CREATE_TBL =
                " create table  " + TBL_NAME +
                        "(_id integer primary key autoincrement," +
                        "userId varchar(200) ," +
                        "token varchar(200) ," +
                        "eventId varchar(200) ," +
                        "Resolution varchar(200) ," +
                        "Imei varchar(200) ," +
                        "Imsi varchar(200) ," +
                        "deviceId varchar(200)," +
                        "Mac varchar(200)," +
                        "osVersion varchar(200)," +
                        "Model varchar(200) ," +
                        "Ip varchar(200) ," +
                        "time varchar(200) )";

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Keeps the handle being created so that later del calls can reuse it.
            this.db = db;
            db.execSQL(CREATE_TBL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * 保存一条待上报的统计数据
         */
        public void insert(String userId, String token, String eventId, String resolution, String imei,
                           String imsi, String deviceId, String mac, String osVersion, String model, String ip, String time) {
            // Stores one failed event with all twelve values. getWritableDatabase opens or creates
            // the file on first use.
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("token", token);
            values.put("eventId", eventId);
            values.put("Resolution", resolution);
            values.put("Imei", imei);
            values.put("Imsi", imsi);
            values.put("deviceId", deviceId);
            values.put("Mac", mac);
            values.put("osVersion", osVersion);
            values.put("Model", model);
            values.put("Ip", ip);
            values.put("time", time);
            // The null-column argument only matters for an empty row, and this insert always puts
            // twelve values.
            db.insert(TBL_NAME, "NULL", values);
        }

        /**
         * 查询所有未发送的统计数据
         *
         * @return 所有记录的游标
         */
        public Cursor queryAll() {
            // Returns every queued row in an open cursor; the caller must close it.
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery("select * from " + TBL_NAME, null);
        }

        /**
         * 删除根据ID
         */
        public void del(String _id) {
            // Opens a writable handle on first use and keeps it for later deletes through the same
            // helper.
            if (db == null) {
                db = getWritableDatabase();
            }
            db.delete(TBL_NAME, "_id=?", new String[]{_id});
        }

        /**
         * Closes only the cached handle from onCreate or del; handles opened by insert or queryAll
         * are not tracked here.
         */
        @Override
        public void close() {
            if (db != null) {
                db.close();
            }
        }

        /**
         * 删除所有记录
         */
        public void delAll() {
            // Deletes rows one at a time by _id while iterating the cursor, so each row costs a
            // separate delete.
            Cursor cursor = queryAll();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                del(id);
            }
            cursor.close();
        }

    }

    /**
     * Converts between byte arrays and lowercase hex text; MD5Util uses it to format digests.
     */
    private static class HexUtil {
        private static final String HEX_CHARS = "0123456789abcdef";

        public static String toHexString(byte[] b) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < b.length; i++) {
                // Each byte gives two characters, high nibble first. For example the byte -1
                // becomes "ff": the unsigned shift and mask keep only four bits even after sign
                // extension.
                sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 0x0f));
                sb.append(HEX_CHARS.charAt(b[i] & 0x0f));
            }

            return sb.toString();
        }

        public static byte[] toByteArray(String s) {
            // Two characters make one byte, so "0aff" gives 0x0a and 0xff. With an odd length the
            // last character is ignored, and a non-hex character reads as -1 and corrupts the
            // byte.
            byte[] buf = new byte[s.length() / 2];
            int j = 0;

            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) ((Character.digit(s.charAt(j++), 16) << 4) | Character
                        .digit(s.charAt(j++), 16));
            }

            return buf;
        }
    }

    /**
     * MD5 digests returned as raw bytes or as 32 lowercase hex characters; the statistics hashes
     * and getUserid use the hex form.
     */
    private static class MD5Util {
        /**
         * A new MessageDigest per call means the concurrent report threads never share digest
         * state.
         */
        static MessageDigest getDigest() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // MD5 is unavailable only on a broken runtime, so the checked exception is
                // rethrown unchecked instead of declared.
                throw new RuntimeException(e);
            }
        }

        public static byte[] md5(byte[] data) {
            return getDigest().digest(data);
        }

        public static byte[] md5(String data) {
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            return md5(data.getBytes());
        }

        public static String md5Hex(byte[] data) {
            return HexUtil.toHexString(md5(data));
        }

        /**
         * Returns 32 lowercase hex characters for any input string, including "".
         */
        public static String md5Hex(String data) {
            return HexUtil.toHexString(md5(data));
        }
    }
}
