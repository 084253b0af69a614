/*
 * Scrolls to pageIndex times Home.pageWidth, reading both when it runs rather than when posted.
 * For example, page 2 at width 720 scrolls to x 1440.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToPageFinalRunnable implements Runnable {
    final ScrollToPageRunnable scrollTask;

    ScrollToPageFinalRunnable(ScrollToPageRunnable scrollTask) {
        this.scrollTask = scrollTask;
    }

    public final void run() {
        scrollTask.home.scrollView.scrollTo(
                scrollTask.pageIndex * scrollTask.home.pageWidth, 0);
    }
}
