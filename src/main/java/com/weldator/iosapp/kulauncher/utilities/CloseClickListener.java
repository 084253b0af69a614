/*
 * Click listener for the floating ad's close button: a tap calls the controller's close(), which
 * removes the ad window and destroys the ad.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final FloatAdController owner;

	CloseClickListener(FloatAdController controller) {
		owner = controller;
	}

	@Override
	public void onClick(View v) {
		owner.close();
	}
}
