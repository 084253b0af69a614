/*
 * Scrolls Home to the located app's page, then runs JiggleStartRunnable with this task so the app
 * can be jiggled. The page is the location's page divided by LayoutMetrics.defaultRows: with
 * defaultRows 4, location page 9 scrolls to page 2. The search listener posts this only when the
 * page is at least defaultRows, so the result is at least 1.
 */
package com.weldator.iosapp.kulauncher;

final class LocateAppJiggleRunnable implements Runnable {
    final SearchItemSelectedListener searchListener;
    final LauncherModel.AppLocation appLocation;
    final SearchList.SearchListItem searchItem;

    LocateAppJiggleRunnable(SearchItemSelectedListener searchListener,
                            LauncherModel.AppLocation appLocation,
                            SearchList.SearchListItem searchItem) {
        this.searchListener = searchListener;
        this.appLocation = appLocation;
        this.searchItem = searchItem;
    }

    public final void run() {
        searchListener.home.scrollToPageAndRun(appLocation.page / LayoutMetrics.defaultRows, new JiggleStartRunnable(this));
    }
}
