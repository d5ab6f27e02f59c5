/*
 * Checks how the channel base routes numeric action codes, first to the bridge and then to a
 * listener the game registers. It also checks that a stop of more than 30 seconds after login
 * sends both the suspend and the resume events.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.AddextraInterface;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.gamevendor.server.VendorServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** J24, and the suspend and resume reports of the channels' base. */
public class ActionCodesTest extends SdkTestCase {

	@Test
	public void actionCodesReachTheMatchingCallbacks() {
		startHost();
		// The global channel proxy is also an AddextraInterface, which receives the codes.
		AddextraInterface channel = (AddextraInterface) UPayGameGloableParams.channelProxy;
		// The bridge's own action: a logout code tells Unity.
		channel.setAction(10001, null);
		assertTrue(awaitMessage(3).optBoolean("re"));

		final List<String> calls = new ArrayList<String>();
		UPayGameSDK.getInstance().setAction(host, new UPayGameAction() {
			public void setLogIn() {
				calls.add("login");
			}

			public void setLogOut() {
				calls.add("logout");
			}

			public void setSwitch() {
				calls.add("switch");
			}

			public void setExit() {
				calls.add("exit");
			}

			public void setExtend(int actionCode, String extInfo) {
				calls.add(actionCode + " " + extInfo);
			}
		});
		// Mapping traced by the expected list: 10000 calls login, 10001 logout, 10002 switch and
		// then extend with its text, 10003 exit, and 10004 extend only.
		channel.setAction(10002, "100001&t1");
		channel.setAction(10004, "x");
		channel.setAction(10000, null);
		channel.setAction(10003, null);
		channel.setAction(10001, null);
		assertEquals(Arrays.asList("switch", "10002 100001&t1", "10004 x", "login", "exit", "logout"), calls);
	}

	@Test
	public void longStopAfterLoginReportsSuspendAndResume() {
		startHost();
		AddextraInterface channel = new AddextraInterface() {
			{
				// The instance initializer sets loginTime as a login would, without going through
				// the login screen.
				loginTime = UPayGameChannelHelper.getTime();
			}
		};
		channel.initActivity(host, null);
		channel.onPause(host);
		channel.onStop(host);
		// 31 s is the same long pause that AccountTest uses for events "11" and "12".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		channel.onRestart(host);
		await(() -> VendorServer.hasEvent("11") && VendorServer.hasEvent("12"));
	}
}
