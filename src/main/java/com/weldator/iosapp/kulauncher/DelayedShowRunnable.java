/*
 * Refreshes Home's apps only if more than 300 ms have passed since Home.lastEventTime. Otherwise
 * it does nothing and does not reschedule itself.
 */
package com.weldator.iosapp.kulauncher;

final class DelayedShowRunnable implements Runnable {
    final Home home;

    DelayedShowRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        if ((System.currentTimeMillis() - home.lastEventTime) > 300) {
            home.refreshApps();
        }
    }
}
