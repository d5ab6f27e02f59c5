/*
 * Checks what the application's start leaves behind before any activity runs. The application must
 * be TQApplication, the global channel proxy a ChannelImpl, and the preferences must hold
 * orientation "landscape" and DebugMode false.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.brarotra.platform.taiqi.TQApplication;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.channel.ChannelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs without SdkTestCase, so no host activity starts and only the application's own start is
 * tested.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startCreatesTheChannelAndStoresTheSettings() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TQApplication);
		assertTrue(UPayGameGloableParams.channelProxy instanceof ChannelImpl);
		assertEquals("landscape", app.getSharedPreferences("Orientation", 0).getString("orientation", null));
		// The default of true makes this check fail if DebugMode was never written.
		assertEquals(false, app.getSharedPreferences("DebugMode", 0).getBoolean("DebugMode", true));
	}
}
