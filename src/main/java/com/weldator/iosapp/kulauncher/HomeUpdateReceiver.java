/*
 * Broadcast receiver that marks the home refresh state as changed and then refreshes, for every
 * intent delivered and without reading the intent.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeUpdateReceiver extends BroadcastReceiver {
	final Home home;

	HomeUpdateReceiver(final Home home) {
		this.home = home;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		home.refreshState.changed = true;
		home.refresh();
	}
}
