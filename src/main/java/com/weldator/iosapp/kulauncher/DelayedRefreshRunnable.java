/*
 * Refreshes apps only if more than 100 ms have passed since Home.lastEventTime. With auto refresh
 * on, it then cancels any pending refresh and sync and posts a single sync 300 ms later.
 */
package com.weldator.iosapp.kulauncher;

final class DelayedRefreshRunnable implements Runnable {
    final Home home;

    DelayedRefreshRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        if ((System.currentTimeMillis() - home.lastEventTime) > 100) {

            home.refreshApps();

            if (Prefs.isAutoRefreshEnabled(home)) {
                // Both callbacks are removed before posting, so this path leaves only the one
                // newly posted sync pending.
                home.handler.removeCallbacks(home.delayedRefresh);
                home.handler.removeCallbacks(home.delayedSync);
                home.handler.postDelayed(home.delayedSync, 300);
            }
        }
    }
}
