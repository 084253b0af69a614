/*
 * Releases the dock bar's icons, reaching Home through the search listener. The listener posts
 * this 500 ms after forcing a dock redraw for an app located from search.
 */
package com.weldator.iosapp.kulauncher;

final class DockBarRefreshRunnable implements Runnable {
    final SearchItemSelectedListener searchListener;

    DockBarRefreshRunnable(SearchItemSelectedListener searchListener) {
        this.searchListener = searchListener;
    }

    public final void run() {
        searchListener.home.dockBar.releaseIcons();
    }
}
