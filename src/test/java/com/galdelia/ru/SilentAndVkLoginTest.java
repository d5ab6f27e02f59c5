/*
 * Exercises UserPlugin's quick register, auto login and VK login against VendorServer, with one
 * CallbackListener whose success bundle and error code the tests wait on. VK login goes through
 * LoginUQActivity's VK button to VkAccontActivity, and each screen is built from the intent its
 * starter queued.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.upay.db.DbTool;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.listener.CallbackListener;
import com.android.upay.util.CacheZone;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;
import com.android.upay.view.user.LoginUQActivity;
import com.cybelio.ru.vk.accont.VkAccontActivity;
import com.gamevendor.server.VendorServer;
import com.vk.sdk.VKSdk;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J4 quick register and auto login, J5 VK account. */
public class SilentAndVkLoginTest extends SdkTestCase {
	/**
	 * Set by the listener; success stays null and errorCode stays 0 until a reply arrives.
	 */
	private Bundle success;
	private int errorCode;

	private final CallbackListener listener = new CallbackListener() {
		public void onAccessRevoked(boolean result) {
		}

		public void loginSucess(Bundle bundle) {
			success = bundle;
		}

		public void loginError(int code, String infor) {
			errorCode = code;
		}

		public void bingSucess(String userId) {
		}
	};

	@Test
	public void quickRegisterLogsTheDeviceInAndAStrangeTokenFails() throws Exception {
		startHost();
		UserPlugin.getInstance().quickRegister(host, listener);
		await(() -> success != null);
		// The server saw this device's id, and the local user table gains a row for it with the
		// same userId as the login bundle and the saved login info.
		String deviceId = UQUtils.getDeviceID(host);
		assertEquals(deviceId, VendorServer.lastParams("oauth/loginWithDeviceIdV2.json").get("deviceId"));
		await(() -> !DbTool.queryUserInfor(host, "deviceId=?", new String[] { deviceId }).isEmpty());
		List<HashMap<String, String>> rows = DbTool.queryUserInfor(host, "deviceId=?", new String[] { deviceId });
		assertEquals(success.getString("userId"), rows.get(0).get("userId"));
		assertEquals(success.getString("userId"), UQUtils.getUserInfoForLogin("userId", host));
		// A token the server never issued is refused with code 401.
		UserPlugin.getInstance().aotoLogin(host, listener, "never-issued");
		await(() -> errorCode != 0);
		assertEquals(401, errorCode);
	}

	@Test
	public void vkButtonLogsTheVkUserInUntilLogoutThenAccessIsDenied() throws Exception {
		startHost();
		VKSdk.setAccount("vk42", "vktoken", "Ivan", "Petrov");
		openVk();
		await(() -> success != null);
		// VK logins report userType 2 and set loginType 2, and the server records a VK third-party
		// user for vk42.
		assertEquals(2, success.getInt("userType"));
		assertEquals(2, CacheZone.loginType);
		assertTrue(VendorServer.hasThirdUser("VK", "vk42"));
		UserPlugin.getInstance().loginOut(host);
		// Logging out starts VkAccontActivity, which logs VK out; a VK login after that ends in
		// error 102.
		Robolectric.buildActivity(VkAccontActivity.class, lastStarted(host)).setup();
		assertFalse(VKSdk.isLoggedIn());
		openVk();
		await(() -> errorCode != 0);
		assertEquals(102, errorCode);
	}

	@Test
	public void devicesWithoutMacOrImeiEachKeepTheirOwnGuestAccount() throws Exception {
		startHost();
		String first = quickRegister();
		assertEquals(first, quickRegister());
		// Clearing the DeviceInfor preferences makes the device look new, so it registers as a
		// different guest.
		host.getSharedPreferences("DeviceInfor", Context.MODE_PRIVATE).edit().clear().commit();
		assertNotEquals(first, quickRegister());
	}

	@Test
	public void vkLoginWaitsForTheCaptchaAnswerThenLogsIn() throws Exception {
		startHost();
		VKSdk.setAccount("vk42", "vktoken", "Ivan", "Petrov");
		// With a captcha required, the VK screen stays open on the captcha dialog until its
		// positive button is clicked.
		VKSdk.requireCaptcha();
		VkAccontActivity vk = openVk();
		assertFalse(vk.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> success != null);
		assertTrue(vk.isFinishing());
	}

	private String quickRegister() {
		// Cleared so await waits for this call's reply and not an earlier one.
		success = null;
		UserPlugin.getInstance().quickRegister(host, listener);
		await(() -> success != null);
		return success.getString("userId");
	}

	/** Opens the login screen for this test's listener and there the VK account screen. */
	private VkAccontActivity openVk() {
		UserPlugin.getInstance().openLogin(host, listener);
		LoginUQActivity screen = Robolectric.buildActivity(LoginUQActivity.class, lastStarted(host)).setup().get();
		screen.findViewById(CusRes.getIns().getRestViewID("uq_login_vk")).performClick();
		return Robolectric.buildActivity(VkAccontActivity.class, lastStarted(screen)).setup().get();
	}

	private static Intent lastStarted(Activity activity) {
		Intent last = null;
		// Drains every started intent and keeps the last, or returns null if none was started.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}
}
