/*
 * Passes the component class name and count from a badge broadcast to Home.updateBadge; a missing
 * badge_count extra counts as 1.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeBadgeReceiver extends BroadcastReceiver {
	final Home home;

	HomeBadgeReceiver(Home badgeReceiver) {
		this.home = badgeReceiver;
	}

	public final void onReceive(Context context, Intent intent) {
		String componentClassName = intent
				.getStringExtra("badge_count_class_name");
		int badgeCount = intent.getIntExtra("badge_count", 1);
		Home.updateBadge(home, componentClassName,
				badgeCount);
	}
}
