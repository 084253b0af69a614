package com.weldator.iosapp.kulauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.weldator.iosapp.AdminStatusChanger for the settings screen. No device-admin
 * (uninstall protection) feature exists that sends it, so there is nothing to refresh.
 */
final class AdminStatusReceiver extends BroadcastReceiver {
	final SettingsActivity4Launcher activity;

	AdminStatusReceiver(SettingsActivity4Launcher activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing: a broadcast arriving leaves the settings screen unchanged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
