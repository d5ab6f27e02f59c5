/*
 * Starts or stops the notification service from the current Unity activity: a non-empty JSON
 * message goes to NotifyService with the activity's class name, and a null or empty one stops the
 * service.
 */
package com.brarotra.highlord.desktopnotify;

import android.content.ComponentName;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class NotifyBridge {
	
	private NotifyBridge() {}

	public static void activeLocalNotification(String jsonMessage) {
		// Without a current activity there is no context to reach the service.
		if (UnityPlayer.currentActivity == null) {
			return;
		}
		
		String serviceName = NotifyService.class.getName();
				
		Intent intent = new Intent(serviceName);
		intent.setComponent(new ComponentName(UnityPlayer.currentActivity.getPackageName(), serviceName));

		if (jsonMessage == null || jsonMessage.length() <= 0) {
			UnityPlayer.currentActivity.stopService(intent);
		} else {
			intent.putExtra("data", jsonMessage);
	        intent.putExtra("main", UnityPlayer.currentActivity.getClass().getName());
			
	        UnityPlayer.currentActivity.startService(intent);
		}
	}
}
