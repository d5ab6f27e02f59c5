/*
 * Drives the SDK's pay paths end to end against VendorServer: through the Unity bridge, through
 * UPayGameSDK.pay, and through a ChannelImpl1111 of its own. Each test steps through
 * NoLoginActivity and GooglePayActivity with open, which builds whichever activity the SDK asked
 * Android to start. Results come back as Unity messages (act 4 for pay, act 7 for prices), as
 * vendor server events, or as entries in results written by the listeners that listener makes.
 * GooglePayActivity fails a payment unless setNextPaymentPaid(true) came first, and freshProcess
 * sets that back to false.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.GridView;
import android.widget.TextView;

import com.android.upay.util.CusRes;
import com.android.upay.view.NoLoginActivity;
import com.android.upay.view.googleplay.GooglePayActivity;
import com.android.upay.view.googleplay.ProductPriceInfor;
import com.brarotra.platform.taiqi.TQPlatformBridge;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.core.channel.ChannelImpl;
import com.dalritra.sdk.upay_inland.base.core.channel.ChannelImpl1111;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.gamevendor.server.VendorServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J7 pay, J8 product prices, J23 one pay at a time in ChannelImpl1111. */
public class PaymentTest extends SdkTestCase {
	/**
	 * One RSA pair per test run, Base64 without line breaks, passed to the SDK as the order's
	 * private key and the UPay public key.
	 */
	private static final String PRIVATE_KEY, PUBLIC_KEY;

