/*
 * Finishes a page layout around pageIndex. When LauncherApplication.enabled is off, it pre-draws
 * back buffers for the neighbouring pages that exist. It then shows the dock bar, posts
 * PostLayoutRunnable at 500 ms and, unless a launch animation is running, ResetStateRunnable at
 * 2000 ms. Last, it sets loadStatus to 0.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class PageLayoutRefreshRunnable implements Runnable {
    final Home home;
    final int pageIndex;

    PageLayoutRefreshRunnable(Home home, int pageIndex) {
        this.home = home;
        this.pageIndex = pageIndex;
    }

    public final void run() {
        Home home = this.home;
        int pageIndex = this.pageIndex;

        // For pageIndex 3 this draws pages 2 and 4. For pageIndex 1 the previous index 0 is
        // skipped because pages count from 1, and a next index past getPageCount is also skipped.
        int prevScreen = pageIndex - 1;
        int nextScreen = pageIndex + 1;

        if (!LauncherApplication.enabled) {
            if (prevScreen > 0) {
                home.getPage(prevScreen)
                        .drawBackBufferInBackground();
            }
            if (nextScreen <= home.getPageCount()) {
                home.getPage(nextScreen)
                        .drawBackBufferInBackground();
            }
        }

        home.dockBar.setVisibility(View.VISIBLE);

        home.handler.postDelayed(new PostLayoutRunnable(home), 500);

        if (!home.launchAnimating) {
            home.handler.postDelayed(
                    new ResetStateRunnable(home),
                    2000);
        }

        // A loadStatus of 0 is what SearcherScrollEventListener requires before it passes on a
        // push-down gesture.
        home.loadStatus = 0;
    }
}
