/*
 * Builds app search results for a query on an AsyncTask worker thread. The first run asks
 * PackageManager for every activity that handles MAIN with the LAUNCHER category and keeps them in
 * the static apps list, which later tasks reuse without asking again. filterApps turns matching
 * apps into ListEntry rows. doInBackground passes a non-empty result to callback.onResults and
 * then always calls callback.onFinished, both on the worker thread, so callback must be set before
 * the task runs.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.jamal.app.xsearch.model.AppInfo;
import com.android.jamal.app.xsearch.utils.SectionListView.ListEntry;
import com.weldator.common.BitmapUtils;

import java.util.List;
import java.util.Vector;

/**
 * Lay Ung Dung
 */
public final class AppLoadTask extends AsyncTask {
	/**
	 * Shared by every task in the process; null until the first scan finishes.
	 */
	public static Vector<AppInfo> apps;
	public LoadCallback callback;
	Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	private Context context;
	private String progressTitle;
	private String query;

	public AppLoadTask(Context context, String query) {
		this.context = context;
		this.query = query;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		if (apps == null) {
			PackageManager pm = this.context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			Vector<AppInfo> launcherApps = new Vector<AppInfo>();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(mainIntent, 0);
			for (int i = 0; i < resInfo.size(); i++) {
				ResolveInfo resolveInfo = resInfo.get(i);

				AppInfo info = new AppInfo();
				info.label = resolveInfo.loadLabel(pm).toString();
				info.packageName = resolveInfo.activityInfo.packageName;
				info.className = resolveInfo.activityInfo.name;
				info.icon = resolveInfo.loadIcon(pm);
				launcherApps.add(info);
			}
			// Published only after the loop, so readers get a complete list rather than one being
			// filled.
			apps = launcherApps;
		}

		Vector<ListEntry> appResult = new Vector<ListEntry>();
		this.filterApps(appResult, apps);

		// An empty result skips onResults, but onFinished still runs.
		if (appResult.size() > 0) {
			this.publishProgress(this.progressTitle, appResult);
			callback.onResults(appResult);
		}

		this.callback.onFinished();
		return null;
	}

	/**
	 * Prefix matches are inserted at index 0, so they come out in reverse scan order; plain
	 * substring matches are appended. Example with query "ma" over Maps, Gmail, Mail: Maps goes to
	 * 0, Gmail is appended, Mail goes to 0, giving Mail, Maps, Gmail. Cancellation is checked only
	 * once, before the loop.
	 */
	private void filterApps(Vector<ListEntry> entries, Vector<AppInfo> apps) {

		if (isCancelled())
			return;

		ListEntry startsWithEntry;
		ListEntry containsEntry;
		for (AppInfo appInfo : apps) {
			// startsWith
			startsWithEntry = null;
			String label = appInfo.label;
			String key = this.query;

			// Gives the query length on a case-insensitive prefix match and -1 otherwise,
			// including null labels and labels shorter than the query.
			int startsWith = label != null ? (label.length() >= key.length()
					&& key.equalsIgnoreCase(label.substring(0, key.length()))
					? key.length()
					: -1)
					: -1;

			if (startsWith >= 0) {
				startsWithEntry = new ListEntry(label);
				startsWithEntry.action = 3;
				startsWithEntry.data = appInfo;

				if (appInfo.icon != null)
					startsWithEntry.bitmap = BitmapUtils.drawableToBitmap(appInfo.icon);

				startsWithEntry.packageName = appInfo.packageName;
				startsWithEntry.className = appInfo.className;
			}

			if (startsWithEntry != null) {
				entries.insertElementAt(startsWithEntry, 0); // most relevant at beginning, starts with
				continue; // won't be both starts-with and contains
			}

			// contains
			containsEntry = null;
			label = appInfo.label;
			key = this.query;

			int contains = label != null ? (label.toLowerCase().contains(key.toLowerCase())
					? key.length()
					: 0)
					: 0;

			// A match sets contains to the query length, so this equality is the match test.
			if (contains == this.query.length()) {
				// Substring entries carry only the label, action 3 and the AppInfo, with no icon,
				// package or class name.
				containsEntry = new ListEntry(label);
				containsEntry.action = 3;
				containsEntry.data = appInfo;
			}

			if (containsEntry != null) {
				// contains (least relevant):
				entries.add(containsEntry);
			}
		}
	}

	public interface LoadCallback {

		public void onResults(Vector<ListEntry> results);

		public void onFinished();
	}
}
