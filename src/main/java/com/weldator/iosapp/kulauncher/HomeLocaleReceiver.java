/*
 * Checks again whether a wallpaper is set, then refreshes the layout if Home is ready or reloads
 * everything if not, and ends by calling refreshState.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.iosapp.kulauncher.utilities.WallpaperHelper;

final class HomeLocaleReceiver extends BroadcastReceiver {
	final Home home;

	HomeLocaleReceiver(Home home) {
		this.home = home;
	}

	public final void onReceive(Context context, Intent intent) {
		home.wallpaperReady = WallpaperHelper.hasWallpaper(home.getApplicationContext());
		if (home.isReady) {
			Home.refreshLayout(home);
		} else {
			Home.reloadAll(home, true);
		}
		home.refreshState();
	}
}
