package com.galdelia.ru;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.share.interfaceUq.DataPackage;
import com.android.upay.db.DbTool;
import com.android.upay.db.PaymentData;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.statistics.DataStatics;
import com.android.upay.util.CacheZone;
import com.android.upay.util.CusRes;
import com.android.upay.view.googleplay.GooglePayActivity;
import com.android.upay.view.googleplay.ProductPriceInfor;
import com.android.upay.widget.FloatViewWidget;
import com.brarotra.platform.taiqi.TQPlatformBridge;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.gamevendor.server.VendorServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vk.sdk.VKSdk;
import com.vk.sdk.dialogs.VKShareDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the tests that run the SDK as the game does: the vendor server stand-in is up, the
 * process-wide singletons start fresh (one process runs every test), and the example host
 * activity plays Unity's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected ActivityController<UnityPlayerActivity> hostController;
	protected UnityPlayerActivity host;

	@Before
	public void freshProcess() throws Exception {
		VendorServer.start();
		VendorServer.reset();
		ShadowLog.clear();
		setStatic(UserPlugin.class, "userPlugin", null);
		setStatic(CusRes.class, "cusRes", null);
		DataStatics.statics = null;
		DataStatics.actionTime = 0;
		DataStatics.eventTime = 0;
		DataStatics.closeEvent = false;
		DbTool.data = null;
		PaymentData.paydb = null;
		FloatViewWidget.widget = null;
		CacheZone.resetInit();
		CacheZone.isLogin = false;
		CacheZone.isShowFlaotWindow = true;
		DataPackage.reset();
		UnityPlayer.currentActivity = null;
		setStatic(TQPlatformBridge.class, "sdkState", enumValue(TQPlatformBridge.class, "SDKState", "None"));
		setStatic(TQPlatformBridge.class, "unityReady", false);
		setStatic(TQPlatformBridge.class, "U3DNotifyClass", null);
		Field canPay = UPayGameSDK.class.getDeclaredField("isCanPay");
		canPay.setAccessible(true);
		canPay.set(UPayGameSDK.getInstance(), true);
		VKSdk.logout();
		VKShareDialog.wall.clear();
		GooglePayActivity.setNextPaymentPaid(false);
		ProductPriceInfor.clearPrices();
	}

	@After
	public void clearServer() {
		VendorServer.reset();
	}

	/** Starts the example host, as the game starts, and waits for the init message. */
	protected UnityPlayerActivity startHost() {
		hostController = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		host = hostController.get();
		awaitMessage(1);
		return host;
	}

	/** Runs the main looper and background work until the condition holds (10 s at most). */
	protected void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every JSON message Unity received, oldest first. */
	protected List<JSONObject> unityMessages() {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			int start = item.msg.indexOf('{');
			if (item.msg.startsWith(UnityPlayerActivity.LISTENER_OBJECT) && start > 0) {
				try {
					messages.add(new JSONObject(item.msg.substring(start)));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}
		return messages;
	}

	/** The last message with this "act", or null. */
	protected JSONObject message(int act) {
		JSONObject found = null;
		for (JSONObject m : unityMessages()) {
			if (m.optInt("act") == act) {
				found = m;
			}
		}
		return found;
	}

	protected JSONObject awaitMessage(final int act) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return message(act) != null;
			}
		});
		return message(act);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object enumValue(Class<?> outer, String enumName, String value) throws Exception {
		Class type = Class.forName(outer.getName() + "$" + enumName);
		return Enum.valueOf(type, value);
	}
}
