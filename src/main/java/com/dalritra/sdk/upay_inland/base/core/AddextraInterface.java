/*
 * Base class for channel implementations of UPayGameProxy. Many callbacks are empty defaults,
 * while the lifecycle methods time foreground and background periods for statistics. initActivity
 * must run first, because it creates the statics reporter the timers use. onStop arms a 30-second
 * countdown that, when it finishes, marks the game stopped and reports the session length.
 * onRestart cancels that countdown and reports a restart once the game has stopped after login.
 * setAction(int, String) routes action codes to the registered UPayGameAction.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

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
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.util.ArrayList;

public abstract class AddextraInterface implements UPayGameProxy {
	/**
	 * Start of the current foreground period, set at each restart. While it is 0, onStop measures
	 * from loginTime instead.
	 */
	protected long targetTime;
	protected CountDownTimer timer;
	/**
	 * Set only when the stop countdown finishes. onRestart reports a restart only while it is
	 * true.
	 */
	protected boolean isOnStop = false;
	/**
	 * Not assigned in this class. While it is 0, onStop schedules no report and onRestart leaves
	 * isOnStop set.
	 */
	protected long loginTime;
	protected UPayGameStaticsImpl statics;

	protected long onResumeTime;
	protected long onPauseTime;
	protected long reStartTempTime;
	protected long onRestartTime;
	protected long onStopTime;
	protected long onCreateTime;
	protected long onDestroyTime;
	protected long onActivityResultTime;

	private UPayGameAction action;
	protected int countOnRestart = 1;
	protected static final int ACTION_LOGIN = 10000;
	protected static final int ACTION_LOGOUT = 10001;
	protected static final int ACTION_SWITCH = 10002;
	protected static final int ACTION_EXIT = 10003;
	protected static final int ACTION_EXTEND = 10004;

	public void out(Object tag, Object msg) {
		LogHelper.out(tag, msg);
	}

	public void initActivity(final Activity activity, UPayGameInit initCallBack) {
		// The activity is stored globally, then the statics reporter is created and initialized;
		// the lifecycle timers use that reporter.
		UPayGameGloableParams.context = activity;
		statics = new UPayGameStaticsImpl();
		statics.initReport(activity);
	}

	public void initApplication(Context context) {

	}

	public void destoryApplication(Context context) {

	}

	public void Login(Activity activity, UPayGameLogin loginCallBack) {

	}

	public void logout(Activity activity, UPayGameLogout logoutCallback) {

	}

	public void pay(Activity activity, UserOrder product,
			UPayGamePay payCallback) {

	}

	public void exit(Activity activity, UPayGameExit exitCallback) {

	}

	public void submmitChannelData(ChannelBean channelBean) {

	}

	public void antiAddiction(String loginResultJSO, Activity activity,
			UPayGameAntiAddiction antiAddction) {

	}

	public void realNameRegistration(String loginResultJSO, Activity activity,
			UPayGameRealNameRegistration realNameRegistration) {

	}

	public void onCreate(Activity activity) {

	}

	public void onRestart(final Activity activity) {
		// Cancelling first means that returning within 30 seconds of onStop produces neither a
		// stop report nor a restart report.
		if (timer != null) {
			timer.cancel();
		}
		if (isOnStop) {
			out("AddextraInterface  onRestart", "  run");
			onRestartTime = UPayGameChannelHelper.getTime();
			targetTime = onRestartTime;
			out("AddextraInterface  onRestartTime=", onRestartTime + "，第 "+ countOnRestart + "次");
			// Without a login, isOnStop is left true, so the next restart takes this branch again.
			if (loginTime > 0) {
				// The restart report carries code "12", and the stop report in onStop carries
				// "11".
				statics.recordGameOnRestart("", "", "12", "", activity);
				countOnRestart++;
				isOnStop = false;
			}
		}
	}

	public void onResume(Activity activity) {
		out("AddextraInterface  onResume", "  run");
		onResumeTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface  onResumeTime=", onResumeTime);
	}

	public void onPause(Activity activity) {
		out("AddextraInterface  onPause", "  run");
		onPauseTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface  onPauseTime=", onPauseTime);
	}

	public void onStop(final Activity activity) {
		out("AddextraInterface  onStop", "  run");
		onStopTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface  onStopTime=", onStopTime);

		// Seconds from the last restart (before any restart, from the login) to the last pause.
		// For example, a restart at 1,000,000 ms and a pause at 1,125,000 ms give 125.
		reStartTempTime = (onPauseTime - (targetTime > 0 ? targetTime : loginTime)) / 1000;
		// No stop report is scheduled before login.
		if (loginTime > 0) {
			// A 30,000 ms countdown with 1,000 ms ticks where only onFinish does work.
			// reStartTempTime is read when it fires, after onStop has already set it.
			timer = new CountDownTimer(30 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					try {
						isOnStop = true;
						statics.recordGameOnStop("", "", "11", reStartTempTime+ "", activity);
					} catch (Exception e) {
						e.printStackTrace();
						out("AddextraInterface  ",
								" 结束挂起事件上报异常。。。。。。");
					}

				}
			};
			timer.start();
		}
	}

	public void onDestroy(Activity activity) {

	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	public void getGooglePrice(Activity activity,
			UpayGameGetPrice upayGameGetPrice, ArrayList<String> lstPrice) {

	}

	public void setAction(Activity activity, UPayGameAction action) {
		this.action = action;
	}

	/**
	 * Requires the action set by the other overload. With none set, the login, logout, switch and
	 * exit codes throw NullPointerException. ACTION_EXTEND calls only setExtend, and only with
	 * non-null extInfo.
	 */
	public void setAction(int actionCode, String extInfo) {
		switch (actionCode) {
		case ACTION_LOGIN:
			action.setLogIn();
			break;
		case ACTION_LOGOUT:
			action.setLogOut();
			break;
		case ACTION_SWITCH:
			action.setSwitch();
			// falls through: a switch also passes on its extra info
		case ACTION_EXTEND:
			if (extInfo != null) {
				action.setExtend(actionCode, extInfo);
			}
			break;
		case ACTION_EXIT:
			action.setExit();
			break;

		default:
			break;
		}

	}

	public void openUserCenter(Activity activity) {

	}

	public void onNewIntent(Intent intent) {

	}

}
