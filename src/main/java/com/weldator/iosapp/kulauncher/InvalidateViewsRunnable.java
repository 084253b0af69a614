/*
 * Forces a redraw of the whole launcher: the root view, the dock bar, and every primary and
 * secondary page. Pages are fetched by index from 1 up to and including the count, and any null
 * page is skipped.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class InvalidateViewsRunnable implements Runnable {
    final Home home;

    InvalidateViewsRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        home.rootView.invalidate();
        home.dockBar.invalidate();

        for (int i = 1; i <= home.getPageCount(); i++) {
            View view = home.getPage(i);
            if (view != null) {
                view.invalidate();
            }
        }
        for (int i = 1; i <= home.getSecondaryPageCount(); i++) {
            View view = home.getSecondaryPage(i);
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
