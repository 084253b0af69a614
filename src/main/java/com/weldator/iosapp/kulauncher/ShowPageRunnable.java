/*
 * Runs once Home has scrolled. It opens folder pageIndex % defaultRows (pageIndex 5 with
 * defaultRows 4 opens folder 1), then posts ScrollFolderToPageRunnable 500 ms later. Any exception
 * is swallowed, which ends the chain with no jiggle.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class ShowPageRunnable implements Runnable {
    final ScrollToPageLocateRunnable scrollTask;

    ShowPageRunnable(ScrollToPageLocateRunnable scrollTask) {
        this.scrollTask = scrollTask;
    }

    public final void run() {
        try {
            scrollTask.searchListener.home.springBoard
                    .openFolder(
                            (scrollTask.pageIndex % LayoutMetrics.defaultRows),
                            false);
            new Handler().postDelayed(new ScrollFolderToPageRunnable(this), 500);
        } catch (Exception e) {
        }
    }
}
