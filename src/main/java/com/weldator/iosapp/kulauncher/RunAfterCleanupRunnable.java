/*
 * Calls Home.cleanUp and then the given runnable, so the follow-up runs only after cleanUp
 * returns; a null runnable is skipped.
 */
package com.weldator.iosapp.kulauncher;

final class RunAfterCleanupRunnable implements Runnable {

    final Home home;
    final Runnable next;

    RunAfterCleanupRunnable(Home home, Runnable r) {
        this.home = home;
        this.next = r;
    }

    public final void run() {
        home.cleanUp();
        if (next != null) {
            next.run();
        }
    }
}
