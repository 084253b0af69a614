/*
 * Turns off Home's loading state. PageLayoutRefreshRunnable posts this 2000 ms after a page layout
 * when no launch animation is running.
 */
package com.weldator.iosapp.kulauncher;

final class ResetStateRunnable implements Runnable {
    final Home home;

    ResetStateRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        home.setLoading(false);
    }
}
