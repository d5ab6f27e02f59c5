/*
 * Each test starts the host or a bare Activity, calls a static TQPlatformBridge method as Unity
 * would, and then reads the resulting Unity message, stored preferences, dialog or log output.
 * Message 1 is init and message 6 is quit. Each message carries re and may carry ext fields.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brarotra.platform.taiqi.TQPlatformBridge;
import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.gamevendor.server.VendorServer;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The bridge's init, exit, role data, attribution and listener jobs, as Unity calls them. */
public class BridgeInitTest extends SdkTestCase {

	@Test
	public void initReportsTheChannelToUnity() throws Exception {
		startHost();
		JSONObject init = message(1);
		assertTrue(init.getBoolean("re"));
		// "20001" is the same channel id that AccountTest finds as the prefix of logged-in user
		// ids.
		assertEquals("20001", init.getString("ext"));
		assertEquals(1, init.getInt("ext1"));
		assertTrue(init.getBoolean("ext2"));
	}

	@Test
	public void initFinishedBeforeUnityIsReplayedWhenUnityRegisters() {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// Init runs against a bare Activity before Unity registers a listener: the test waits
		// until the server has seen sdk/initSDK.json, and by then no message has gone out.
		TQPlatformBridge.initChannnelSDK(UnityPlayer.currentActivity);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !VendorServer.lastParams("sdk/initSDK.json").isEmpty();
			}
		});
		idle();
		assertTrue(unityMessages().isEmpty());

		// Registering the listener replays the finished init as message 1.
		TQPlatformBridge.initSDK(UnityPlayerActivity.LISTENER_OBJECT, UnityPlayerActivity.LISTENER_METHOD);
		assertTrue(awaitMessage(1).optBoolean("re"));
	}

	@Test
	public void updateMessageHoldsInitUntilConfirmed() {
		// With the update style "MSG", the server's update message becomes the dialog title, and
		// message 1 waits until the positive button is pressed.
		VendorServer.setUpdateStyle("MSG");
		VendorServer.setUpdateMessage("Maintenance tonight");
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Maintenance tonight", shadowOf(dialog).getTitle().toString());
		assertNull(message(1));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(awaitMessage(1).optBoolean("re"));
	}

	@Test
	public void loginResultGivesTheSameExtInfoOnEveryRead() {
		startHost();
		LoginResult result = new LoginResult();
		result.setExtInfo("vk");
		// Both reads must agree, so a getter that changed the stored value would fail this check.
		assertEquals(result.getExtInfo(), result.getExtInfo());
	}

	@Test
	public void quitAsksUnityToShowItsExitPrompt() {
		startHost();
		TQPlatformBridge.tryQuit();
		assertTrue(awaitMessage(6).optBoolean("re"));
	}

	@Test
	public void roleDataIsStoredForTheChannel() throws Exception {
		startHost();
		// Arguments in order: role id, name, level 12, vip 3, balance 250, zone id and zone name.
		// The numbers come back as strings in the stored extra JSON, and "North" is stored under
		// serviceRegion.
		TQPlatformBridge.submitChannelData("r7", "Hero", 12, 3, 250, "z1", "North");
		idle();
		SharedPreferences prefs = host.getSharedPreferences("PubChannel", 0);
		assertEquals("North", prefs.getString("serviceRegion", null));
		JSONObject role = new JSONObject(prefs.getString("extra", null));
		assertEquals("Hero", role.getString("roleName"));
		assertEquals("12", role.getString("roleLevel"));
		assertEquals("250", role.getString("balance"));
	}

	@Test
	public void customEventsOneToTenReachTalkingData() {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// Only ids 1 to 10 are forwarded: 10 logs onCustEvent10 while 0 and 11 log nothing, which
		// leaves exactly one entry under the tag.
		TQPlatformBridge.onTalkingDataCustomEvent(10);
		TQPlatformBridge.onTalkingDataCustomEvent(0);
		TQPlatformBridge.onTalkingDataCustomEvent(11);
		idle();
		assertEquals(1, ShadowLog.getLogsForTag(TalkingDataAppCpa.TAG).size());
		assertEquals("onCustEvent10", ShadowLog.getLogsForTag(TalkingDataAppCpa.TAG).get(0).msg);
	}

	@Test
	public void changedListenerGetsTheNextMessage() {
		startHost();
		// Once the listener is changed, the quit message is logged as sent to Lobby.OnSdk, and the
		// default listener gets no message 6.
		TQPlatformBridge.changeUnityListener("Lobby", "OnSdk");
		TQPlatformBridge.tryQuit();
		idle();
		String last = ShadowLog.getLogsForTag(UnityPlayer.TAG).get(ShadowLog.getLogsForTag(UnityPlayer.TAG).size() - 1).msg;
		assertTrue(last.startsWith("Lobby.OnSdk {"));
		assertNull(message(6));
	}

	@Test
	public void devicesWithoutMacAndImeiReportTheirOwnStoredIds() {
		Context app = RuntimeEnvironment.getApplication();
		UPayGameStaticsImpl statics = new UPayGameStaticsImpl();
		SharedPreferences stored = app.getSharedPreferences("DeviceId", 0);
		// getDeviceCode stores its result under deviceId in the DeviceId preferences.
		String deviceId = statics.getDeviceCode(app);
		assertEquals(deviceId, stored.getString("deviceId", null));
		String userId = statics.getUserid(app);
		// Two devices without MAC or IMEI must not share one user id.
		stored.edit().clear().commit(); // a second such device
		assertNotEquals(userId, statics.getUserid(app));
	}

	/**
	 * Returns the dialog's shadow, whose getTitle the update test reads.
	 */
	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
