package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * com.android.launcher.action.INSTALL_SHORTCUT: the shortcut (ShortcutInfo.parseShortcut) goes on
 * the first page with room, with its own icon.
 */
final class InstallShortcutReceiver extends BroadcastReceiver {
	final Home home;

	InstallShortcutReceiver(Home home) {
		this.home = home;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		// Null when the broadcast can't be parsed, and then nothing is added.
		ShortcutInfo info = ShortcutInfo.parseShortcut(data);
		if (info == null) {
			return;
		}
		AppInfo item = new AppInfo();
		item.title = info.title;
		item.intent = info.intent;
		// The broadcast's icon is used as given and may be null.
		item.iconBitmap = info.icon;
		home.addItem(item);
	}
}
