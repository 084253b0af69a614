/*
 * Confirmation callback that, on confirm, broadcasts a remove-unavailable-app intent whose data is
 * a package: URI for the app, such as package:com.example.app. Cancel does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.net.Uri;

import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;

final class RemoveUnavailableAppCallback implements ConfirmDialog.Callback {
	final Home.DockHost holder;
	final AppInfo app;

	RemoveUnavailableAppCallback(final Home.DockHost holder, final AppInfo app) {
		this.holder = holder;
		this.app = app;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		final Intent intent = new Intent("com_weldator_action_remove_unavailable_app");
		intent.setData(Uri.parse("package:" + app.getPackageName()));
		holder.home.context.sendBroadcast(intent);
	}
}
