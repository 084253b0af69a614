package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;

import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;

/**
 * Confirm saves the iPhone 6s style (and key_is_row_change, without which LayoutMetrics ignores
 * it), asks Home to relayout and closes settings; cancel puts the switch back.
 */
final class Iphone6sStyleConfirmListener implements ConfirmDialog.Callback {
	final SettingsActivity4Launcher activity;
	final boolean newValue;
	final boolean oldValue;

	Iphone6sStyleConfirmListener(SettingsActivity4Launcher activity, boolean newValue,
			boolean oldValue) {
		this.activity = activity;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	@Override
	public void onConfirm() {
		Prefs.putBoolean(activity, "key_is_iphone6s_style_enable", newValue);
		Prefs.putBoolean(activity, "key_is_row_change", true);
		// setPackage keeps the relayout broadcast inside this app.
		activity.sendBroadcast(new Intent("com_weldator_action_change_icon_row")
				.setPackage(activity.getPackageName()));
		activity.finish();
	}

	@Override
	public void onCancel() {
		// Nothing was saved, so the switch goes back to the value it had before.
		activity.iphone6sStyleLayout.setChecked(oldValue);
	}
}
