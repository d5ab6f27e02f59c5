package com.galdelia.ru;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The start command (README): starts the example host as Android starts the game, with the
 * vendor server stand-in up, and prints each message Unity receives. Not part of the test run.
 */
public class GameStart extends SdkTestCase {

	@Test
	public void start() {
		startHost();
		idle();
		for (JSONObject message : unityMessages()) {
			System.out.println("Unity <- " + message);
		}
	}
}
