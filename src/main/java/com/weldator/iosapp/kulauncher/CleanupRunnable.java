/*
 * Runs Home.cleanUp. This constructor always leaves next null, so no follow-up ever runs after the
 * cleanup.
 */
package com.weldator.iosapp.kulauncher;

final class CleanupRunnable implements Runnable {

    final Home home;
    final Runnable next;

    CleanupRunnable(Home home) {
        this.home = home;
        this.next = null;
    }

    public final void run() {
        home.cleanUp();
        if (next != null) {
            next.run();
        }
    }
}
