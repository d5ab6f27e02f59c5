/*
 * Adapts the game-facing channel interface onto a user plugin and a payment plugin from the upay
 * library. initActivity builds both plugins from manifest metadata, and most other entry points do
 * nothing until it has run. Login and the exit listener turn the plugin's Bundle results into a
 * LoginResult, or into an account switch followed by an app relaunch. pay lets only one payment
 * run at a time through the isCanPay flag: it fetches a transaction id on a worker thread, then
 * runs a PaymentStarter on the UI thread, and the PaymentListener reports the outcome and
 * statistics. Login and pay share the activity and context fields that later callbacks read.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.upay.interfaceUpay.PaymentPlugin;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.listener.CallbackListener;
import com.android.upay.listener.InitCallback;
import com.android.upay.listener.PaymentListener;
import com.android.upay.listener.PriceCallBack;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.upay.util.UQUtils;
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
import java.util.List;
import java.util.Properties;

/**
 * Extends AddextraInterface, whose setAction and ACTION_SWITCH the exit listener uses to pass a
 * switched account back to the game.
 */
public class ChannelImpl1111 extends AddextraInterface {
    private String TAG = "UQ";
    private PaymentPlugin paymentPlugin;
    private UserPlugin plugin;
    private Context contextCp;
    private Activity activitycp;
    private UserOrder productOrder;
    private UPayGamePay pay;
    private UPayGameStaticsImpl gameStatic;
    private UPayGameLogin login;
    private String channelAction = "UQ";
    private boolean isTestMode = false;

    /**
     * The class and method are resolved once, when the class loads. If the lookup fails, method
     * stays null and each out() call ends in its catch, so logging is skipped rather than
     * crashing.
     */
    private static Class<?> logHelperClass;
    private static Method method;

