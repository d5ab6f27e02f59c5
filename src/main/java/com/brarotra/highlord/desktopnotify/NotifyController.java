/*
 * Keeps pending local notifications in a map and posts each one once its time has passed.
 * addNewNotification parses a JSON entry and stores it under a fresh id. Each
 * checkLocalNotification call posts every due entry, moves daily ones ahead one day and drops
 * one-shot ones. setMainActivityName must be called before anything is posted, because the tap
 * intent targets that class. finish cancels posted notifications and empties the map.
 */
package com.brarotra.highlord.desktopnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NotifyController {

	private static final int BaseNotifyId = 10000;
	private static final int MilliSecondsOneDay = 24 * 3600 * 1000;

	private String mainActivityClass;
	private NotificationManager notificatioManager;
	private Map<Integer, NotifyData> notifyMap = new HashMap<Integer, NotifyController.NotifyData>();
	/**
	 * Also the id given to NotificationManager, so a repeating entry replaces its own earlier
	 * notification.
	 */
	private int nextNotifyId = BaseNotifyId;
	private NotifyService service;
	
	public NotifyController(NotifyService service) {
		this.service = service; 
		notificatioManager = (NotificationManager) service.getSystemService(service.NOTIFICATION_SERVICE);
	}

	public void checkLocalNotification() {
		if (notifyMap.size() <= 0) {
			return;
		}
		
		long now = System.currentTimeMillis();
		
		// Finished ids are gathered and removed after the loop, because removing from notifyMap
		// while iterating its key set would throw ConcurrentModificationException.
		LinkedList<Integer> finishedIds = null;
		
		for (Integer id : notifyMap.keySet()) {
			NotifyData nd = notifyMap.get(id);
			if (nd == null) {
				continue;
			}
			
			// The due check is strictly earlier than now. A daily entry advances by one day only,
			// so after several missed days it fires once per call until it catches up.
			if (nd.notifyTime < now) {
				showNotification(nd.message, id);
				
				if (nd.dailyNotify) {
					nd.notifyTime += MilliSecondsOneDay;
				}
				else {
					if (finishedIds == null) {
						finishedIds = new LinkedList<Integer>();
					}
					
					finishedIds.add(id);
				}
			}
		}
		
		if (finishedIds != null) {
			for (Integer id : finishedIds) {
				notifyMap.remove(id);
			}
		}
	}

	public void addNewNotification(String jsonMessage) {
		NotifyData nd = NotifyData.fromJSON(jsonMessage);
		if (nd == null) {
			return;
		}
		
		// A past time is kept only for daily entries, pushed one day ahead. For example, a daily
		// entry with tm -3600 becomes due 23 hours from now. One-shot entries in the past are
		// discarded.
		if (nd.notifyTime < System.currentTimeMillis()) {
			if (nd.dailyNotify) {
				nd.notifyTime += MilliSecondsOneDay;
			}
			else {
				return;
			}
		}
		
		// Ids count up from BaseNotifyId, one per entry added, so a new entry never takes the id
		// of one still stored.
		int id = nextNotifyId++;
		notifyMap.put(id, nd);
	}
	
	public void finish() {
		if (notificatioManager != null) {
			notificatioManager.cancelAll();
		}
		
		notifyMap.clear();
	}
	
	public void setMainActivityName(String mainclass) {
		mainActivityClass = mainclass;
	}
	
	private void showNotification(String content, int notifyID) {
		if (notificatioManager == null) {
			return;
		}
		
		// Title and icon are looked up by name in the app's own resources. getIdentifier gives 0
		// when a name is absent.
		String title = service.getString(this.getStringResource("app_name"));
		int iconId = this.getDrawableResource("app_icon");
		
		Notification notification = new Notification(iconId, title, System.currentTimeMillis());
		
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        
        Intent notificationIntent = this.getIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 0);
        notification.setLatestEventInfo(service, title, content, contentIntent);
        
        notificatioManager.notify(notifyID, notification);
	}
	
	private Intent getIntent() {
		ComponentName componentName = new ComponentName(service.getPackageName(), this.mainActivityClass);
		Intent ret = new Intent(Intent.ACTION_MAIN);
		ret.setComponent(componentName);
		return ret;
	}

	private int getStringResource(String name) {
		return service.getResources().getIdentifier(name, "string", service.getPackageName());
	}
	
	private int getDrawableResource(String name) {
		return service.getResources().getIdentifier(name, "drawable", service.getPackageName());
	}
	
	private static class NotifyData {
		public long notifyTime;
		public boolean dailyNotify;
		public String message;
		
		/**
		 * Returns null only when parsing throws JSONException. Missing keys fall back to defaults:
		 * not daily, null message, and delay 0, so the entry is due at once. For example,
		 * {"tm":90,"con":"hi"} is due 90,000 ms after parsing.
		 */
		public static NotifyData fromJSON(String data) {
			NotifyData ret = null;
			try {
				JSONObject jo = new JSONObject(data);
				ret = new NotifyData();
				ret.dailyNotify = jo.optBoolean("day", false);
				ret.message = jo.optString("con", null);
				
				// "tm" is a delay in seconds from now
				int seconds = jo.optInt("tm", 0);
				ret.notifyTime = System.currentTimeMillis() + (seconds * 1000L);
			} catch (JSONException e) {
				return null;
			}
			
			return ret;
		}
	}
}
