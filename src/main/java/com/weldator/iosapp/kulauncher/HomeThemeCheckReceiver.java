/*
 * On a checkThemeIntent broadcast, reads the theme size stored in ThemePreference and sends a
 * Volley GET to the theme list URL. VersionResponseListener gets the response together with a
 * ThemeReadyCallback holding that old size, and VersionErrorListener gets any failure.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

final class HomeThemeCheckReceiver extends BroadcastReceiver {
	final Home home;

	HomeThemeCheckReceiver(Home home) {
		this.home = home;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("checkThemeIntent".equals(action)) {
			// Home serves as the Context for preferences, strings and the request queue.
			checkPictures(home);
		}
	}

	private void checkPictures(final Context context) {
		ThemeUpdater themeUpdater = new ThemeUpdater();
		int oldSize = context.getSharedPreferences(
				"ThemePreference", Context.MODE_PRIVATE).getInt(
				"ThemeSize", -1);
		
		// With no stored theme size, no comparison is possible, so the user is told at once; the
		// request still runs to store the size for the next check.
		if (oldSize == -1) {
			ThemeUpdater.showNotification(context, "new theme is ready");
		}
		
		ThemeReadyCallback readyCallback = new ThemeReadyCallback(themeUpdater, oldSize, context);
		// A new request queue is created on every check and kept on the ThemeUpdater.
		themeUpdater.queue = Volley.newRequestQueue(context.getApplicationContext());
		StringRequest relatedVersionRequest = new StringRequest(Request.Method.GET, context.getString(R.string.theme_list_url), 
				new VersionResponseListener(themeUpdater, readyCallback),
				new VersionErrorListener(themeUpdater));
		// 5000 ms timeout and one retry; a backoff multiplier of 1.0 keeps the retry at the same
		// timeout.
		relatedVersionRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The tag lets the request be cancelled later through RequestQueue.cancelAll.
        relatedVersionRequest.setTag("TAG_REQUEST");
        themeUpdater.queue.add(relatedVersionRequest);	
	}

}
