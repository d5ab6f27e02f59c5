/*
 * Serves as the facade the host game calls. One shared instance holds the client id, secret and
 * extra string, and wraps a SlientService for quick registration and auto-login; the login and
 * user-center screens are opened as activities. The lifecycle hooks time each play session through
 * the static DataStatics.actionTime and eventTime fields and a 30-second CountDownTimer, and
 * report action codes 11 to 14. initActivity must run before any path that uses statics, because
 * that field is assigned only there. Logout, destroy and exit all funnel into one cleanup that
 * resets the login flag, the timing fields, the cookies and the web-view caches.
 */
package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.upay.listener.CallbackListener;
import com.android.upay.listener.InitCallback;
import com.android.upay.listener.PriceCallBack;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.upay.util.ThirdLoginTools;
import com.android.upay.util.UQUtils;
import com.android.upay.util.UpdateVersion;
import com.android.upay.view.user.LoginUQActivity;
import com.android.upay.view.user.RecoverPwActivity;
import com.android.upay.view.user.SlientService;
import com.android.upay.widget.FloatViewWidget;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlugin {
	private  String clientId;
	private  String clientSecret;
	private  String extra;
	/**
	 * Set once by the four-argument getInstance; until then the no-argument getInstance returns
	 * null.
	 */
	private static UserPlugin userPlugin;
	private SlientService service;
	private DataStatics statics;
	private CountDownTimer timer;
	private Activity activity;

	public static UserPlugin getInstance() {
		return userPlugin;
	}

	/**
	 * After the first call, later calls return the existing instance and ignore every argument. An
	 * empty client id or secret is stored as an empty string. An extra that fails to parse as JSON
	 * is only logged and is still stored exactly as given.
	 */
	public static UserPlugin getInstance(String clientId, String clientSecret,
			String extra, Activity activity) {
		if (userPlugin == null) {
			if (TextUtils.isEmpty(clientId)) {
				clientId = "";
			}
			if (TextUtils.isEmpty(clientSecret)) {
				clientSecret = "";
			}
			try {
				// 检查extra是否为json格式的字符串
				new JSONObject(extra);

			} catch (JSONException e) {
				e.printStackTrace();
				Logger.d("extra 不是json格式数据");
			}
			userPlugin = new UserPlugin(clientId, clientSecret, extra, activity);
		}

		return userPlugin;
	}

	public UserPlugin(String clientId, String clientSecret, String extra,
			Activity activity) {

		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.extra = extra;
		this.activity = activity;

		// The service gets the same normalised credentials that openLogin passes to the login
		// screen.
		service = new SlientService(clientId, clientSecret, extra);

	}

	/**
	 * 监听退出游戏的回调接口
	 * 
	 * @param callBack
	 *            回调接口
	 */
	public void setExitCallBack(CallbackListener callBack) {
		CallbackCpUser.setCallbackForExitGame(callBack);
	}

	/**
	 * 登录功能
	 * 
	 * @param activity
	 *            CP的Activity
	 * @param callback
	 *            用户登录过程中的回调接口
	 */
	public void openLogin(Activity activity, CallbackListener callback) {

		if (activity == null || callback == null) {
			Logger.d("activity is null or callback is null");
		}

		// The activity and callback go into CallbackCpUser before the login screen starts, and
		// clientId and clientSecret travel to it as intent extras.
		CallbackCpUser.setCpActivity(activity);
		CallbackCpUser.setCallback(callback);
		Intent intent = new Intent(activity, LoginUQActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("clientId", clientId);
		bundle.putString("clientSecret", clientSecret);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);

	}

	/**
	 * 退出登录
	 * 
	 * @param activity
	 *            CP的Activity
	 */
	public void loginOut(Activity activity) {
		// A non-zero actionTime means a session is being timed. The seconds since it began are
		// reported as action 13, and the cleanup then zeroes the field. Example: actionTime 10 000
		// ms and now 70 500 ms give (70 500 − 10 000) / 1000 = 60.
		if (DataStatics.actionTime != 0) {
			Logger.d("loginout");
			long actionTime = (SystemClock.elapsedRealtime() - DataStatics.actionTime) / 1000;
			String userId = UQUtils.getUserInfoForLogin(
					"userId", activity);
			statics.recordUserAction("", userId, "13",
					activity, String.valueOf(actionTime));
		}

		// loginType 2 marks a third-party login, so the third-party session is ended as well.
		if(CacheZone.loginType == 2){//第三方登录退出
			ThirdLoginTools.getInstance(activity).thirdlogout(activity);
		}
		
		clearDataWhenExitOrLoinOut(activity);
	}

	/**
	 * 快速注册
	 * 
	 * @param context
	 *            CP的Activity或Application
	 * @param callback
	 *            注册中的回调接口
	 */
	public void quickRegister(Context context, CallbackListener callback) {
		if (context == null || callback == null) {
			Logger.d("context is null or callback is null");
		}
		CallbackCpUser.setCallback(callback);
		service.quickRegister(context);

	}

	public void aotoLogin(Activity activity, CallbackListener callback,
			String sessionToken) {
		CallbackCpUser.setCallback(callback);
		service.autoLogin(activity, sessionToken);
	}

	/**
	 * Copies each bundle key and its getString value into parallel arrays in iteration order, so
	 * UQUtils.setInfor receives them pairwise. A key whose value is not a String is passed with a
	 * null value. A null bundle throws; an empty bundle stores nothing.
	 */
	public void saveUserGameInfor(Bundle bundle, Activity activity) {

		if (bundle == null) {
			throw new RuntimeException("bundle is not empty");
		}

		if (bundle.isEmpty()) {
			return;
		}

		Set<String> keys = bundle.keySet();
		int size = keys.size();
		Iterator<String> iterator = keys.iterator();
		String[] values = new String[size];
		String[] strKeys = new String[size];
		int i = 0;
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = bundle.getString(key);
			values[i] = value;
			strKeys[i] = key;
			i++;
		}
		UQUtils.setInfor(strKeys, values, activity);

	}

	/**
	 * 调用onCreate方法
	 * 
	 * @param activity
	 *            CP调用的Activity
	 */
	public void initActivity(Activity activity, InitCallback init) {
		
		CusRes.getInstance(activity);//全局的CusRes
		
		UQUtils.setInfor(new String[] { "clientId",
				"clientSecret" }, new String[] { clientId,
				clientSecret }, activity);
		
		// This is the only place statics is assigned. The logout, timer and lifecycle reports all
		// dereference it.
		statics = DataStatics.getInstance(activity);
		statics.reportUserInfo(activity);
		
		//第一次激活上报信息
		ThirdLoginTools.getInstance(activity).ActivateAppStatistic(activity);
		
		//检查更新接口
		new UpdateVersion(activity,init);
	}
	public void onResumeActivity(Activity activity) {
		
		// The floating view comes back on resume only when a user is logged in and showFlaotWindow
		// left it enabled; onPauseActivity removes it.
		if(CacheZone.isLogin && CacheZone.isShowFlaotWindow){
			FloatViewWidget.getInstance().addFloatView(activity);
		}
		
	}

	public void onStartActivity(Activity activity) {

		// delTime is the number of seconds since the last pause. If a session is active and the
		// app stayed in the background for more than 30 seconds, action 12 starts a new session
		// and actionTime restarts. Otherwise the timer armed by onPauseActivity is cancelled, so
		// its background report never fires. Example: paused at 100 000 ms and started at 145 000
		// ms gives 45, so a new session begins.
		long delTime = (SystemClock.elapsedRealtime() - DataStatics.eventTime) / 1000;
		if (DataStatics.actionTime != 0 && delTime > 30
				&& DataStatics.eventTime != 0) {
			String userId = UQUtils.getUserInfoForLogin(
					"userId", activity);
			statics.recordUserAction("", userId,
					"12", activity, "");
			DataStatics.actionTime = SystemClock.elapsedRealtime();
			DataStatics.closeEvent = false;
		} else {
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	public void onPauseActivity(Activity activity) {
		//在暂停游戏Activity时，隐藏悬浮窗
		Logger.d("uq.userPlugin.onPauseActivity:");
		FloatViewWidget.getInstance().removeFloatView(activity);
		
		// Runs only while a session is timed. The session length so far is captured now and handed
		// to a 30-second timer. eventTime marks the pause for onStartActivity.
		if (DataStatics.actionTime != 0) {
			Logger.d("onStopActivity1");
			long actionTime = (SystemClock.elapsedRealtime() - DataStatics.actionTime) / 1000;
			timeCount(activity, actionTime);
			DataStatics.eventTime = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Reports the captured length as action 11 only if the timer runs its full 30 seconds.
	 * closeEvent then tells onDestoryActivity that this session was already reported. Each call
	 * replaces the timer field, so only the newest timer can be cancelled.
	 */
	public void timeCount(final Activity activity, final long time) {
		// The timer runs 30 000 ms with ticks every 15 000 ms. onTick is empty, so only onFinish
		// has an effect.
		timer = new CountDownTimer(30000, 15000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				String userId = UQUtils.getUserInfoForLogin(
						"userId", activity);
				statics.recordUserAction("", userId,
						"11", activity,
						String.valueOf(time));
				DataStatics.closeEvent = true;
			}
		};
		timer.start();
	}

	public void onDestoryActivity(Activity activity) {

		// Skipped when no session is timed or when the background timer already reported it.
		// Action 14 is reported, and the timer cancelled, only when a stored userId is non-empty.
		// The cleanup below runs in every case.
		if (DataStatics.actionTime != 0 && !DataStatics.closeEvent) {
			long actionTime = (SystemClock.elapsedRealtime() - DataStatics.actionTime) / 1000;
			String userId = UQUtils.getUserInfoForLogin(
					"userId", activity);
			if (!TextUtils.isEmpty(userId)) {
				statics.recordUserAction("", userId,
						"14", activity,
						String.valueOf(actionTime));
				if (timer != null) {
					timer.cancel();
				}
			}
		}
		clearDataWhenExitOrLoinOut(activity);
	}
	/**
	 * 如果游戏调用了onExitActivity方法，就必须调用此方法-----清空缓存数据
	 */
	public void onExitActivity(Activity activity) {
		
		clearDataWhenExitOrLoinOut(activity);
	
	}

	/**
	 * 退出游戏，取消登录，切换账号都会执行此方法--
	 */
	private void clearDataWhenExitOrLoinOut(Activity activity){
		
		// Zeroing actionTime and eventTime turns off every timing branch above until actionTime is
		// set non-zero again.
		Logger.d("UserPlugin.clearDataWhenExitOrLoinOut--->");
		FloatViewWidget.getInstance().removeFloatView(activity);
		CacheZone.isLogin = false;
		DataStatics.actionTime = 0;
		DataStatics.eventTime = 0;
		
		//清空cookie
		SharedPreferences sharePreferences = activity.getSharedPreferences("Cookie", Context.MODE_PRIVATE);
		// This is the same "Cookie" preferences file that ConnectionNet.connectService passes to
		// UQUtils.SaveCookies.
		sharePreferences.edit().clear().commit();
		
		//删除webview缓存
		File file = new File(activity.getCacheDir().getAbsolutePath() + "/webviewCache");
		if (file.exists()) {
			deleteFile(file);
		}
		//删除数据库
		try{
			// Any failure to delete the web-view databases is swallowed, so the reset below still
			// runs.
			activity.getApplicationContext().deleteDatabase("webview.db");//删除webview.db数据库
			activity.getApplicationContext().deleteDatabase("webviewCache.db");//删除webviewCache.db数据库
		} catch (Exception e){
		}
		
		//重置status和问题列表
		CacheZone.resetInit();
	
	}
	/**
	 * 删除文件
	 */
	public void deleteFile(File file){
		
		// Deletes depth-first: a directory's children go before the directory itself, because
		// File.delete removes only empty directories. A null listFiles result skips the children.
		if(file.exists()){
			if(file.isFile()){//如果是文件，就直接删除
				file.delete();
			}else if(file.isDirectory()){

				File[] files = file.listFiles();//如果是目录就遍历删除
				if(files != null){
					for(int i=0;i<files.length;i++){
						deleteFile(files[i]);
					}
				}
			}
			//删除文件或空的目录
			file.delete();
		}else{
			Logger.d("delete file no exists "+file.getAbsolutePath());
		}
	}
	// 以下是测试环境配置

	public void enableLog(boolean flag) {
		Logger.setDUG(flag);
	}

	/**
	 * Picks the server base addresses. The resource strings uq_url_base_upay, uq_url_base_center
	 * and uq_url_base_statistics override the built-in ones only when the upay string is
	 * non-empty. In test mode they replace the test bases. Otherwise they replace the product
	 * bases, and URL_BASE_UPAY then takes the product value. Resources are read through the
	 * activity given to the constructor, and resetUrl runs last, after every base is set.
	 */
	public void setTestMode(boolean flag) {
		Constants.isTestMode = flag;

		//第三方用来测试更换服务器地址的字符串
		String upayBase = CusRes.getInstance(activity).getResString("uq_url_base_upay");
		String centerBase= CusRes.getInstance(activity).getResString("uq_url_base_center");
		String statisticsBase= CusRes.getInstance(activity).getResString("uq_url_base_statistics");
		
		if (flag) {
			Constants.URL_BASE_UPAY = "https://testweb.upay.example/upay/";
			Constants.URL_BASE_UPAY_STATICSTICS = "http://testweb.upay.example/stat/";
			
			if(!TextUtils.isEmpty(upayBase)){
				Constants.URL_BASE_CENTER_TEST = centerBase;
				Constants.URL_BASE_UPAY = upayBase;
				Constants.URL_BASE_UPAY_STATICSTICS = statisticsBase;
			}
		} else {
			
			if(!TextUtils.isEmpty(upayBase)){
				Constants.URL_BASE_CENTER_PRODUCT = centerBase;
				Constants.URL_BASE_UPAY_PRODUCT = upayBase;
				Constants.URL_BASE_UPAY_STATICSTICS = statisticsBase;
			}
			Constants.URL_BASE_UPAY = Constants.URL_BASE_UPAY_PRODUCT;
		}
		Constants.resetUrl();
	}

	/**
	 * 调用此方法获取 google 支付的价格信息
	 * @param activity  游戏中的activity
	 * @param callBack  google 支付价格回调接口
	 * @param lstPrice 需要支付的产品ID列表，存入ArrayList
	 */
	public void getProductPrices(Activity activity, PriceCallBack callBack,
			ArrayList<String> lstPrice) {

		// The price loader is found and invoked by reflection. If its class or its init(Activity,
		// PriceCallBack, List) method is missing, the exception is only printed and no price
		// request is made.
		try {
			for(String str:lstPrice){
				Logger.d("UserPlugin>---getProductPrices>---google支付价格列表请求信息："+str);
			}
			Class cls = Class
					.forName("com.android.upay.view.googleplay.ProductPriceInfor");
			Class[] type = new Class[] { Activity.class, PriceCallBack.class,
					List.class };
			Method method = cls.getDeclaredMethod("init", type);
			method.setAccessible(true);
			// Each call creates a fresh instance through the no-argument constructor.
			method.invoke(cls.newInstance(), activity, callBack, lstPrice);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 打开个人中心
	 */
	public void openUserCenter(Activity activity) {
		
		// Opens RecoverPwActivity as the user center. Three extras, keyed by UQ_HTML_URL, "flag"
		// and UQ_EXTRA01, carry URL_HTML_URL_PSERSION, UQ_URL_FLAG_PSERSION and the resource name
		// uq_txt_user_center.
		UQUtils.openActivity(activity, RecoverPwActivity.class,
				new String[] { Constants.UQ_HTML_URL, "flag" ,Constants.UQ_EXTRA01}, new String[] {
						Constants.URL_HTML_URL_PSERSION, Constants.UQ_URL_FLAG_PSERSION,"uq_txt_user_center"}, null);
	}
	

	/**
	 * 设置是否显示悬浮窗
	 * @param flag
	 */
	public void showFlaotWindow(boolean flag) {
		CacheZone.isShowFlaotWindow = flag;
	}
	
}
