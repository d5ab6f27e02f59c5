package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class BridgeInitTest extends SdkTestCase {

	@Test
	public void initReportsTheChannelToUnity() throws Exception {
		startHost();
		JSONObject init = message(1);
		assertTrue(init.getBoolean("re"));
		assertEquals("20001", init.getString("ext"));
		assertEquals(1, init.getInt("ext1"));
		assertTrue(init.getBoolean("ext2"));
	}
}
