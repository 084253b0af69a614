/*
 * Calls jiggle on the open folder's page for the item the locate task found, then schedules the
 * stop.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class FolderJiggleStartRunnable implements Runnable {
    final LocateFolderAppJiggleRunnable locateTask;

    FolderJiggleStartRunnable(LocateFolderAppJiggleRunnable locateTask) {
        this.locateTask = locateTask;
    }

    public final void run() {
        locateTask.searchListener
        .home.getOpenFolder().jiggle(
                (AppInfo) locateTask.searchItem.data);
        // The stop runs on this thread's looper 500 ms later and reaches the folder through this
        // runnable.
        new Handler().postDelayed(new FolderJiggleStopRunnable(this), 500);
    }
}
