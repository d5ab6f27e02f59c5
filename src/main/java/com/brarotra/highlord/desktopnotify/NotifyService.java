package com.brarotra.highlord.desktopnotify;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Keeps the game's local notifications while the game is away. NotifyBridge starts it with the
 * extras "data" (the notification JSON) and "main" (the activity a notification opens), and
 * stops it to drop them all.
 */
public class NotifyService extends Service {
	/** How often due notifications are checked, in milliseconds. */
	private static final long CHECK_PERIOD = 1000;

	private NotifyController controller;
	private Handler handler;
	private final Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			controller.checkLocalNotification();
			handler.postDelayed(this, CHECK_PERIOD);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		controller = new NotifyController(this);
		handler = new Handler();
		handler.postDelayed(checkTask, CHECK_PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			controller.setMainActivityName(intent.getStringExtra("main"));
			controller.addNewNotification(intent.getStringExtra("data"));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(checkTask);
		controller.finish();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
