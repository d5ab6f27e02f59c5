package com.android.upay.interfaceUpay;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.upay.listener.CallbackListener;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.CacheZone;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;

/**
 * Holds the game's callbacks for the account screens and services. Every way in (user name,
 * quick register, auto login, VK) reports here, and a successful login becomes the session.
 */
public class CallbackCpUser {
	private static CallbackListener callback;
	private static CallbackListener exitCallback;
	private static Activity cpActivity;

	/**
	 * The listener for a login that comes from the game's exit or switch-account path; kept for
	 * that path, which this SDK's screens do not open.
	 */
	public static void setCallbackForExitGame(CallbackListener listener) {
		exitCallback = listener;
	}

	public static void setCpActivity(Activity activity) {
		cpActivity = activity;
	}

	public static void setCallback(CallbackListener listener) {
		callback = listener;
	}

	/**
	 * Starts the session: the login type from the bundle's userType (1 own account, 2 third
	 * party), the session clock for the statistics events, and the userId that UserPlugin reads
	 * back through UQUtils.getUserInfoForLogin. Then the game hears of the login.
	 */
	public static void callBackSuccess(Bundle bundle) {
		CacheZone.isLogin = true;
		CacheZone.loginType = bundle.getInt("userType");
		DataStatics.actionTime = SystemClock.elapsedRealtime();
		DataStatics.closeEvent = false;
		UQUtils.setInfor(new String[] { "userId" },
				new String[] { bundle.getString("userId") }, CusRes.getIns().getContext());
		if (callback != null) {
			callback.loginSucess(bundle);
		}
	}

	public static void callBackError(int errorCode, String errorInfor) {
		if (callback != null) {
			callback.loginError(errorCode, errorInfor);
		}
	}
}
