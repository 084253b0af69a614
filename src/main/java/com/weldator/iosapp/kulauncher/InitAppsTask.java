/*
 * Startup task that, on a background thread, imports databases and preferences from another
 * package through ThemeMigrator. Back on the main thread it starts the background notification
 * service when Prefs allows it, then creates and runs the home's LoadTask, so loading begins only
 * after the imports finish.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.os.AsyncTask;

import com.weldator.iosapp.kulauncher.utilities.ThemeMigrator;

	final class InitAppsTask extends AsyncTask {
		final Home.Startup owner;

		InitAppsTask(final Home.Startup owner) {
			this.owner = owner;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			ThemeMigrator.importDatabases(owner.home, "com.one.appx.launcher");
			ThemeMigrator.importPreferences(owner.home,
					"com.one.appx.launcher");
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			if (Prefs.isEnabled(owner.home)) {
				final Intent intent = new Intent(owner.home,
						BackgroundService.class);
				intent.setPackage(owner.home.getPackageName());
				intent.putExtra("control", "startNotification");
				owner.home.startService(intent);
			}
			owner.home.loadTask = owner.home.new LoadTask(owner.home, 0);
			owner.home.loadTask.execute();
		}
	}
