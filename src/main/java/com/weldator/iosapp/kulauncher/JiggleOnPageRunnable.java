/*
 * Jiggles the searched app inside the open folder, then posts UnjiggleOnPageRunnable to stop it
 * 500 ms later. It is the step of the far-folder locate chain that runs after the folder scrolls.
 * It reaches Home and the search item back through ScrollFolderToPageRunnable, ShowPageRunnable
 * and ScrollToPageLocateRunnable.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class JiggleOnPageRunnable implements Runnable {
    final ScrollFolderToPageRunnable folderScrollTask;

    JiggleOnPageRunnable(ScrollFolderToPageRunnable folderScrollTask) {
        this.folderScrollTask = folderScrollTask;
    }

    public final void run() {
        folderScrollTask.showPageTask.scrollTask.searchListener
                .home.getOpenFolder().jiggle(
                        (AppInfo) folderScrollTask.showPageTask.scrollTask.searchItem.data);
        new Handler().postDelayed(new UnjiggleOnPageRunnable(this), 500);
    }
}
