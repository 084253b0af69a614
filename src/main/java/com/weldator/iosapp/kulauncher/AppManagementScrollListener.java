/*
 * Forwards list scroll state to ActivityAppManagement. onScrollIdle is called only when the list
 * settles to idle, so work held back during drags and flings runs once scrolling stops; the
 * per-frame onScroll callback does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.AbsListView;

final class AppManagementScrollListener implements AbsListView.OnScrollListener {
    final ActivityAppManagement management;

    AppManagementScrollListener(ActivityAppManagement management) {
        this.management = management;
    }

    public final void onScroll(AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {

    }

    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            management.onScrollIdle();
        }
    }
}