	static {
		try {
			KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			PRIVATE_KEY = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
			PUBLIC_KEY = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The game's results, in order, each as its listener's name and "success", "fail" or "cancel". */
	private final List<String> results = new ArrayList<String>();

	/**
	 * Every callback appends name plus its result, so a listener named "first " records "first
	 * fail" and the empty name gives plain "fail".
	 */
	private UPayGamePay listener(final String name) {
		return new UPayGamePay() {
			public void onPaySuccess(String transId) {
				results.add(name + "success");
			}

			public void onPayFail() {
				results.add(name + "fail");
			}

			public void onPayCancel() {
				results.add(name + "cancel");
			}
		};
	}

	@Test
	public void payFromUnityEndsInOneResult() throws Exception {
		startHost();
		unityPay();
		assertFalse(awaitMessage(4).getBoolean("re"));
		assertFalse(VendorServer.hasEvent("3"));

		// awaitMessage returns the last act-4 message already logged; without this clear it would
		// return the first pay's reply at once.
		ShadowLog.clear();
		// Runs ten seconds of main-thread time, so delayed work queued by the first pay runs
		// before the second pay starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		GooglePayActivity.setNextPaymentPaid(true);
		unityPay();
		assertTrue(awaitMessage(4).getBoolean("re"));
		await(() -> VendorServer.hasEvent("3"));
	}

	@Test
	public void failedPriceLookupCancels() throws Exception {
		startHost();
		// Only NoLoginActivity is opened here, and with the rate service down the listener's one
		// result is a cancel.
		VendorServer.setRatesDown(true);
		UPayGameSDK.getInstance().pay(host, order(), listener(""));
		open(NoLoginActivity.class);
		await(() -> !results.isEmpty());
		assertEquals("[cancel]", results.toString());
	}

	@Test
	public void priceInfoWithoutAWholeTotalStillLeadsToThePayChannel() throws Exception {
		startHost();
		// One JSON reply without a total and one plain-text reply. Both still lead to
		// GooglePayActivity, which fails because nothing was marked paid, giving one fail each.
		for (String reply : new String[] { "{\"currency\":\"USD\"}", "Service busy" }) {
			VendorServer.setPriceReply(reply);
			UPayGameSDK.getInstance().pay(host, order(), listener(""));
			open(NoLoginActivity.class);
			open(GooglePayActivity.class);
			// Runs ten seconds of delayed main-thread work left by this round before the next pay
			// starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		assertEquals("[fail, fail]", results.toString());
	}

	@Test
	public void withoutStoreModeThePayGridWaitsForTheUsersChoice() throws Exception {
		startHost();
		// Sets the app's "store" meta-data flag to false before paying, so NoLoginActivity must
		// stay open until a grid item is clicked.
		shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
				.applicationInfo.metaData.putBoolean("store", false);
		UPayGameSDK.getInstance().pay(host, order(), listener(""));
		NoLoginActivity screen = open(NoLoginActivity.class);
		TextView amount = (TextView) screen.findViewById(CusRes.getIns().getRestViewID("upay_sdk_tv_currencyAmount"));
		// Once the amount text has filled in, the screen has loaded; isFinishing then shows it did
		// not close by itself.
		await(() -> amount.getText().length() > 0);
		assertFalse(screen.isFinishing());
		GridView grid = (GridView) screen.findViewById(CusRes.getIns().getRestViewID("upay_sdk_grid_pay_way"));
		// Clicks the first pay way with the adapter's view for position 0, as a user would; this
		// starts GooglePayActivity.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		open(GooglePayActivity.class);
		await(() -> !results.isEmpty());
		assertEquals("[fail]", results.toString());
	}

	@Test
	public void productPricesReachUnity() throws Exception {
		startHost();
		TQPlatformBridge.queryProducts("a,b");
		idle();
		// No price has been registered yet, so no act-7 message reaches Unity.
		assertNull(message(7));

		ProductPriceInfor.registerPrice("a", "{\"productId\":\"a\",\"price\":\"1.99\"}");
		TQPlatformBridge.queryProducts("a,b");
		// Only "a" has a registered price, so the ext array holds one entry and "b" is left out.
		JSONArray prices = new JSONArray(awaitMessage(7).getString("ext"));
		assertEquals(1, prices.length());
		assertEquals("1.99", prices.getJSONObject(0).getString("price"));
	}

	@Test
	public void channel1111TakesOnePayAtATime() throws Exception {
		startHost();
		ChannelImpl1111 channel = new ChannelImpl1111();
		channel.initActivity(host, new UPayGameInit() {
			public void onInitSuccess() {
			}

			public void onInitFailed() {
			}
		});
		// The second pay arrives while the first is still open, and its listener never reports.
		// The idle below gives any late result a chance to show before the check.
		channel.pay(host, order(), listener("first "));
		open(NoLoginActivity.class);
		channel.pay(host, order(), listener("second "));
		open(GooglePayActivity.class);
		await(() -> !results.isEmpty());
		idle();
		assertEquals("[first fail]", results.toString());

		// Once the first pay has ended, the channel takes a new one again.
		GooglePayActivity.setNextPaymentPaid(true);
		channel.pay(host, order(), listener("third "));
		open(NoLoginActivity.class);
		open(GooglePayActivity.class);
		await(() -> results.size() == 2);
		assertEquals("[first fail, third success]", results.toString());
	}

	@Test
	public void channel1111ReportsTheAmountPaid() throws Exception {
		startHost();
		ChannelImpl1111 channel = new ChannelImpl1111();
		channel.initActivity(host, new UPayGameInit() {
			public void onInitSuccess() {
			}

			public void onInitFailed() {
			}
		});
		GooglePayActivity.setNextPaymentPaid(true);
		UserOrder order = order();
		// The amount reaches the vendor event "3" unchanged, as "num":"4.35".
		order.setAmount(4.35);
		channel.pay(host, order, listener(""));
		open(NoLoginActivity.class);
		open(GooglePayActivity.class);
		await(() -> VendorServer.hasEvent("3"));
		assertTrue(VendorServer.events().toString().contains("\"num\":\"4.35\""));
	}

	@Test
	public void mobileChannelOrderUploadReachesTheServer() {
		startHost();
		assertTrue(new UPayGameStaticsImpl().upLoadOrderForCn_mobile(Collections.singletonMap(
				UPayGameStaticsImpl.PAY_AMOUNT, "9.99"), PRIVATE_KEY, PUBLIC_KEY, "T1", ""));
	}

	@Test
	public void emptyTransIdFromTheServerFailsThePriceOrder() throws Exception {
		startHost();
		// Replaces the installed channel's private gameStatic with one whose getTransId returns an
		// empty string that is a separate object from the "" literal.
		ChannelImpl channel = (ChannelImpl) UPayGameGloableParams.channelProxy;
		Field statics = ChannelImpl.class.getDeclaredField("gameStatic");
		statics.setAccessible(true);
		statics.set(channel, new UPayGameStaticsImpl() {
			public String getTransId(UserOrder product, Context context) {
				return new String(""); // as read from a reply, not the literal
			}
		});
		String pkg = ChannelImpl.class.getPackage().getName();
		// PriceCallbackAdapter and PriceOrderThread are not public, so their constructors are
		// found by name and opened by reflection. The adapter gets a null price callback.
		Class<?> adapterType = Class.forName(pkg + ".PriceCallbackAdapter");
		Constructor<?> adapter = adapterType.getDeclaredConstructor(ChannelImpl.class, UpayGameGetPrice.class);
		Constructor<?> thread = Class.forName(pkg + ".PriceOrderThread").getDeclaredConstructor(
				adapterType, UserOrder.class, Activity.class, UPayGamePay.class);
		adapter.setAccessible(true);
		thread.setAccessible(true);
		((Thread) thread.newInstance(adapter.newInstance(channel, null), order(), host, listener(""))).run();
		Field handler = ChannelImpl.class.getDeclaredField("handler");
		handler.setAccessible(true);
		// The empty trans id leaves a message with what 2 queued on the channel's private handler.
		assertTrue(((Handler) handler.get(channel)).hasMessages(2));
	}

	/**
	 * Pays 9.99 through the bridge as Unity does, with the test key pair, then opens the two
	 * screens the SDK starts, in turn.
	 */
	private void unityPay() {
		TQPlatformBridge.pay(9.99f, "gems", "u1", "o1", "Galdelia", "Vendor", "2001", "1001",
				"http://127.0.0.1:18923/notify", PRIVATE_KEY, PUBLIC_KEY, "100 gems", "USD", "gems100");
		open(NoLoginActivity.class);
		open(GooglePayActivity.class);
	}

	/**
	 * A 9.99 order for product gems100 with the test key pair; callers change fields such as the
	 * amount before paying.
	 */
	private UserOrder order() {
		UserOrder order = new UserOrder();
		order.setUserId("u1");
		order.setGoodsName("gems");
		order.setMarkMsg("o1");
		order.setAmount(9.99);
		order.setRSA_PRIVATE(PRIVATE_KEY);
		order.setRSA_UPAY_PUBLIC(PUBLIC_KEY);
		order.setProductId("gems100");
		return order;
	}

	/** Plays Android's part: creates the activity the SDK started once its intent is there. */
	private <T extends Activity> T open(final Class<T> type) {
		// Carries the matched intent out of the lambda. await throws on timeout, so the intent is
		// set whenever await returns.
		final Intent[] started = new Intent[1];
		await(() -> {
			Intent intent;
			// Drains started intents in order, discarding any of another class, until one for type
			// appears. If none appears, the next poll tries again after the looper has run.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent().getClassName().equals(type.getName())) {
					started[0] = intent;
					return true;
				}
			}
			return false;
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
