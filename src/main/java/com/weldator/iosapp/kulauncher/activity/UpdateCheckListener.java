package com.weldator.iosapp.kulauncher.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.weldator.iosapp.kulauncher.R;

/**
 * Ends the manual update check: closes the wait dialog and tells the user when there is no
 * update (1), no Wi-Fi (2) or a time-out (3). An update (0) shows the update agent's own dialog.
 */
final class UpdateCheckListener implements UmengUpdateListener {
	final SettingsActivity4Launcher activity;

	UpdateCheckListener(SettingsActivity4Launcher activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int result, UpdateResponse response) {
		// Dismissed only if a wait dialog exists.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String[] messages = activity.getResources().getStringArray(R.array.update_check_results);
		// Result codes are array indexes; 0, an update, is skipped, and codes beyond the array
		// show nothing.
		if (result > 0 && result < messages.length) {
			Toast.makeText(activity, messages[result], Toast.LENGTH_SHORT).show();
		}
	}
}
