/*
 * Posts and removes the launcher's ongoing notification. The notification opens the app. A
 * receiver registered for the service's whole life handles two broadcasts: cancel removes the
 * notification and stops the service, and any other action reposts it. A start command with
 * control=startNotification also posts it.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Keeps the launcher's ongoing notification: extra control=startNotification posts it, the
 * restart broadcast posts it again and the cancel broadcast removes it and stops the service.
 */
public class BackgroundService extends Service {
	/**
	 * Posting and cancelling use the same id, so a repost replaces the notification instead of
	 * adding a second one.
	 */
	static final int NOTIFICATION_ID = 0x4c41;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only two actions, so anything that is not the cancel action is the
			// restart one.
			if ("com_weldator_action_cancel_notification".equals(intent.getAction())) {
				// A missing extra reads as 0, so a bare cancel broadcast works; any non-zero
				// command is ignored.
				if (intent.getIntExtra("notification_command", 0) == 0) {
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
					stopSelf();
				}
			} else {
				startNotification();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("com_weldator_action_cancel_notification");
		filter.addAction("com_weldator_action_restart_notification");
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart by the system passes a null intent, which posts nothing; the
		// notification comes back only with a later command or broadcast.
		if (intent != null && "startNotification".equals(intent.getStringExtra("control"))) {
			startNotification();
		}
		return START_STICKY;
	}

	void startNotification() {
		Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// Fallback when the package has no launch activity: a MAIN intent limited to this package.
		if (home == null) home = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName());
		// Needed because the activity is started from outside any activity task.
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification n = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.launcher_notification_text))
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, home, PendingIntent.FLAG_UPDATE_CURRENT))
				.getNotification();
		// Only the value 1 gives black; every other stored value uses the system colour.
		n.color = Prefs.getInt(this, "conf_notification_style", 0) == 1 ? Color.BLACK : Notification.COLOR_DEFAULT; // Light / Dark
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; the receiver lives exactly as long as the
		// service.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
