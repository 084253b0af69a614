/*
 * Each run builds a new LoadIconsTask, an inner class bound to Home, and executes it with the
 * stored path.
 */
package com.weldator.iosapp.kulauncher;

final class LoadIconsRunnable implements Runnable {
    final Home home;
    final String path;

    LoadIconsRunnable(Home home, String path) {
        this.home = home;
        this.path = path;
    }

    public final void run() {
        home.new LoadIconsTask(home).execute(path);
    }
}
