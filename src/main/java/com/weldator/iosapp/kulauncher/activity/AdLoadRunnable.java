package com.weldator.iosapp.kulauncher.activity;

/**
 * Loads the settings screen's ad text off the UI thread. No ad source exists here, so
 * adContent stays empty; the text view is still updated through the handler.
 */
final class AdLoadRunnable implements Runnable {
	final SettingsActivity4Launcher activity;

	AdLoadRunnable(SettingsActivity4Launcher activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only the handler's thread may touch adText, so the view update is posted rather than
		// done here.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.adText.setText(activity.adContent);
			}
		});
	}
}
