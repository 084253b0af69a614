/*
 * Reacts to settings broadcasts aimed at this app's own package. Icon size or row changes clear
 * the icon cache and relayout Home. Title color or shadow changes clear the cache and reload in a
 * background task. A theme change switches Home to the named theme package.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.weldator.common.util.StringUtils;

final class HomeSettingsReceiver extends BroadcastReceiver {
	final Home home;

	HomeSettingsReceiver(Home settingReceiver) {
		this.home = settingReceiver;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// Broadcasts for another package are ignored, and so are ones with no package set.
			if (!context.getPackageName().equals(intent.getPackage())) {
				return;
			}
			String action = intent.getAction();
			if ("com_weldator_action_change_icon_size".equals(action)
					|| "com_weldator_action_change_icon_row".equals(action)) {
				IconLoader.clearCache();
				home.relayout(100);
			} else if ("com_weldator_action_change_title_color".equals(action)
					|| "com_weldator_action_change_title_shadow".equals(action)) {
				IconLoader.clearCache();
				// From API 11, plain execute runs tasks one at a time, so the thread pool lets the
				// reload run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					home.new ReloadTask(home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					home.new ReloadTask(home).execute();
				}
			} else if (ACTION_THEMECENTER_CHANGETHEME_LAUNCHER.equals(action)) {
				String themePkg = intent
						.getStringExtra(KEY_CHANGE_THEME_PKG_NAME);
				// A theme change with an empty package name is ignored.
				if (!StringUtils.isEmpty(themePkg)) {
					Home.changeTheme(home, themePkg);
				}
			}
		}
	}

	private static final String ACTION_THEMECENTER_CHANGETHEME_LAUNCHER = "com_weldator_action_themecenter_themechange_launcher";
	private static final String KEY_CHANGE_THEME_PKG_NAME = "key_change_theme_pkg_name";
}
