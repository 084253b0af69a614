/*
 * Receives Volley errors for a ThemeUpdater request; on an error, no ResultCallback is invoked.
 */
package com.weldator.iosapp.kulauncher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VersionErrorListener implements Response.ErrorListener {
	final ThemeUpdater updater;

	VersionErrorListener(ThemeUpdater updater_) {
		updater = updater_;
	}

	public void onErrorResponse(VolleyError error) {
	}

};
