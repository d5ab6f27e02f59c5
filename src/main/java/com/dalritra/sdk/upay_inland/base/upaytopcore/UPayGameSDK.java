/*
 * Singleton facade that forwards the game's SDK calls (init, login, pay, lifecycle, account
 * features) to one shared UPayGame instance. At application start, initApplication reads the
 * manifest meta-data keys TQ_debugMode and UQMODE. It stores the resulting flags in the
 * SharedPreferences files "DebugMode" and "LogDebugMode" and sets the static isDebug, then hands
 * off to UPayGame. pay rounds the order amount and blocks repeat calls for ten seconds through the
 * instance's Handler. That Handler also calls initApplication and initActivity by reflection on
 * the class and instance held in UPayGameGloableParams when it receives the matching message
 * codes.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
import com.dalritra.sdk.upay_inland.base.core.UPayGame;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * UPayGame SDK PayHelper
 */
public class UPayGameSDK {

    /**
     * Created during class initialization; getInstance returns this one object, so instance state
     * such as isCanPay is shared by every caller.
     */
    private static final UPayGameSDK upayGameSDK = new UPayGameSDK();
    /**
     * Every delegating method below forwards to this single UPayGame, so its state is shared
     * across all activities.
     */
    private static final UPayGame upayGame = new UPayGame();
    /**
     * setLogDebug writes this flag, which is true only when the UQMODE meta-data is the integer 0.
     */
    public static boolean isDebug = false;// Log输出标示
    /**
     * Where UPayGameDownloadHelper downloads a plugin from; the caller sets it before checkDex.
     */
    public static String initDexUrl;
    private String DexPath;
    /**
     * 载入类
     */
    private Method applicationMethod;
    private Object applicationInvoke;
    private ProgressDialog dialog;
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * singleton, and that thread must have a looper or construction throws. For message code 1,
     * obj is a Context. For CAN_INIT_ACTIVITY and INIT_ACTIVITY_FAILED, obj is an Object[] holding
     * the activity at [0] and the UPayGameInit callback at [1].
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Object[] object;
            UPayGameInit callBack;
            switch (msg.what) {
                case 1:
                    try {
                        Context context = (Context) msg.obj;
                        // Looks up initApplication(Context) on the reflectively loaded class and
                        // invokes it on upayGameInstance, keeping the return value in
                        // applicationInvoke; any reflection or null failure is printed and
                        // swallowed.
                        applicationMethod = UPayGameGloableParams.loadUPayGameClass.getMethod("initApplication",
                                Context.class);
                        applicationInvoke = applicationMethod.invoke(UPayGameGloableParams.upayGameInstance,
                                context);
                        LogHelper.out("invoke1===",
                                applicationInvoke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPayGameGloableParams.CAN_INIT_ACTIVITY:
                    try {
                        object = (Object[]) msg.obj;
                        // The Object[] layout must match the initActivity(Activity, UPayGameInit)
                        // signature, because object[0] and object[1] are passed straight to
                        // invoke.
                        Method method = UPayGameGloableParams.loadUPayGameClass.getMethod("initActivity",
                                Activity.class, UPayGameInit.class);
                        method.invoke(UPayGameGloableParams.upayGameInstance,
                                object[0], object[1]);
                        // Clears the download-complete flag once the reflective initActivity call
                        // has returned.
                        UPayGameGloableParams.isChannelDownloadComplete = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPayGameGloableParams.INIT_ACTIVITY_FAILED:
                    try {
                        object = (Object[]) msg.obj;
                        // Only the callback at index 1 is used here; onInitFailed runs on this
                        // handler's looper thread.
                        callBack = (UPayGameInit) object[1];
                        callBack.onInitFailed();
                        UPayGameGloableParams.isChannelDownloadComplete = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private int lock = 0;

    private UPayGameSDK() {
    }

    /**
     * 单例实现，返回sdk对象
     *
     * @return sdk
     */
    public static UPayGameSDK getInstance() {
        return upayGameSDK;
    }

    /**
     * 游戏的Application里面初始化SDK
     *
     * @param context
     */
    public void initApplication(Context context, boolean isDebug) {// debug模式的设置
        // A null result means the key is absent or the lookup failed. Every path ends in
        // upayGame.initApplication: true selects the test environment, while false, an unexpected
        // type or a missing key all select the online environment.
        if (getMetaDataValue(context, "TQ_debugMode") != null) {
            try {
                // The unboxing cast throws ClassCastException when the meta-data holds another
                // type, for example an integer; the catch below then falls back to online mode.
                boolean debugMode = (Boolean) getMetaDataValue(context, "TQ_debugMode");
                if (debugMode) {
                    Log.i("devlog", "0>>>>>" + debugMode);
                    setDebugMode(context, true);// 测试环境
                    LogHelper.out("upay 设置debug模式", "测试环境开始");
                    upayGame.initApplication(context);
                } else {
                    Log.i("devlog", "1>>>>>" + debugMode);
                    setDebugMode(context, false);// 线上环境
                    LogHelper.out("upay 设置debug模式", "线上环境开始");
                    upayGame.initApplication(context);
                }
                Log.i("devlog  debugMode", debugMode + "");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("devlog", "2>>>>>exception");
                // In every branch, setDebugMode runs before upayGame.initApplication, so the
                // stored DebugMode and LogDebugMode values are already written when it starts.
                setDebugMode(context, false);// 线上环境
                LogHelper.out("upay 异常设置debug模式", "线上环境开始");
                upayGame.initApplication(context);
            }
        } else {
            Log.i("devlog", "3>>>>>false");
            setDebugMode(context, false);// 线上环境
            LogHelper.out("upay 设置debug模式", "线上环境开始");
            upayGame.initApplication(context);
        }
    }

    /**
     * 初始化 游戏的Activity
     *
     * @param activity
     * @param callBack
     */
    public void initActivity(final Activity activity, final UPayGameInit callBack) {
        upayGame.initActivity(activity, callBack);
    }

    /**
     * 游戏的Application销毁
     * <p>Title: destoryApplication</p>
     * @param context
     */
    public void destoryApplication(Context context){
        upayGame.destoryApplication(context);
    }

    /**
     * 渠道登陆接口
     *
     * @param activity 游戏的activity
     * @param upayGameLogin   登陆结果的callBack
     */
    public void login(final Activity activity, final UPayGameLogin upayGameLogin) {
        upayGame.login(activity, upayGameLogin);
    }

    public void submmitChannelData(ChannelBean channelBean) {
        upayGame.submmitChannelData(channelBean);
    }

    /**
     * 设置游戏屏幕方向
     */
    public void setGameOrientation(Object activity, String orentation) {
        // The activity parameter is typed Object and cast to Context; a non-Context value throws
        // ClassCastException, which is printed, and nothing is stored. The value is saved under
        // "orientation" in the "Orientation" preferences, and commit writes it synchronously.
        try {

            LogHelper.out("upay  " + "屏幕方向====", orentation);
            Context context = (Context) activity;
            SharedPreferences share = context.getSharedPreferences("Orientation",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            edit.putString("orientation", orentation);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout(Activity activity, UPayGameLogout logout) {
        upayGame.logout(activity, logout);
    }


    public void exit(Activity activity, UPayGameExit upayGameExit) {
        upayGame.exit(activity, upayGameExit);
    }

    private boolean isCanPay = true;
    /**
     * Rounds the amount to two places, half up, and writes it back into product even when the
     * repeat-tap guard below then ignores the call. Example: 12.3456 becomes 12.35.
     * BigDecimal.valueOf throws NumberFormatException for a NaN or infinite amount, and pay does not
     * catch it.
     */
    public void pay(final Activity activity, UserOrder product,
                    UPayGamePay upayGamePay) {
        LogHelper.out("upay>---pay>---" + "支付转换前的金额：amount= ", product.getAmount());

        BigDecimal amount = BigDecimal.valueOf(product.getAmount());
        product.setAmount(amount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

        LogHelper.out("upay>---pay>---" + "支付转换后的金额：amount= ", product.getAmount());
        LogHelper.out("upay>---pay>---" + "从UPaySDK源头单例模式中判断是否可以启动支付：isCanPay=", isCanPay);
        // A second pay within ten seconds, from any activity, returns here silently without
        // calling upayGame.pay or the upayGamePay callback.
        if (!isCanPay) {
            LogHelper.out("upay>---pay>---" + "从UPaySDK源头控制连续点击支付的操作：连续点击支付--无效-- return", "");
            return;
        }
        // The flag is cleared before delegating, so a re-entrant pay call made during upayGame.pay
        // is also dropped.
        isCanPay = false;
        upayGame.pay(activity, product, upayGamePay);
        // The reset is scheduled only after upayGame.pay returns and runs 10000 ms later on the
        // handler's looper thread. Example: taps at 0 s and 4 s pay once, and a tap at 11 s pays
        // again.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                isCanPay = true;
                LogHelper.out("upay>---pay>---", "10秒之后isCanPay=" + isCanPay);
            }
        }, 10000);
    }

    private long getTime() {
        return new Date().getTime();
    }

    /**
     * 接入游戏的Activity，游戏Activity在onCreate时执行
     *
     * @param activity 游戏的Activity
     */
    public void onCreate(Activity activity) {
        upayGame.onCreate(activity);
    }

    public void onStop(Activity activity) {
        upayGame.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        upayGame.onDestroy(activity);
    }

    public void onResume(Activity activity) {
        upayGame.onResume(activity);
    }

    public void onPause(Activity activity) {
        upayGame.onPause(activity);
    }

    public void onRestart(Activity activity) {
        upayGame.onRestart(activity);
    }

    public void cleanSdk(Activity activity) {
        try {
            LogHelper.out("upay ", "SDK 游戏cleanSdk启动");
        } catch (Exception e) {
        }
    }

    public void antiAddiction(String userId, Activity activity, UPayGameAntiAddiction upgameAntiAddiction) {
        upayGame.antiAddiction(userId, activity, upgameAntiAddiction);
    }

    /**
     * 接口名称：实名注册接口
     *
     * @param activity
     * @param upayGameRealNameRegistration
     */
    public void realNameRegistration(String userId, Activity activity, UPayGameRealNameRegistration upayGameRealNameRegistration) {
        upayGame.realNameRegistration(userId, activity, upayGameRealNameRegistration);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        upayGame.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * setLogDebug runs first so that isDebug and LogDebugMode are set before the logging below.
     * The DebugMode boolean stored here is what UPayGameUtils.getDebugMode later reads.
     */
    private void setDebugMode(Context context, boolean debugMode) {
        try {
            setLogDebug(context);
            LogHelper.out("upay ", "SDK 游戏setDebugMode启动");
            SharedPreferences share = context.getSharedPreferences("DebugMode",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            edit.putBoolean("DebugMode", debugMode);
            edit.commit();
            LogHelper.out("UPay debugMode===", debugMode);
            if (!debugMode) {
                // The online or test URL is fetched here only to log it; the chosen branch follows
                // debugMode.
                String usdkOnline = UPayGameChannelHelper.getUsdkUrlOnline(context);
                LogHelper.out("UPayGameSDK>---setDebugMode(Context context, boolean flag)>---usdkOnline===", usdkOnline);
            } else {
                String usdkUrlTest = UPayGameChannelHelper.getUsdkUrlTest(context);
                LogHelper.out("UPayGameSDK>---setDebugMode(Context context, boolean flag)>---usdkTest===", usdkUrlTest);
            }
            LogHelper.out("upay 设置debug模式", "结束");
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.out("upay 设置debug模式", "结束：出现异常");
        }

    }

    /**
     * 设置log是否在logcat上打印，UQMODE为0时开启
     */
    private void setLogDebug(Context context) {
        // UQMODE absent gives false, and Integer 0 gives true. Any other integer gives false, and
        // a non-Integer value such as a string throws ClassCastException and also gives false.
        // Example: android:value="0" is stored as Integer 0, so logging is turned on. isDebug and
        // the LogDebugMode preference are always set to the same value.
        Object uqMode = getMetaDataValue(context, "UQMODE");
        SharedPreferences share = context.getSharedPreferences("LogDebugMode",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        if (uqMode == null) {
            isDebug = false;
            edit.putBoolean("LogDebugMode", false);
        } else {
            try {
                int mode = (Integer) uqMode;
                if (mode == 0) {
                    isDebug = true;
                    edit.putBoolean("LogDebugMode", true);
                } else {
                    isDebug = false;
                    edit.putBoolean("LogDebugMode", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isDebug = false;
                edit.putBoolean("LogDebugMode", false);
            }
        }
        // A single commit after the branches writes exactly one LogDebugMode value on every path.
        edit.commit();
    }

    /**
     * Returns the raw Bundle value for key, or null when the package info, the meta-data bundle or
     * the key is missing; lookup exceptions are printed and yield null.
     */
    private Object getMetaDataValue(Context context, String key) {
        Object value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
            if (null != metaData) {
                value = metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getDefaultCurrency(Activity activity) {
        return upayGame.getDefaultCurrency(activity);
    }

    public void getGooglePrice(Activity activity, UpayGameGetPrice upayGameGetPrice, ArrayList<String> lstStr) {
        upayGame.getGooglePrice(activity, upayGameGetPrice, lstStr);
    }

    public void setAction(Activity activity, UPayGameAction upayGameAction) {
        upayGame.setAction(activity, upayGameAction);
    }

    /**
     * <p> interface name : <code> UserCenter </code> </p>
     */
    public void openUserCenter(Activity activity) {
        upayGame.openUserCenter(activity);
    }

    /**
     * onNewIntent
     * <p>Title: onNewIntent</p>
     * @param paramIntent
     */
    public void onNewIntent(Intent paramIntent){
        upayGame.onNewIntent(paramIntent);
    }

    public boolean getSwitchAccountEnable(Context context) {
        // The value is null when the properties asset cannot be read or lacks switchAccountEnable,
        // which yields false.
        String switchAccount = UPayGameUtils.getSwitchAccount(context);
        // Only the exact text "true" enables the feature; "True" or "1" return false.
        if (switchAccount != null && switchAccount.equals("true")) {
            return true;
        }
        return false;
    }
}
