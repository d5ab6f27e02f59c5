/*
 * Declares what a channel implementation provides to the game: application and activity setup,
 * forwarding of activity lifecycle events and activity results, and the login, payment,
 * anti-addiction, real-name, logout and exit flows. Methods that take a callback from the
 * commoncallback package report their outcome through it. The rest, including the lifecycle hooks
 * and submmitChannelData, return nothing.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

public interface UPayGameProxy {

	/** 初始化操作 */
	public void initApplication(Context con);

	/**
	 * Activity-level setup. Unlike initApplication, which takes only a Context, it reports its
	 * outcome through the UPayGameInit callback.
	 */
	public void initActivity(Activity act, UPayGameInit callback);

	/** 启动创建游戏 */
	public void onCreate(Activity act);

	/** 登陆动作 */
	public void Login(Activity act, UPayGameLogin callback);

	/** 防沉迷 */
	public void antiAddiction(String message, Activity act,
			UPayGameAntiAddiction callback);

	/** 监听游戏重新启动 */
	public void onRestart(Activity act);

	/** 监听游戏恢复 */
	public void onResume(Activity act);

	/** 监听游戏失去焦点 */
	public void onPause(Activity act);

	/** 监听游戏停止 */
	public void onStop(Activity act);

	/** 销毁游戏，回收资源 */
	public void onDestroy(Activity act);

	/** 销毁程序 */
	public void destoryApplication(Context con);

	/** 提交渠道数据 */
	public void submmitChannelData(ChannelBean channelBean);

	/** 支付动作 */
	public void pay(Activity act, UserOrder order, UPayGamePay callback);

	/** 返回动作 */
	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data);

	/** 登出动作 */
	public void logout(Activity context, UPayGameLogout callback);

	/** 退出操作 */
	public void exit(Activity context, UPayGameExit callback);

	/** 实名制注册 */
	public void realNameRegistration(String message, Activity act,
			UPayGameRealNameRegistration callback);

}
