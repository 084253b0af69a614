/*
 * Runs next exactly once, on the first global layout pass on the dock bar's view tree. The
 * listener removes itself before running next, so later layouts do not repeat it; next must not be
 * null.
 */
package com.weldator.iosapp.kulauncher;

import android.view.ViewTreeObserver;

final class OnGlobalLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Home home;
    final Runnable next;

    OnGlobalLayoutOnceListener(Home home, Runnable next) {
        this.home = home;
        this.next = next;
    }

    public final void onGlobalLayout() {
        home.dockBar.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        next.run();
    }
}
