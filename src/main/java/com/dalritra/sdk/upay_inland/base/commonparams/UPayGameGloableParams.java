/*
 * Process-wide static state shared by the UPay SDK classes. It holds the context, the channel
 * proxy that UPayGame forwards calls to, slots for loaded classes and their instances, download
 * and load status flags, and fixed constants for orientation and init results.
 */
package com.dalritra.sdk.upay_inland.base.commonparams;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.core.UPayGameProxy;

import dalvik.system.DexClassLoader;

public class UPayGameGloableParams {
	public final static String INPUT = "INPUT";
	public final static String OUTPUT = "OUTPUT";

	public final static String lock = "UPay";
	public final static String lock1 = "UPay1";
	/**
	 * Set by AddextraInterface.initActivity to the activity itself, so it holds an Activity rather
	 * than the application context.
	 */
	public static Context context;
	/**
	 * Filled by UPayGame.initApplication. It stays null if the properties file or the channel
	 * class fails to load.
	 */
	public static UPayGameProxy channelProxy = null;
	public static DexClassLoader dexClassLoader = null;
	public static Object upayGameInstance = null;
	public static Object versionControllerInstance = null;
	public static Object paymentPluginInstance = null;
	public static Class<?> loadUPayGameClass = null;
	public static Class<?> loadVersionControllerClass = null;
	public static Class<?> loadPaymentPluginClass = null;

	public static boolean isLogin = false;
	public static boolean isChannelDownloadComplete = false;
	public static boolean isChannelDexLoadComplete = false;
	public static boolean isCheckDexVersionCrashed = false;
	public static boolean dexFileBreak = false;
	public static boolean isChannelFileEmpty = true;
	public static boolean isPayDownloadComplete = false;
	public static boolean isPayDexLoadComplete = false;
	public static boolean isPayFileEmpty = true;
	public static final String landScape = "landscape";
	public static final String portrait = "portrait";

	public static final String errorInfo = "程序异常";

	public static final int CAN_INIT_ACTIVITY = 3;

	public static final int CHECK_OUT_CAN_UPDATE = 2;
	public static final int CHECK_OUT_NO_UPDATE = 1;
	public static final int INIT_ACTIVITY_FAILED = 4;

}
