/*
 * Finishes the given activity on click, so any screen can use it as its back button.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.Activity;
import android.view.View;

/** Back button: closes the screen. */
final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
