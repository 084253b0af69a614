package com.weldator.iosapp.kulauncher;

import android.content.Context;

/**
 * Stores the fetched count as ThemeSize and notifies only when it is greater than the known base
 * count.
 */
final class ThemeReadyCallback implements ThemeUpdater.ResultCallback {
	final ThemeUpdater updater;
	final int baseVersion;
	final Context context;

	ThemeReadyCallback(ThemeUpdater updater_, int baseVersion_, Context context_) {
		updater = updater_;
		baseVersion = baseVersion_;
		context = context_;
	}

	@Override
	public void onResult(int newVersion) {
		if (newVersion >= 0) {
			context.getSharedPreferences("ThemePreference", Context.MODE_PRIVATE).edit()
					.putInt("ThemeSize", newVersion).commit();
		}

		// -1 marks a base count that could not be read, so nothing is compared.
		if (baseVersion == -1)
			return;

		if (newVersion > baseVersion) {
			ThemeUpdater.showNotification(context, "new theme is ready");
		}

	}

};
