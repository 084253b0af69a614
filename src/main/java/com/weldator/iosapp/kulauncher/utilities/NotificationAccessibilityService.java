/*
 * Counts notifications per chosen package in memory and broadcasts each change within this app as
 * a badge count update, naming the package and its launcher class. A notification raises the
 * count, and a window change of the app clears a positive count.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.weldator.iosapp.kulauncher.LauncherApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts the notifications of the apps chosen for badges (badgePackages, saved in the prefs
 * file badge_settings) and broadcasts each count to Home's badge receiver; opening the app
 * clears its count.
 */
public class NotificationAccessibilityService extends AccessibilityService {
	public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
	private static final String PREFS = "badge_settings";
	private static final String KEY = "badge_packages";

	/**
	 * Read once when the class loads; it is copied because the set SharedPreferences returns must
	 * not be changed.
	 */
	public static final Set<String> badgePackages = new HashSet<String>(
			LauncherApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
					.getStringSet(KEY, new HashSet<String>()));
	/**
	 * Held only in memory, so counts start again from zero in a new process.
	 */
	private static final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static boolean isBadgeEnabled(String pkg) {
		return badgePackages.contains(pkg);
	}

	public static void saveBadgeSettings() {
		LauncherApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putStringSet(KEY, new HashSet<String>(badgePackages)).apply();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		CharSequence pkg = event.getPackageName();
		if (pkg == null || !isBadgeEnabled(pkg.toString())) {
			return;
		}
		Integer count = counts.get(pkg.toString());
		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
				&& event.getParcelableData() instanceof Notification) {
			// Example: two notifications give 2, opening the app gives 0, and a further window
			// change sends nothing since the count is already 0.
			count = count == null ? 1 : count + 1;
		} else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
				&& count != null && count > 0) {
			count = 0;
		} else {
			return;
		}
		counts.put(pkg.toString(), count);
		Intent launch = getPackageManager().getLaunchIntentForPackage(pkg.toString());
		// Packages without a launch activity are still counted but get no broadcast.
		if (launch != null) {
			sendBroadcast(new Intent(ACTION_BADGE).setPackage(getPackageName())
					.putExtra("badge_count_package_name", pkg.toString())
					.putExtra("badge_count_class_name", launch.getComponent().getClassName())
					.putExtra("badge_count", count));
		}
	}

	@Override
	public void onInterrupt() {
	}
}
