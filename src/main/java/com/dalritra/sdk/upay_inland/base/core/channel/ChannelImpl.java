/*
 * Adapts the game-facing channel interface to the UQ user and payment plugins. initActivity builds
 * the user plugin from manifest meta-data and creates the payment plugin; several later calls go
 * to the user plugin only when it exists. Payment takes three hops. First, pay fills in the
 * currency and stores the order, activity and callback in fields. Next, a background thread
 * fetches a transaction id. Last, PaymentStarter converts the order on the UI thread and hands it
 * to the payment plugin. The shared PaymentListener and login listeners read those same fields, so
 * each new login or pay replaces what the previous one stored.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.upay.interfaceUpay.PaymentPlugin;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.listener.CallbackListener;
import com.android.upay.listener.InitCallback;
import com.android.upay.listener.PaymentListener;
import com.android.uq.share.plugin.core.util.Logger;
import com.google.gson.Gson;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.AddextraInterface;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

public class ChannelImpl extends AddextraInterface {
	private String TAG = "UQ";
	private String channelAction = "UQ";
	private boolean isTestMode = false;

	private UserPlugin plugin;
	private PaymentPlugin paymentPlugin;
	private UPayGameStaticsImpl gameStatic;

	 /**
	  * Logs through LogHelper.out by reflection, using the Method resolved in the static block. If
	  * that lookup failed, method is null and the resulting exception is caught and printed, so
	  * logging never throws to the caller.
	  */
	 @Override
	 public void out(Object obj1,Object obj2){
		 try {
		    method.setAccessible(true);
		    method.invoke(null, obj1,obj2);
		    } catch (Exception e) {
		    e.printStackTrace();
		    }
	 }
	 
	private static Class<?> logHelperClass = null;
	private static Method method=null;
	
	static{
		// Resolves the static out(Object, Object) once per class load. On failure both fields stay
		// null and every out call only prints a stack trace.
		try {
			logHelperClass= Class.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
			method = logHelperClass.getDeclaredMethod("out",Object.class,Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	 
	 //初始化
	@Override
	public void initActivity(Activity activity, UPayGameInit init) {
		 	out("媒体 initActivity", ": run");
			// The Handler binds to the looper of the calling thread; PriceOrderThread posts its
			// results through it via getHandler.
			handler = new Handler();
			UPayGameGloableParams.context = activity;
			// Start value for the init duration logged in onInitSuccess; both ends divide
			// getTime() by 1000 the same way, so the logged figure is the difference of the two
			// divided values.
			final long time = UPayGameChannelHelper.getTime()/1000;
		        out(TAG,"initActivity0: " + time);
			gameStatic = new UPayGameStaticsImpl();
			gameStatic.initReport(activity);
				
			// clientId and clientSecret come from the app's manifest meta-data and go straight
			// into the plugin; extra is sent as an empty JSON object.
			String clientId = (String) UPayGameChannelHelper.getMetaDataValue(activity,"clientId");
			String clientSecret = (String) UPayGameChannelHelper.getMetaDataValue(activity,"clientSecret");
			String extra = "{}";
			plugin = UserPlugin.getInstance(clientId, clientSecret, extra, activity); 
			// isTestMode also decides which notify URL PaymentStarter builds, so it has to be read here
			// before any pay.
			isTestMode  = UPayGameChannelHelper.getDebugMode(activity);
			plugin.setTestMode(isTestMode);

			//打开平台的log日志
			logDebugMode = UPayGameChannelHelper.getLogDebugMode(activity);
			plugin.enableLog(logDebugMode);
			Logger.d("isTestMode: " + isTestMode);
			Logger.d("logDebugMode: " + logDebugMode);

			// exitListener is registered as the plugin's exit callback; its loginSucess handles an
			// account switch and restarts the app.
			plugin.setExitCallBack(exitListener);
			plugin.initActivity(activity, new InitCallback() {

				@Override
				public void onInitSuccess() {
					final long time2 = UPayGameChannelHelper.getTime()/1000;
					out(TAG,"initActivity1初始化所需时间: " + (time2-time));

					// init is the game's callback; success and failure are passed on unchanged.
					init.onInitSuccess();
				}

				@Override
				public void onInitFailed() {
					init.onInitFailed();
				}
			});
			// paymentPlugin only exists once initActivity has run, and PaymentStarter.run needs it to
			// dispatch a payment.
			paymentPlugin = PaymentPlugin.getInstance(activity);
	}
	
	@Override
	public void initApplication(Context context) {
		out("媒体 initApplication", ": run");
	}

	/**
	 * Stores the login callback, the activity and its base context for loginListener and
	 * exitListener. If initActivity has not created the plugin, no login opens and login is never
	 * called back.
	 */
	@Override
	public void Login(final Activity activity, UPayGameLogin login) {
		Logger.d(TAG + "登录");

		this.login = login;
		contextCp = activity.getBaseContext();
		activitycp = activity;
		
		if (plugin != null) {
			plugin.openLogin(activity, loginListener);
		}
	}

	/**
	 * Reads the stream as UTF-8 and joins lines with no separator, so "a\nb" yields "ab". A read
	 * error returns what was read so far. The stream is closed once the reader exists, and null
	 * comes back only if the reader cannot be built.
	 */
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

	/**
	 * Reports logout success to the game right after asking the plugin to log out, without waiting
	 * for any plugin result.
	 */
	@Override
	public void logout(Activity activity, UPayGameLogout logout) {
		plugin.loginOut(activity);
		logout.onLogoutSuccessAndDoReleaseUser();
	}

	/**
	 * Reads the usdk_currency manifest meta-data value; returns null when the key or the meta-data
	 * is absent or the package lookup fails.
	 */
	public String getCurrency(Context applicationContext) {
		String value = null;
		try {
			ApplicationInfo ai = applicationContext.getPackageManager() 
					.getApplicationInfo(applicationContext.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai != null ? ai.metaData : null; 
			if (bundle != null) {
				value = bundle.getString("usdk_currency");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return value;
	}

	/**
	 * Per-request state shared by pay, PaymentStarter and the listeners below; each pay call
	 * replaces the previous order, activity and callback.
	 */
	private Activity activitycp;
	private UserOrder productOrder;
	private UPayGamePay pay;
	private Handler handler;

	@Override
	public void pay(final Activity activity, UserOrder product, UPayGamePay pay) {
		try {
			// The channel transaction id starts empty; the plugin's id is written into transId
			// only after a successful payment.
			product.setChannelTransId("");
			out("ChannelImpl--->currency: ",product.getCurrency() + "amount: " + product.getAmount());
			String cpCurrency = product.getCurrency();
			// Currency falls back from the order, to manifest meta-data, to CNY. For example, an
			// order with no currency and no usdk_currency entry is sent as CNY.
			if (TextUtils.isEmpty(cpCurrency)) {
				String currency = getCurrency(activity);
				product.setCurrency(currency);
				if (TextUtils.isEmpty(currency)) {
					currency = "CNY";
				}
				product.setCurrency(currency);
			}
			activitycp = activity;
			productOrder = product;
			this.pay = pay;
			// The transaction id is fetched off the UI thread, and the payment itself is started
			// back on the UI thread through runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					String transId = gameStatic.getTransId(productOrder,activitycp);
					productOrder.setTransId(transId);
					if (TextUtils.isEmpty(transId)||transId=="") {
						// A null productOrder makes PaymentStarter skip copying, and run() then reports
						// the payment as failed.
						productOrder = null;
					}
					
					// product is the same object as productOrder unless the id fetch failed. In
					// that case the channel id still lands on the caller's order, but
					// PaymentStarter gets null and reports failure.
					product.setChannelId(UPayGameChannelHelper.getPubChannelId(activity));
					activitycp.runOnUiThread(new PaymentStarter(productOrder));
				}
			}.start();
		} catch (Exception e) {
			// Only exceptions thrown before the thread starts reach this block; failures inside
			// the thread are not caught here.
			out(TAG,"  支付异常信息："+e.getMessage());
			// isCanPay is set back to true on this failure path and on the one in
			// PaymentStarter.run.
			isCanPay = true;
			out(TAG,"  catch (Exception e)>>>>>支付异常还原标记为isCanPay="+isCanPay);
			pay.onPayFail();
		}
	}

	/**
	 * Converts the stored order into the plugin's own UserOrder and, when run on the UI thread,
	 * hands it to the payment plugin with the shared callback.
	 */
	class PaymentStarter implements Runnable {
		com.android.upay.bean.UserOrder orderUpay;

		public PaymentStarter(com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder order) {
			if(order!=null){
			copyOrderInfor(order);
			}
		}

		public void copyOrderInfor(
				com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder order) {
			orderUpay = new com.android.upay.bean.UserOrder();
			orderUpay.setAmount(order.getAmount());
			orderUpay.setAppId(order.getAppId());
			orderUpay.setAppName(order.getAppName());
			orderUpay.setChannelId(order.getChannelId());
			orderUpay.setChannelTransId(order.getChannelTransId());
			orderUpay.setCpId(order.getCpId());
			orderUpay.setCpName(order.getCpName());
			orderUpay.setCurrency(order.getCurrency());  
			orderUpay.setGoodsName(order.getGoodsName()); 
			// markMsg puts the SDK transaction id in front of the game's mark, for example
			// "T100-vip" for transId T100 and mark vip.
			orderUpay.setMarkMsg(order.getTransId() + "-" + order.getMarkMsg());

		    String noticeUrl;
		     // Test mode uses the test base URL plus "upay_sdk/channel/UQ/notify", and online mode
		     // uses the online base URL plus "channel/UQ/notify"; both get the "SI-" prefix.
		     if(isTestMode){
		            String uskUrlTest = UPayGameChannelHelper.getUsdkUrlTest(UPayGameGloableParams.context);
		            noticeUrl= "SI-"+uskUrlTest+"upay_sdk/channel/UQ/notify";
		            Logger.d("UQnoticeUrl: " + noticeUrl);
		        }else{
		            String uskUrlOnline = UPayGameChannelHelper.getUsdkUrlOnline(UPayGameGloableParams.context);
		            noticeUrl= "SI-"+uskUrlOnline+"channel/UQ/notify";
		            Logger.d("UQnoticeUrl: " + noticeUrl);
		        }
			if(TextUtils.isEmpty(noticeUrl)){
			    noticeUrl = "SI-http://testweb.paychannel.example/upay_sdk/channel/UQ/notify";
			}
			orderUpay.setNoticeUrl(noticeUrl);
			orderUpay.setPubChannel(order.getPubChannel());
			orderUpay.setRSA_PRIVATE(order.getRSA_PRIVATE());
			orderUpay.setRSA_UPAY_PUBLIC(order.getRSA_UPAY_PUBLIC());
			orderUpay.setTransId("null");
			orderUpay.setUserId(order.getUserId());
			orderUpay.setProductId(order.getProductId());
			// The plugin's product description is filled from the order's price description.
			orderUpay.setProductDesc(order.getPriceDesc());
			Logger.d("商品id: " + order.getProductId());
		}

		@Override
		public void run() {

			// orderUpay stays null when the constructor got a null order, which is how pay signals
			// a missing transaction id.
			if(orderUpay == null)
			{
				isCanPay = true;
				out(TAG,"  PaymentStarter>>>>run()>>>>>isCanPay="+isCanPay);
				pay.onPayFail();
				return;
			}
			paymentPlugin.pay(activitycp, callback,orderUpay);
		}
	}
	
	/**
	 * Reads notifyUrl from the UPayinland.properties asset through activitycp, so Login or pay
	 * must have stored an activity first. Returns null on a read error or a missing key.
	 */
	public String getUrl(){
		InputStream in;
		String url = null;
		try {
			in = activitycp.getAssets().open("UPayinland.properties");
			Properties props = new Properties();
			try {
				props.load(in);
			} finally {
				in.close();
			}
			url = props.getProperty("notifyUrl");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Runs the plugin's exit handling and then asks the game to show its exit UI, but only when
	 * the plugin exists; otherwise nothing happens.
	 */
	@Override
	public void exit(Activity activity, UPayGameExit exit) {
		if (plugin !=  null) {
			plugin.onExitActivity(activity);
			exit.onShowExit();
		}
	}

	boolean logDebugMode;
	private Context contextCp;
	/**
	 * Shared payment callback that reads productOrder, pay and activitycp as the latest pay call
	 * left them.
	 */
	private PaymentListener callback = new PaymentListener() {

		@Override
		public void paySucess(Bundle paramBundle) {
			String transId = paramBundle.getString("transId");
			Logger.d("支付成功: " + transId);
			// The game is told of success with the SDK transaction id before transId is
			// overwritten with the plugin's id for the pay report.
			pay.onPaySuccess(productOrder.getTransId());
			productOrder.setTransId(transId);
			double amount = productOrder.getAmount();
			// The amount is rounded to whole cents. For example, 12.349 becomes 1235 and then
			// 12.35, and 4.35 (434.99999999999994 cents as a double) stays 4.35.
			int cents = (int) Math.round(amount*100);
			amount = cents/100.00;
			productOrder.setAmount(amount);
			gameStatic.reportPayInfo(productOrder,activitycp);
		}

		@Override
		public void payError(int resultCode, String msg, String transId) {

			// Result code 100 is reported as a cancel, and every other code as a failure.
			switch (resultCode) {
			case 100:
				pay.onPayCancel();
				break;
			
			default:
				pay.onPayFail();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Activity activity){
	}
	
	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		if (plugin != null) {
			plugin.onDestoryActivity(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		// The plugin receives both its start and resume hooks from onResume.
		out(TAG,"onResume: " + activity  + "  plugin: " + plugin);
		if (plugin != null) {
			plugin.onStartActivity(activity);
			plugin.onResumeActivity(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (plugin != null) {
			plugin.onPauseActivity(activity);
		}
	}
	////////////////////////////////反馈给sdk数据///////////////////////////////////
	@Override
	public void submmitChannelData(ChannelBean channelBean) {
		// The plugin gets the zone name as serviceRegion and the whole bean as JSON under extra;
		// the log line is written even without a plugin.
		Gson gson = new Gson();
		Bundle bundle = new Bundle();
		bundle.putString("serviceRegion", channelBean.getZoneName());
		bundle.putString("extra", gson.toJson(channelBean));
		
		if (plugin != null) {
			plugin.saveUserGameInfor(bundle, activitycp);
		}
		LogHelper.out("渠道参数：", gson.toJson(channelBean));
	}
	
	@Override
	public void destoryApplication(Context context) {
		out("","");
	}

	public void setGameOrientation(String orintation) {
	}

	@Override
	public void antiAddiction(String uerId, Activity activity,
			UPayGameAntiAddiction antiAddiction) {
		
	}

	@Override
	public void realNameRegistration(String uerId, Activity activity,
			UPayGameRealNameRegistration realNameRegistration) {
	}

	@Override
	public void getGooglePrice(Activity activity,UpayGameGetPrice price,ArrayList<String> lstPrice) {
		
		// Any null argument or a missing plugin returns without calling price back.
		if(activity == null || price == null || lstPrice == null || plugin == null)
		{
			return;
		}
		
		// PriceCallbackAdapter passes the plugin's price list to the game's callback.
		plugin.getProductPrices(activity,new PriceCallbackAdapter(this,price), lstPrice);
	}

	/**
	 * 打开用户中心
	 */
	@Override
	public void openUserCenter(Activity activity) {
		if(plugin == null)
		{
			return;
		}
		plugin.openUserCenter(activity);
	}
	
	CallbackListener exitListener = new CallbackListener() {
		
		@Override
		public void onAccessRevoked(boolean result) {
			
		}
		
		@Override
		public void loginSucess(Bundle bundle) {

			String userId = bundle.getString("userId");
			String token = bundle.getString("accessToken");
			// Switches account by passing "userId&token" to setAction, for example "42&abc". Then,
			// if an activity was stored, it finishes that activity and relaunches the app's launch
			// intent with CLEAR_TOP, using the context saved by Login.
			setAction(ACTION_SWITCH,"" + userId + "&" + token);
			if (activitycp != null) {
				activitycp.finish();
				Intent i = contextCp.getPackageManager()
						.getLaunchIntentForPackage(contextCp.getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				contextCp.startActivity(i);
			}
		}

		@Override
		public void loginError(int errorCode, String errorInfor) {

		}

		@Override
		public void bingSucess(String userId) {

		}
	};

	private UPayGameLogin login;

	/**
	 * Passed to openLogin in Login; reports results to the stored login callback when one is set.
	 */
	CallbackListener loginListener = new CallbackListener() {
		
		@Override
		public void onAccessRevoked(boolean result) {
			
		}
		
		@Override
		public void loginSucess(Bundle bundle) {
			String userId = bundle.getString("userId");
			String token = bundle.getString("accessToken");
			out(TAG,"loginSucess>>>>token received");
			if (login != null) {
				String channelId = UPayGameChannelHelper.getPubChannelId(activitycp);
				// The user id is prefixed with the publishing channel id without a separator, so
				// channel 7 and user 42 give "742".
				userId = channelId + userId;
				LoginResult result = new LoginResult();
				result.setUserId(userId);
				result.setToken(token);
				result.setChannelId(channelId);
				result.setChannelAction(channelAction);
				login.onLoginSuccess(result);
			}
		}

		@Override
		public void loginError(int errorCode, String errorInfor) {
			out(TAG, "errorCode:" + errorCode + "--->" + "errorInfor: "
					+ errorInfor);
			if (login != null) {
				login.onLoginFailed();
			}
		}

		@Override
		public void bingSucess(String userId) {
			
		}
	};
	
	private boolean isCanPay = true;

	// Accessors for the helper classes in this package
	UPayGameStaticsImpl getGameStatic() {
		// getGameStatic and getHandler return null until initActivity has run; PriceOrderThread
		// relies on both.
		return gameStatic;
	}

	Handler getHandler() {
		return handler;
	}
}
