package com.weldator.iosapp.kulauncher;

/**
 * Computes the grid again and reloads the pages (Home.relayout).
 */
final class RelayoutRunnable implements Runnable {
	final Home home;

	RelayoutRunnable(Home home) {
		this.home = home;
	}

	public final void run() {
		// Posted tasks can still run after Home is destroyed; the relayout is then skipped.
		if (!home.isDestroyed) {
			home.doRelayout();
		}
	}
}
