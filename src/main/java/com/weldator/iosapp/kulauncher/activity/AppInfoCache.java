/*
 * Lists every launcher activity as a short flattened component string and keeps each one's
 * ResolveInfo. Icons and labels are loaded lazily and kept in maps, so each is loaded at most once
 * per entry. toPackageName turns an entry back into its package.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launchable apps, as entries "package/class", with their icons and labels cached on first
 * use.
 */
final class AppInfoCache {
	/**
	 * The order is that of queryIntentActivities.
	 */
	final ArrayList<String> packages = new ArrayList<String>();
	final HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
	final HashMap<String, String> labelCache = new HashMap<String, String>();
	private final HashMap<String, ResolveInfo> infos = new HashMap<String, ResolveInfo>();
	private final PackageManager pm;

	AppInfoCache(Context context) {
		pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
			String entry = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name)
					.flattenToShortString();
			packages.add(entry);
			infos.put(entry, ri);
		}
	}

	Drawable getIcon(String entry) {
		// The first call loads the icon through the PackageManager, and later calls return the
		// cached drawable.
		Drawable icon = iconCache.get(entry);
		if (icon == null) {
			icon = infos.get(entry).loadIcon(pm);
			iconCache.put(entry, icon);
		}
		return icon;
	}

	String getLabel(String entry) {
		String label = labelCache.get(entry);
		if (label == null) {
			label = String.valueOf(infos.get(entry).loadLabel(pm));
			labelCache.put(entry, label);
		}
		return label;
	}

	static String toPackageName(String entry) {
		// Reverses flattenToShortString, including the short ".Class" form.
		return ComponentName.unflattenFromString(entry).getPackageName();
	}
}
