/*
 * Turns a Volley string response into an item count and passes it to the callback. A response that
 * is not a JSON array arrives as -1, and exceptions from the callback are printed rather than
 * rethrown.
 */
package com.weldator.iosapp.kulauncher;

import com.android.volley.Response;

final class VersionResponseListener implements Response.Listener<String> {
	final ThemeUpdater updater;
	final ThemeUpdater.ResultCallback callback;

	VersionResponseListener(ThemeUpdater updater_,
			ThemeUpdater.ResultCallback callback_) {
		updater = updater_;
		callback = callback_;
	}

	public void onResponse(String json) {
		try {
			int n = ThemeUpdater.countJsonItems(json);
			callback.onResult(n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

};
