/*
 * initApplication reads UPayinland.properties from the assets, creates the class named by its
 * channelImpl key and stores it in UPayGameGloableParams.channelProxy. Most other methods then
 * call that object, so initApplication must run first. login, logout and pay turn any failure into
 * their callback's failure method. exit, the lifecycle events, antiAddiction and
 * realNameRegistration let exceptions reach the caller. setAction, openUserCenter and onNewIntent
 * reach only AddextraInterface subclasses. Logging goes through LogHelper.out, found by
 * reflection.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Facade that forwards every call to the channel implementation held in
 * UPayGameGloableParams.channelProxy.
 */
public class UPayGame {
	/**
	 * Read from the properties file. When it is non-null, getDefaultCurrency returns 1 and
	 * getGooglePrice forwards. It is static, so all instances share it.
	 */
	private static String payStyle = null;
	private static String PAY_GOOGLE = "googlePlay";
	/**
	 * LogHelper.out, looked up once when the class loads. If the lookup fails it stays null, and
	 * each out call prints a NullPointerException instead of logging.
	 */
	private static Method method;
	private static Class<?> logHelperClass;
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

	public void out(Object obj1, Object obj2) {
		try {
			method.setAccessible(true);
			// LogHelper.out is called statically in AddextraInterface, so invoke passes null as
			// its receiver.
			method.invoke(null, obj1, obj2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The channel class named in the assets properties is created through its no-argument
	 * constructor and stored globally. Any failure is printed and leaves channelProxy unset.
	 */
	public void initApplication(Context context) {
		try {
			out("------UPayGameTest------", "initApplication(Context context):run");
			String channelImplClassPath = initChannelImpl(context);
			if (channelImplClassPath != null) {
				// Class.forName with one argument resolves through this class's own loader, so the
				// named class must be on the app's class path. A missing class or one that is not
				// a UPayGameProxy ends in the catch below.
				Class<?> channelClass = Class.forName(channelImplClassPath);
				UPayGameGloableParams.channelProxy = (UPayGameProxy) channelClass
						.newInstance();
				out("------UPayGameTest------", UPayGameGloableParams.channelProxy
						.toString());
				UPayGameGloableParams.channelProxy.initApplication(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like the lifecycle forwards below, this has no try block, so an unset channelProxy throws to
	 * the caller.
	 */
	public void destoryApplication(Context context) {
		UPayGameGloableParams.channelProxy.destoryApplication(context);
	}

	/**
	 * Any failure, including an unset channelProxy, is reported through onInitFailed.
	 */
	public void initActivity(Activity activity,
			UPayGameInit upayGameInitCallback) {
		out("UPayGame   initActivity()  run", "");
		try {
			UPayGameGloableParams.channelProxy.initActivity(activity,
					upayGameInitCallback);
		} catch (Exception e) {
			e.printStackTrace();
			upayGameInitCallback.onInitFailed();
		}

	}


	private String initChannelImpl(Context context) {
		out("------UPayGameTest------", "initChannelImpl(Context context):run");
		Properties props = new Properties();
		InputStream in = null;
		// The stream is closed in the inner finally even when load throws. The outer catch then
		// returns null, as it does for a missing asset.
		try {
			in = context.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}

			// Properties.getProperty gives null for an absent key, which leaves getDefaultCurrency
			// at 0.
			payStyle = props.getProperty("payStyle");

			out("------UPayGameTest------", "渠道实现类全称："
					+ props.getProperty("channelImpl") + " payStyle: "
					+ payStyle);

			// May be null when channelImpl is absent; initApplication then leaves channelProxy
			// unset, as it does on a load failure.
			return props.getProperty("channelImpl");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;

	}

	public void login(Activity activity, UPayGameLogin upayGameLogin) {
		try {
			// An unset proxy throws NullPointerException here, which becomes onLoginFailed like
			// any other error.
			UPayGameGloableParams.channelProxy.Login(activity, upayGameLogin);
		} catch (Exception e) {
			e.printStackTrace();
			upayGameLogin.onLoginFailed();
		}
	}

	public void submmitChannelData(ChannelBean channelBean) {
		try {
			// Failures, including an unset proxy, are only printed, and the caller gets no signal.
			UPayGameGloableParams.channelProxy.submmitChannelData(channelBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logout(Activity pActivity, UPayGameLogout pLogoutCallback) {
		try {
			UPayGameGloableParams.channelProxy.logout(pActivity, pLogoutCallback);
		} catch (Exception e) {
			e.printStackTrace();
			pLogoutCallback.onLogoutFail();
		}

	}

	public void exit(Activity pActivity, UPayGameExit pExitCallback) {
		// Without a try block, any error here, including an unset proxy, reaches the caller, and
		// the exit callback is not called.
		UPayGameGloableParams.channelProxy.exit(pActivity, pExitCallback);
	}

	public void pay(Activity activity, UserOrder product,
			UPayGamePay upayGamePay) {
		try {
			UPayGameGloableParams.channelProxy.pay(activity, product, upayGamePay);
		} catch (Exception e) {
			e.printStackTrace();
			upayGamePay.onPayFail();
		}
	}

	/**
	 * onCreate through onActivityResult pass activity lifecycle events on unchanged.
	 * AddextraInterface times sessions in onStop and onRestart.
	 */
	public void onCreate(Activity activity) {
		UPayGameGloableParams.channelProxy.onCreate(activity);
	}

	public void onStop(Activity activity) {
		UPayGameGloableParams.channelProxy.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		UPayGameGloableParams.channelProxy.onDestroy(activity);
	}

	public void onResume(Activity activity) {
		UPayGameGloableParams.channelProxy.onResume(activity);
	}

	public void onPause(Activity activity) {
		UPayGameGloableParams.channelProxy.onPause(activity);
	}

	public void onRestart(Activity activity) {
		UPayGameGloableParams.channelProxy.onRestart(activity);
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		UPayGameGloableParams.channelProxy.onActivityResult(activity, requestCode,
				resultCode, data);
	}

	public void antiAddiction(String loginResultJSO, Activity activity,
			UPayGameAntiAddiction antiAddcitionCallback) {
		// Passed on with no try block, as is realNameRegistration below.
		UPayGameGloableParams.channelProxy.antiAddiction(loginResultJSO, activity,
				antiAddcitionCallback);
	}

	public void realNameRegistration(String loginResultJSO, Activity activity,
			UPayGameRealNameRegistration realNameRegistration) {
		UPayGameGloableParams.channelProxy.realNameRegistration(loginResultJSO,
				activity, realNameRegistration);
	}

	/**
	 * Returns 1 once the properties file has named a payStyle, and 0 otherwise, including before
	 * initApplication. The activity is not used.
	 */
	public int getDefaultCurrency(Activity activity) {
		if (payStyle == null)
			return 0;
		else
			return 1;
	}

	public void getGooglePrice(Activity activity,
			UpayGameGetPrice upayGameGetPrice, ArrayList<String> lstPriceIDs) {
		out("getGooglePrice", "获取商品定价列表");
		// Requires channelProxy to be an AddextraInterface. The cast here is made without the
		// instanceof check used below.
		if (payStyle != null) {
			AddextraInterface addextra = (AddextraInterface) UPayGameGloableParams.channelProxy;
			addextra.getGooglePrice(activity, upayGameGetPrice, lstPriceIDs);
		}
	}

	public void setAction(Activity activity, UPayGameAction action) {
		try {
			// instanceof is false for a null proxy, so before initialization these three extra
			// calls do nothing rather than throw.
			if (UPayGameGloableParams.channelProxy instanceof AddextraInterface) {
				AddextraInterface addextra = (AddextraInterface) UPayGameGloableParams.channelProxy;
				addextra.setAction(activity, action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openUserCenter(Activity activity) {
		try {
			if (UPayGameGloableParams.channelProxy instanceof AddextraInterface) {
				AddextraInterface addextra = (AddextraInterface) UPayGameGloableParams.channelProxy;
				// openUserCenter is an empty default in AddextraInterface, so only subclasses that
				// override it do anything.
				addextra.openUserCenter(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNewIntent(Intent intent) {
		try {
			if (UPayGameGloableParams.channelProxy instanceof AddextraInterface) {
				AddextraInterface addextra = (AddextraInterface) UPayGameGloableParams.channelProxy;
				addextra.onNewIntent(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
