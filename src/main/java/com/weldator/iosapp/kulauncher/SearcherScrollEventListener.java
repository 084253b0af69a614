/*
 * Maps gestures from the searcher scroll view onto Home. Push up logs an event only when showMenu
 * reports the menu shown. Left, right and double tap go straight to handleGesture. Push down is
 * passed on only when loadStatus is 0 and the layout is not large.
 */
package com.weldator.iosapp.kulauncher;

import com.umeng.analytics.MobclickAgent;

final class SearcherScrollEventListener implements ShowSearcherScrollView.SearcherScrollListener {

    final Home home;

    SearcherScrollEventListener(Home home) {
        this.home = home;
    }

    public final void onPushUp() {
        if (home.showMenu()) {
            MobclickAgent.onEvent(home, "m_show_menu_by_up_push");
        }
    }

    public final void onPushLeft() {
        home.handleGesture(ScrollEvent.PUSH_LEFT);
    }

    public final void onPushRight() {
        home.handleGesture(ScrollEvent.PUSH_RIGHT);
    }

    public final void onPushDown() {
        if (home.loadStatus == 0 && !home.metrics.isLargeLayout) {
            home.handleGesture(ScrollEvent.PUSH_DOWN);
        }
    }

    public final void onDoubleTap() {
        home.handleGesture(ScrollEvent.DOUBLE_TAP);
    }
}
