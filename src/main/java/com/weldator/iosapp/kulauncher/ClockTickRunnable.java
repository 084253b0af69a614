package com.weldator.iosapp.kulauncher;

import com.weldator.iosapp.kulauncher.customitem.ClockConfig;

/**
 * The clock icon's tick: redraws it every ClockConfig.updateIntervalMs while Home lives.
 */
final class ClockTickRunnable implements Runnable {
	final Home home;

	ClockTickRunnable(Home home) {
		this.home = home;
	}

	public final void run() {
		// Once Home is destroyed the tick stops rescheduling, which ends the loop.
		if (home.isDestroyed) {
			return;
		}
		new ClockValidateRunnable(home.springBoard).run();
		// Pages drawn from a back buffer show the new time once the buffer is drawn again.
		SpringBoardPage page = home.getCurrentPage();
		// The page is marked dirty only while LauncherApplication.enabled is false. One clock on
		// the page is enough.
		if (page != null && !LauncherApplication.enabled) {
			for (AppInfo item : page.getIcons()) {
				if (item instanceof ClockConfig) {
					page.dirty();
					break;
				}
			}
		}
		for (AppInfo item : home.dockBar.icons) {
			if (item instanceof ClockConfig) {
				home.dockBar.invalidate();
			}
		}
		// Ticks are at least 1 s apart, even for a smaller or zero interval.
		home.handler.postDelayed(this, Math.max(1000, ClockConfig.updateIntervalMs));
	}
}
