package com.weldator.iosapp.kulauncher;

import com.weldator.iosapp.kulauncher.customitem.ClockConfig;

/**
 * The clock icon's tick: redraws it (ClockValidateRunnable) every ClockConfig.updateIntervalMs
 * while Home lives.
 */
final class ClockTickRunnable implements Runnable {
	final Home home;

	ClockTickRunnable(Home home) {
		this.home = home;
	}

	public final void run() {
		if (home.isDestroyed) {
			return;
		}
		new ClockValidateRunnable(home.springBoard).run();
		home.handler.postDelayed(this, Math.max(1000, ClockConfig.updateIntervalMs));
	}
}
