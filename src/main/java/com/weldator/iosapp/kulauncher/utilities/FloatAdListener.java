/*
 * Receives the ad callbacks for FloatAdController. Only the callback that takes the loaded ad
 * object acts on it: it hands the ad to a FloatAdRenderer on the home activity's UI thread.
 */
package com.weldator.iosapp.kulauncher.utilities;

import com.weldator.iosapp.kulauncher.LauncherApplication;

final class FloatAdListener implements com.duapps.ad.c {
	final FloatAdController owner;

	FloatAdListener(FloatAdController controller) {
		owner = controller;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(com.duapps.ad.a_2 error) {
		new StringBuilder("FloatViewAD onError : ").append(error.i);
	}

	@Override
	public void a(com.duapps.ad.e data) {
		new StringBuilder("FloatViewAD onAdLoaded : ").append(data.c());
		// Inflating views and adding the window are done by the renderer on the activity's UI
		// thread.
		LauncherApplication.getInstance().getHome().runOnUiThread(new FloatAdRenderer(this, data));
	}
}
