/*
 * Keeps download records and the tracked gameWorldPackage flag in step with packages being added
 * or removed. On a full removal it persists the flag, deletes the package's item rows, updates its
 * finished download rows, drops its in-memory entry and dispatches a message through the
 * DownloadManager singleton. On an install it persists the flag and runs a CleanupTask. When
 * external applications become available or unavailable, it dispatches a message with no package
 * name.
 */
package com.weldator.recommend.download.monitor;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.db.DownloadContract;
import com.weldator.recommend.download.db.DownloadDatabase;
import com.weldator.recommend.download.task.CleanupTask;
import com.weldator.recommend.download.util.DownloadConfig;

public class PackageMonitor extends BroadcastReceiver {
	private final DownloadManager downloadManager;

	public PackageMonitor(Context context) {
		this.downloadManager = DownloadManager.getInstance(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// getAction() is dereferenced directly, so an intent without an action would throw here.
		// The removal half of an update (EXTRA_REPLACING) leaves the package installed.
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			// The flag is only rewritten when it actually changes, and commit() writes the
			// preference synchronously, so the stored value matches the static one before the rows
			// are touched.
			if (DownloadConfig.isGameWorldInstalled
					&& DownloadConfig.gameWorldPackage.equals(packageName)) {
				DownloadConfig.isGameWorldInstalled = false;
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isGameWorldInstall", DownloadConfig.isGameWorldInstalled);
				editor.commit();
			}
			ContentResolver contentResolver = context.getContentResolver();
			DownloadDatabase database = DownloadDatabase.getInstance(context);
			contentResolver.delete(DownloadContract.Items.CONTENT_URI,
					"it_package_name=?", new String[] {
						packageName
					});
			ContentValues values = new ContentValues();
			values.put("dl_status", 3);
			// Only rows at 100 percent are switched to status 3; partial downloads of the package
			// are left as they are, and affected counts how many rows matched.
			int affected = contentResolver.update(DownloadContract.Downloads.CONTENT_URI, values,
					"dl_package_name=? AND dl_percentage=100",
					new String[] {
						packageName
					});
			database.packageEntries.remove(packageName);
			// onPackageRemoved runs only when at least one finished download row matched; for
			// example, affected is 0 for a package that was never downloaded, so it is skipped.
			if (affected > 0) {
				database.onPackageRemoved(context, packageName);
			}
			Bundle data = new Bundle();
			data.putString("key_package_name", packageName);
			data.putInt("key_message_type", 125);
			downloadManager.dispatchMessage(data);
		} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (!DownloadConfig.isGameWorldInstalled
					&& DownloadConfig.gameWorldPackage.equals(packageName)) {
				DownloadConfig.isGameWorldInstalled = true;
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isGameWorldInstall", DownloadConfig.isGameWorldInstalled);
				editor.commit();
			}
			CleanupTask task = new CleanupTask(context, packageName);
			task.execute();
		} else if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
				|| action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)) {
			Bundle data = new Bundle();
			data.putInt("key_message_type", 127);
			downloadManager.dispatchMessage(data);
		}
	}
}
