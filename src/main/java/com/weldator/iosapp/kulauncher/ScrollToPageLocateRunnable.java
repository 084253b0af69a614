/*
 * First step of locating an app in a folder whose index is at least defaultRows. It scrolls Home
 * to page pageIndex / defaultRows, then runs ShowPageRunnable, which opens folder pageIndex %
 * defaultRows. With defaultRows 4 and pageIndex 6, Home goes to page 1 and folder 2 opens. The
 * fields carry the listener, location and search item down the chain.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToPageLocateRunnable implements Runnable {
    final SearchItemSelectedListener searchListener;
    final int pageIndex;
    final LauncherModel.AppLocation appLocation;
    final SearchList.SearchListItem searchItem;

    ScrollToPageLocateRunnable(SearchItemSelectedListener searchListener,
                               int pageIndex,
                               LauncherModel.AppLocation appLocation,
                               SearchList.SearchListItem searchItem) {
        this.searchListener = searchListener;
        this.pageIndex = pageIndex;
        this.appLocation = appLocation;
        this.searchItem = searchItem;
    }

    public final void run() {
        searchListener
                .home.scrollToPageAndRun(pageIndex / LayoutMetrics.defaultRows, new ShowPageRunnable(this));
    }
}
