/*
 * Runnable that calls refresh() on the BaseListView it was built with, each time it runs.
 */
package com.android.jamal.app.xsearch.utils;

final class RunnableDelegate implements Runnable {
    final BaseListView target;

    RunnableDelegate(BaseListView target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.refresh();
    }
}
