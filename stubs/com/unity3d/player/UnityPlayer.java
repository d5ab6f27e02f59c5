/*
 * Stand-in for the Unity host's player class (the Unity engine is not part of this project).
 * Only the members the bridge uses: the current activity, and UnitySendMessage, which here logs
 * each message under the tag "Unity" instead of handing it to a Unity script.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	/** The game's activity; the host sets it when its activity is created. */
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + " " + message);
	}
}
