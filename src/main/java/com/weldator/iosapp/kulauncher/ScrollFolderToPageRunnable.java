/*
 * Runs after ShowPageRunnable has opened the folder. It scrolls that folder to the app's location
 * page and then runs JiggleOnPageRunnable, which reaches back through this object for Home and the
 * search item.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollFolderToPageRunnable implements Runnable {
    final ShowPageRunnable showPageTask;

    ScrollFolderToPageRunnable(ShowPageRunnable showPageTask) {
        this.showPageTask = showPageTask;
    }

    public final void run() {
        showPageTask.scrollTask.searchListener
                .home
                .scrollFolderToPageAndRun(
                        showPageTask.scrollTask.appLocation.page,
                        new JiggleOnPageRunnable(this));
    }
}
