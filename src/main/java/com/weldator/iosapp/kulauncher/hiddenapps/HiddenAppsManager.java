package com.weldator.iosapp.kulauncher.hiddenapps;

import android.content.Context;

/**
 * Keeps the application context for the hidden-apps list.
 */
public final class HiddenAppsManager {
	final Context context;

	public HiddenAppsManager(Context context) {
		// Keeps only the application context, so no activity is held.
		this.context = context.getApplicationContext();
	}
}