    static {
        try {
            logHelperClass = Class.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
            method = logHelperClass.getDeclaredMethod("out", Object.class, Object.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void out(Object tag, Object msg) {
        try {
            method.setAccessible(true);
            // A null receiver works only while LogHelper.out is static. Any failure of the
            // reflective call is printed and swallowed, so logging can never interrupt the caller.
            method.invoke(null, tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initActivity(Activity activity, final UPayGameInit init) {
        out("媒体 initActivity", ": run");
        UPayGameGloableParams.context = activity;
        // The same division by 1000 is applied again in onInitSuccess, so the logged difference is
        // the init duration at that scale.
        final long time = UPayGameChannelHelper.getTime() / 1000;
        out(TAG, "initActivity0: " + time);
        gameStatic = new UPayGameStaticsImpl();
        gameStatic.initReport(activity);
        // Metadata values are cast straight to String, so a value that is not a String would throw
        // here and stop initialisation.
        String clientId = (String) UPayGameChannelHelper.getMetaDataValue(activity, "clientId");
        String clientSecret = (String) UPayGameChannelHelper.getMetaDataValue(activity, "clientSecret");
        String exten = "{}";
        // Both plugins must exist before any other entry point uses them. Most callers check
        // plugin for null, but paymentPlugin is used in PaymentStarter without a check.
        paymentPlugin = PaymentPlugin.getInstance(activity);
        plugin = UserPlugin.getInstance(clientId, clientSecret, exten, activity);
        // The debug flag drives two things: the plugin's test mode, and whether PaymentStarter
        // builds a test or an online notice URL.
        isTestMode = UPayGameChannelHelper.getDebugMode(activity);
        plugin.setTestMode(isTestMode);
        plugin.enableLog(getEnableLog(activity));
        Logger.d("isTestMode: " + isTestMode);
        // 设置退出回调监听
        plugin.setExitCallBack(exitListener);
        // Init success and failure are passed straight through to the game's UPayGameInit, with
        // only the elapsed time logged on success.
        plugin.initActivity(activity, new InitCallback() {

            @Override
            public void onInitSuccess() {
                out(TAG, "initActivity1初始化所需时间: " + (UPayGameChannelHelper.getTime() / 1000 - time));
                init.onInitSuccess();
            }

            @Override
            public void onInitFailed() {
                init.onInitFailed();
            }
        });


    }

    /**
     * Plugin logging is on only when the UQMODE metadata parses to the integer 0. For example, "0"
     * gives true, while "1" and "abc" give false. Missing metadata becomes the string "null",
     * which fails to parse and gives false.
     */
    public boolean getEnableLog(Activity activity) {
        Object isDebug = UPayGameChannelHelper.getMetaDataValue(activity, "UQMODE");
        if (TextUtils.isEmpty(String.valueOf(isDebug))) {
            return false;
        } else {
            try {
                int code = Integer.parseInt(String.valueOf(isDebug));
                if (code == 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public void initApplication(Context context) {
        // Does nothing but log. All plugin setup happens in initActivity.
        out("媒体 initApplication", ": run");
    }

    //登录业务逻辑处理类,游戏调用Login之后直接执行该函数
    @Override
    public void Login(final Activity activity, UPayGameLogin login) {
        Logger.d(TAG + "登录");
        // Login stores the game callback, activity and context. loginListener and exitListener
        // read these later, and the account-switch relaunch depends on contextCp set here.
        this.login = login;
        contextCp = activity.getBaseContext();
        activitycp = activity;
        if (plugin != null) {
            plugin.openLogin(activity, loginListener);
        }
    }

    /**
     * Joins all lines with no separator, so "a\nb" becomes "ab", and closes the stream. A read
     * error returns the text gathered so far; a failure while building the reader returns null.
     */
    public String convertStreamToString(InputStream is) {
        String line = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder builder = new StringBuilder();

            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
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
            line = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            line = null;
        }
        return line;
    }


    //注销
    @Override
    public void logout(Activity activity, UPayGameLogout logout) {
        // The game is told logout succeeded straight after the plugin call, without waiting for
        // any plugin callback.
        plugin.loginOut(activity);
        logout.onLogoutSuccessAndDoReleaseUser();
    }

    //游戏充值
    private boolean isCanPay = true;

    /**
     * isCanPay gates payments. It is cleared here and set back when PaymentStarter has no order,
     * in the catch below, and by the flip in each PaymentListener callback.
     */
    @Override
    public void pay(Activity activity, UserOrder product, UPayGamePay pay) {
        out(TAG, "  pay()>>>>isCanPay=" + isCanPay);
        if (!isCanPay) {//一次处理一个支付请求
            out(TAG, "  if (!isCanPay)>>>>isCanPay=" + isCanPay);
            return;
        }
        // Cleared before any work starts, so a second request during the transaction-id fetch is
        // dropped with no callback to the game.
        isCanPay = false;
        try {
            product.setChannelTransId("");//添加渠道订单号
            out("ChannelImpl--->currency: ", product.getCurrency() + "amount: " + product.getAmount());
            // The library's currency replaces the one the game sent. If it is empty, the order
            // falls back to CNY.
            String currency = UQUtils.getCurrency(activity);
            product.setCurrency(currency);
            if (TextUtils.isEmpty(currency)) {
                currency = "CNY";
            }
            product.setCurrency(currency);
            activitycp = activity;
            this.productOrder = product;
            this.pay = pay;
            // The transaction id is fetched on a worker thread. productOrder and activitycp are
            // shared with that thread, and the result goes back through runOnUiThread, where
            // PaymentStarter runs.
            new Thread() {
                @Override
                public void run() {
                    final String transId = gameStatic.getTransId(productOrder, activitycp);
                    productOrder.setTransId(transId);
                    // An empty transId nulls productOrder. PaymentStarter then builds no orderUpay,
                    // and its run() reports failure and reopens isCanPay.
                    if (TextUtils.isEmpty(transId) || transId == "") {
                        productOrder = null;
                    }
                    // product is still the same object as productOrder at this point, so the
                    // channel id is set before PaymentStarter copies the order.
                    product.setChannelId(UPayGameChannelHelper.getPubChannelId(activity));
                    activitycp.runOnUiThread(new PaymentStarter(productOrder));
                }
            }.start();


        } catch (Exception e) {
            out(TAG, "  支付异常信息：" + e.getMessage());
            isCanPay = true;
            out(TAG, "  catch (Exception e)>>>>>支付异常还原标记为isCanPay=" + isCanPay);

            // Only exceptions thrown before the worker thread starts reach this catch, which
            // reopens the gate and reports failure.
            pay.onPayFail();
        }


    }

    /**
     * Copies the game's order into the payment library's own UserOrder bean. A null order leaves
     * orderUpay null, which run() treats as a failed payment.
     */
    class PaymentStarter implements Runnable {
        /**
         * Stays null unless the constructor received an order; run() checks this.
         */
        com.android.upay.bean.UserOrder orderUpay;

        public PaymentStarter(UserOrder order) {
            if (order != null) {
                copyOrderInfor(order);
            }
        }

        public void copyOrderInfor(UserOrder order) {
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
            // The mark message carries the game's transaction id, for example "T1" and "m" give
            // "T1-m". The library order's own transId is set to the literal string "null" further
            // down.
            orderUpay.setMarkMsg(order.getTransId() + "-" + order.getMarkMsg());
            String usdkUrl;
            String noticeUrl;
            // Test and online modes append different notify paths to their base URL, both prefixed
            // with "SI-". For example, an online base "B/" gives "SI-B/channel/UQ/notify".
            if (isTestMode) {
                usdkUrl = UPayGameChannelHelper.getUsdkUrlTest(UPayGameGloableParams.context);
                String notify = "upay_sdk/channel/UQ/notify";
                noticeUrl = "SI-" + usdkUrl + notify;
                Logger.d("UQnoticeUrl: " + noticeUrl);
            } else {
                usdkUrl = UPayGameChannelHelper.getUsdkUrlOnline(UPayGameGloableParams.context);
                String notify = "channel/UQ/notify";
                noticeUrl = "SI-" + usdkUrl + notify;
                Logger.d("UQnoticeUrl: " + noticeUrl);
            }
            if (TextUtils.isEmpty(noticeUrl)) {
                noticeUrl = "SI-" + "http://testweb.game.example/upay_sdk/channel/UQ/notify";
            }
            orderUpay.setNoticeUrl(noticeUrl);
            orderUpay.setPubChannel(order.getPubChannel());
            orderUpay.setRSA_PRIVATE(order.getRSA_PRIVATE());
            orderUpay.setRSA_UPAY_PUBLIC(order.getRSA_UPAY_PUBLIC());
            orderUpay.setTransId("null");
            orderUpay.setUserId(order.getUserId());

            orderUpay.setProductId(order.getProductId());
            // The library's product description is filled from the game order's price description.
            orderUpay.setProductDesc(order.getPriceDesc());
            Logger.d("商品id: " + order.getProductId());

        }

        @Override
        public void run() {
            // Runs on the UI thread. With no order it reports failure itself; otherwise the result
            // arrives later through callback.
            if (orderUpay == null) {
                isCanPay = true;
                out(TAG, "  PaymentStarter>>>>run()>>>>>isCanPay=" + isCanPay);
                pay.onPayFail();
            } else {
                paymentPlugin.pay(activitycp, callback, orderUpay);
            }

        }

    }

    private PaymentListener callback = new PaymentListener() {

        @Override
        public void payError(int payCode, String errorInfor, String TcpId) {
            // pay set isCanPay to false, so this flip reopens the gate. payCode 100 is reported to
            // the game as a cancel, and every other code as a failure.
            isCanPay = !isCanPay;
            switch (payCode) {
                case 100:
                    pay.onPayCancel();
                    break;
                default:
                    pay.onPayFail();
                    break;
            }


        }

        @Override
        public void paySucess(Bundle param) {
            isCanPay = !isCanPay;
            String tcpTransId = param.getString("transId");
            Logger.d("支付成功: " + tcpTransId);
            // The game receives its own transaction id. The library's id then replaces it on
            // productOrder, so the statistics report carries the library id.
            pay.onPaySuccess(productOrder.getTransId());
            productOrder.setTransId(tcpTransId);

            double amount = productOrder.getAmount();//金额
            // Rounds the amount to whole cents, e.g. 6.999 becomes 700 and then 7.0, and 4.35
            // (434.99999999999994 cents as a double) stays 4.35.
            int cents = (int) Math.round(amount * 100);
            double roundedAmount = (double) cents / 100;

            productOrder.setAmount(roundedAmount);
            // The report uses the rounded amount together with the library transaction id set
            // above.
            gameStatic.reportPayInfo(productOrder, activitycp);

        }

    };

    /**
     * Reads notifyUrl from the UPayinland.properties asset. Returns null if the file cannot be
     * read or the key is absent, and needs activitycp to have been set by Login or pay.
     */
    public String getUrl() {
        String notifyUrl = null;
        Properties props = new Properties();
        try {
            InputStream in = activitycp.getAssets().open("UPayinland.properties");
            try {
                props.load(in);
            } finally {
                in.close();
            }
            notifyUrl = props.getProperty("notifyUrl");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return notifyUrl;
    }


    //退出libao
    @Override
    public void exit(Activity activity, UPayGameExit exit) {
        // Before initActivity has created the plugin, the game's exit callback is never called.
        if (plugin != null) {
            plugin.onExitActivity(activity);
            exit.onShowExit();
        }

    }

    //登录监听
    CallbackListener loginListener = new CallbackListener() {

        @Override
        public void onAccessRevoked(boolean status) {
        }

        @Override
        public void loginSucess(Bundle param) {
            // The user id is prefixed with the channel id, so channel "12" and user "abc" give
            // "12abc". The bare channel id is also set on the result.
            String userId = param.getString("userId");
            String token = param.getString("accessToken");
            out(TAG, "loginSucess");
            // login stays null until the game has called Login, and then the result is dropped.
            if (login != null) {
                String channelId = UPayGameChannelHelper.getPubChannelId(activitycp);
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
        public void loginError(int invalidCode, String errorInfor) {
            out(TAG, "errorCode:" + invalidCode + "--->errorInfor: " + errorInfor);
            if (login != null) {
                login.onLoginFailed();
            }
        }

        @Override
        public void bingSucess(String userId) {

        }

    };


    @Override
    public void onCreate(Activity activity) {
    }


    //退出libao回调当前游戏
    CallbackListener exitListener = new CallbackListener() {

        @Override
        public void onAccessRevoked(boolean status) {
        }

        @Override
        public void loginSucess(Bundle param) {
            String userId = param.getString("userId");
            String token = param.getString("accessToken");
            // An account switch passes "userId&token" to the game through setAction, then restarts
            // the app. It finishes the current activity and relaunches the package's launch
            // activity with CLEAR_TOP.
            setAction(ACTION_SWITCH, userId + "&" + token);
            if (activitycp != null) {
                activitycp.finish();
                // Uses the context stored by Login. The relaunch only happens when activitycp has
                // been set.
                Intent i = contextCp.getPackageManager().getLaunchIntentForPackage(contextCp.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contextCp.startActivity(i);
            }

        }

        @Override
        public void loginError(int invalidCode, String errorInfor) {
        }

        @Override
        public void bingSucess(String userId) {

        }

    };

    @Override
    public void onStop(Activity activity) {

    }


    @Override
    public void onDestroy(Activity activity) {
        if (plugin != null) {
            // The plugin lifecycle calls are forwarded only after initActivity. onStop and
            // onRestart forward nothing.
            plugin.onDestoryActivity(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        out(TAG, "onResume: " + activity + "  plugin: " + plugin);
        if (plugin != null) {
            // A resume is sent to the plugin as both a start and a resume.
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

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void submmitChannelData(ChannelBean channelBean) {
        // The zone name goes in as serviceRegion and the whole bean as JSON in extra. The bean is
        // logged even when there is no plugin to receive it.
        Gson gson = new Gson();

        String zonename = channelBean.getZoneName();// 游戏的服务器名
        Bundle bdle = new Bundle();
        bdle.putString("serviceRegion", zonename);
        bdle.putString("extra", gson.toJson(channelBean));
        if (plugin != null) {
            plugin.saveUserGameInfor(bdle, activitycp);
        }

        LogHelper.out("渠道参数：", gson.toJson(channelBean));

    }

    @Override
    public void destoryApplication(Context contex) {
        // Only logs empty values; nothing is released.
        out("", "");
    }

    public void setGameOrientation(String orientation) {

    }

    @Override
    public void antiAddiction(String uerId, Activity activity, UPayGameAntiAddiction antiAddiction) {

    }

    @Override
    public void realNameRegistration(String uerId, Activity activity, UPayGameRealNameRegistration realNameRegistration) {

    }

    @Override
    public void getGooglePrice(Activity activity, final UpayGameGetPrice price, ArrayList<String> lstPrice) {
        LogHelper.out("ChannelImpl>---getGooglePrice>---lstPrice=", lstPrice);
        for (String str : lstPrice) {
            LogHelper.out("ChannelImpl>---getGooglePrice>---google支付价格请求列表：", str);
        }
        if (activity != null && price != null && lstPrice != null) {
            if (plugin == null) {
                return;
            }
            plugin.getProductPrices(activity, new PriceCallBack() {

                @Override
                public void priceCallBack(List<String> priceList) {
                    price.priceCallBack(priceList);
                }
            }, lstPrice);
        }
    }

    @Override
    public void openUserCenter(Activity activity) {
        // Does nothing before initActivity has created the plugin.
        if (plugin != null) {
            plugin.openUserCenter(activity);
        }

    }


}
