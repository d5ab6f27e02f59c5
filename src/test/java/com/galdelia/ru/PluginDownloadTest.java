/*
 * Tests UPayGameDownloadHelper's plugin download against VendorServer. checkDex asks for a named
 * dex with channel flag UQ, writes what is served to a file under the app folder, and sets the
 * isChannelFileEmpty and isChannelDownloadComplete flags. checkDexVersion posts four params and
 * returns the served JSON. Each test creates the relative app folder before it runs and removes it
 * after.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameDownloadHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.gamevendor.server.VendorServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J20. checkDex's path data/data/<package>/ is relative: a device runs it from the root, where
 * that folder is the app's own. The test runs from the project folder, so it makes that folder
 * there, as the device has it, and removes it after.
 */
public class PluginDownloadTest extends SdkTestCase {
	/**
	 * Base URL of the vendor server's usdk paths on its fixed local port.
	 */
	private static final String SERVER = "http://127.0.0.1:" + VendorServer.PORT + "/usdk/";
	private final File appDir = new File("data/data/com.galdelia.ru");

	@Before
	public void appFolder() {
		appDir.mkdirs();
	}

	@After
	public void removeAppFolder() {
		new File(appDir, "plugin.dex").delete();
		// Walks up from com.galdelia.ru through both data folders. delete only removes an empty
		// folder, so a folder holding other files stays. The top relative folder's parent is null,
		// which ends the loop.
		for (File dir = appDir; dir != null; dir = dir.getParentFile()) {
			dir.delete();
		}
	}

	@Test
	public void checkDexWritesTheServedPluginAndDeletesARefusedOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UPayGameSDK.initDexUrl = SERVER + "plugin/download";
		UPayGameGloableParams.isChannelFileEmpty = true;

		// Nothing is served yet, so no file is left at the returned path and the empty flag stays
		// true.
		String path = UPayGameDownloadHelper.checkDex(context, "plugin.dex");
		assertFalse(new File(path).exists());
		assertTrue(UPayGameGloableParams.isChannelFileEmpty);
		Map<String, String> params = VendorServer.lastParams("plugin/download");
		assertEquals("plugin.dex", params.get("name"));
		assertEquals("UQ", params.get("channelFlag"));

		byte[] plugin = new byte[3000];
		// A seeded Random gives the same 3000-byte plugin on every run.
		new Random(8).nextBytes(plugin);
		VendorServer.setPlugin(plugin);
		// Cleared first, so the assertion below shows that this call set it.
		UPayGameGloableParams.isChannelDownloadComplete = false;
		path = UPayGameDownloadHelper.checkDex(context, "plugin.dex");
		assertArrayEquals(plugin, Files.readAllBytes(new File(path).toPath()));
		assertFalse(UPayGameGloableParams.isChannelFileEmpty);
		assertTrue(UPayGameGloableParams.isChannelDownloadComplete);
	}

	@Test
	public void checkDexDownloadsAgainWhenTheStoredPluginIsEmpty() throws Exception {
		byte[] plugin = new byte[3000];
		new Random(9).nextBytes(plugin);
		VendorServer.setPlugin(plugin);
		UPayGameSDK.initDexUrl = SERVER + "plugin/download";
		UPayGameGloableParams.isChannelDownloadComplete = false;
		// An empty plugin file already on disk must not count as downloaded.
		new File(appDir, "plugin.dex").createNewFile();

		String path = UPayGameDownloadHelper.checkDex(RuntimeEnvironment.getApplication(), "plugin.dex");
		assertArrayEquals(plugin, Files.readAllBytes(new File(path).toPath()));
		assertTrue(UPayGameGloableParams.isChannelDownloadComplete);
	}

	@Test
	public void checkDexVersionPostsItsFourParamsAndReturnsTheServedJson() throws Exception {
		String url = SERVER + "plugin/version";
		// No version is served yet, so the result is null.
		assertNull(UPayGameDownloadHelper.checkDexVersion(url, "1.0.0", "Russia", "UQ", "plugin.dex"));

		VendorServer.setPluginVersion("{\"version\":\"1.0.1\",\"size\":3000}");
		JSONObject json = UPayGameDownloadHelper.checkDexVersion(url, "1.0.0", "Russia", "UQ", "plugin.dex");
		assertEquals("1.0.1", json.getString("version"));
		Map<String, String> params = VendorServer.lastParams("plugin/version");
		assertEquals("1.0.0", params.get("version"));
		assertEquals("Russia", params.get("countryName"));
		assertEquals("UQ", params.get("channelFlag"));
		assertEquals("plugin.dex", params.get("name"));
	}
}
