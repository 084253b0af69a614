/*
 * Keeps a most-recent-first list of up to ten app keys ("package/class") in private preferences,
 * and builds the search start list from it. addRecent is called when an app is chosen from search
 * and updates that list. load reads the list back, matches it against the given apps and builds
 * entries synchronously: a recent section in stored order, then every launchable app sorted by
 * title. The entries go to the listener on the calling thread.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The search page's start list: a "recent" section with the apps last opened from search, then
 * all apps by title, each section a header entry and rows of up to five apps.
 */
public class SearchEntries {
	/**
	 * The same class serves as a header (type 1, title set, items null) or a row (type left at its
	 * default 0, title null, items of length 5).
	 */
	public static class SearchEntry {
		/** 0 a row of apps, 1 a section header. */
		public int type;
		public String title;
		public SearchList.SearchListItem[] items;
	}

	public interface ResultListener {
		void onResults(List<SearchEntry> entries);
	}

	private static final String PREFS = "search_recent", KEY = "recent";
	private static final int MAX_RECENT = 10;

	/** Puts the app first in the recent list. */
	public static void addRecent(Context context, AppInfo app) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The stored string is one key per line.
		ArrayList<String> recent = new ArrayList<String>(Arrays.asList(
				TextUtils.split(sp.getString(KEY, ""), "\n")));
		String key = app.getPackageName() + "/" + app.getClassName();
		// Removing first keeps keys unique, so reopening an app moves it to the front instead of
		// adding a second copy.
		recent.remove(key);
		recent.add(0, key);
		// With ten keys stored and a new app opened, the list grows to 11 and the oldest key is
		// dropped.
		while (recent.size() > MAX_RECENT) {
			recent.remove(recent.size() - 1);
		}
		// commit writes synchronously, so a load right after this sees the new order.
		sp.edit().putString(KEY, TextUtils.join("\n", recent)).commit();
	}

	/** Builds the entries for these apps and hands them to the listener. */
	public static void load(Context context, List<AppInfo> apps, ResultListener listener) {
		List<SearchEntry> entries = new ArrayList<SearchEntry>();
		List<String> recentKeys = Arrays.asList(TextUtils.split(context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE).getString(KEY, ""), "\n"));
		// Indexed by the stored position, so the recent section keeps most-recent-first order
		// whatever order apps comes in. Slots for keys with no matching app stay null.
		AppInfo[] recent = new AppInfo[recentKeys.size()];
		List<AppInfo> all = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			// Folders and items without an intent appear in neither section.
			if (app instanceof FolderItem || app.intent == null) {
				continue;
			}
			all.add(app);
			int i = recentKeys.indexOf(app.getPackageName() + "/" + app.getClassName());
			if (i >= 0) {
				recent[i] = app;
			}
		}
		List<AppInfo> recentApps = new ArrayList<AppInfo>(Arrays.asList(recent));
		// Drops the null slots, for example of uninstalled apps.
		recentApps.removeAll(Collections.singleton(null));
		Collections.sort(all, new Comparator<AppInfo>() {
			public int compare(AppInfo a, AppInfo b) {
				// String.valueOf turns a null title into "null", so the compare never sees null.
				return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
			}
		});
		addSection(entries, context.getString(R.string.search_recent_apps), recentApps);
		addSection(entries, context.getString(R.string.search_all_apps), all);
		listener.onResults(entries);
	}

	private static void addSection(List<SearchEntry> entries, String title, List<AppInfo> apps) {
		// An empty section adds no header at all.
		if (apps.isEmpty()) {
			return;
		}
		SearchEntry header = new SearchEntry();
		header.type = 1;
		header.title = title;
		entries.add(header);
		// Rows of five: 12 apps give a header and three rows, and items[2..4] of the last row stay
		// null.
		for (int i = 0; i < apps.size(); i += 5) {
			SearchEntry row = new SearchEntry();
			row.items = new SearchList.SearchListItem[5];
			for (int k = 0; k < 5 && i + k < apps.size(); k++) {
				AppInfo app = apps.get(i + k);
				row.items[k] = new SearchList.SearchListItem(3, app, app.getTitle(),
						app.iconBitmap != null ? app.iconBitmap : app.icon);
			}
			entries.add(row);
		}
	}
}
