/*
 * Hides the search bar's keyboard as soon as the user starts dragging the results. Flings and idle
 * do nothing, and per-frame onScroll is unused.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.AbsListView;

final class SearchListScrollListener implements AbsListView.OnScrollListener {
    final Home home;

    SearchListScrollListener(Home home) {
        this.home = home;
    }

    public final void onScroll(AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            home.searchBar.hideKeyboard();
        }
    }
}
