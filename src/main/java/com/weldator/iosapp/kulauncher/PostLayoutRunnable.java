/*
 * Attaches Home's app launch loader and then updates the load status, in that order.
 * PageLayoutRefreshRunnable posts this 500 ms after a page layout.
 */
package com.weldator.iosapp.kulauncher;

final class PostLayoutRunnable implements Runnable {
    final Home home;

    PostLayoutRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        home.attachAppLaunchLoader();
        home.updateLoadStatus();
    }
}
