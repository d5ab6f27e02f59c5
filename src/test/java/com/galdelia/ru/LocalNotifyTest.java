/*
 * start calls startHost, sends the JSON through NotifyBridge, asserts that a NotifyService intent
 * was started and runs create with start id 1. Robolectric only records started services, so later
 * requests are delivered by hand with withIntent and rising start ids. pass moves the main
 * looper's clock, which runs the service's posted work and, per the class comment, also the time
 * NotifyController reads.
 */
package com.galdelia.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarotra.highlord.desktopnotify.NotifyBridge;
import com.brarotra.highlord.desktopnotify.NotifyService;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * robolectric.properties instruments the notify package, so Robolectric's clock answers
 * NotifyController's System.currentTimeMillis() and idleFor moves both the service's Handler and
 * the due times.
 */
public class LocalNotifyTest extends SdkTestCase {

	@Test
	public void dueNotificationShowsOnceItsTimeHasPassed() throws Exception {
		ServiceController<NotifyService> service = start("{\"tm\":60,\"con\":\"Energy is full\"}");
		Intent started = service.getIntent();
		// The service intent carries the request JSON under data and the host's class name under
		// main, and the notification's tap intent later opens that class.
		assertEquals("Energy is full", new JSONObject(started.getStringExtra("data")).getString("con"));
		assertEquals(UnityPlayerActivity.class.getName(), started.getStringExtra("main"));

		// tm is in seconds: nothing has shown at 59 s, and one notification has shown by 61 s.
		pass(59);
		assertEquals(0, notifications().size());
		pass(2);
		assertEquals(1, notifications().size());
		Notification shown = notifications().getAllNotifications().get(0);
		assertEquals("Galdelia", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy is full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void dailyNotificationShowsAgainADayLater() throws Exception {
		start("{\"tm\":60,\"day\":true,\"con\":\"Daily gift\"}");
		pass(61);
		assertEquals(1, notifications().size());
		// With day true the notification repeats: after the first is cancelled, one more day
		// brings it back.
		manager().cancelAll();
		pass(TimeUnit.DAYS.toSeconds(1));
		assertEquals(1, notifications().size());
	}

	@Test
	public void emptyMessageStopsTheServiceAndClearsItsNotifications() throws Exception {
		ServiceController<NotifyService> service = start("{\"tm\":1,\"con\":\"Come back\"}");
		pass(2);
		assertEquals(1, notifications().size());

		// An empty request stops the service, and destroying it clears the notification it showed.
		NotifyBridge.activeLocalNotification("");
		Intent stopped = shadowOf(application()).getNextStoppedService();
		assertNotNull(stopped);
		assertEquals(NotifyService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		assertEquals(0, notifications().size());
	}

	@Test
	public void notificationAddedAfterAOneShotFiredKeepsTheLaterOneStored() throws Exception {
		// Timeline: a 1 s one-shot, then a 120 s one with start id 2. The one-shot fires at 2 s,
		// then a 60 s one is added with start id 3. By about 123 s all three have shown, so the
		// 120 s one survived the one-shot firing.
		ServiceController<NotifyService> service = start("{\"tm\":1,\"con\":\"Come back\"}");
		NotifyBridge.activeLocalNotification("{\"tm\":120,\"con\":\"Energy is full\"}");
		service.withIntent(shadowOf(application()).getNextStartedService()).startCommand(0, 2);
		pass(2);
		NotifyBridge.activeLocalNotification("{\"tm\":60,\"con\":\"Daily gift\"}");
		service.withIntent(shadowOf(application()).getNextStartedService()).startCommand(0, 3);
		pass(121);
		assertEquals(3, notifications().size());
	}

	/** The game asks for a notification; the service starts with the intent NotifyBridge sent. */
	private ServiceController<NotifyService> start(String json) {
		startHost();
		NotifyBridge.activeLocalNotification(json);
		Intent intent = shadowOf(application()).getNextStartedService();
		assertNotNull(intent);
		assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
	}

	private void pass(long seconds) {
		// Runs the main looper's work that falls due within the given time.
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf(manager());
	}

	private NotificationManager manager() {
		return (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Application application() {
		return RuntimeEnvironment.getApplication();
	}
}
