/*
 * Helpers for the theme-count check: countJsonItems turns a JSON array response into its length,
 * and showNotification posts a notification that opens ThemeActivity when tapped. Results reach
 * callers through ResultCallback.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.weldator.themestore.activity.ThemeActivity;

import org.json.JSONArray;
import org.json.JSONException;

public final class ThemeUpdater {

	static int countJsonItems(String json) {
		// -1 signals a response that is not a JSON array; for example, "[1,2]" gives 2 and "{}"
		// gives -1.
		int n = -1;
		try {
			n = new JSONArray(json).length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	static void showNotification(Context context, String msg)
	{
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, msg, System
				.currentTimeMillis());
		// Auto-cancel removes the notice once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent it = new Intent(context, ThemeActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 100, it,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pi;

		// A fixed id means each new notice replaces one still shown.
		nm.notify(123321, notification);
	}

	interface ResultCallback {
		public void onResult(int count);
	}

	RequestQueue queue;
}
