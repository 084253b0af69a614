/*
 * Ends the jiggle that FolderJiggleStartRunnable began by calling unjiggle on the open folder's
 * page, which it reaches through the start runnable's locate task.
 */
package com.weldator.iosapp.kulauncher;

final class FolderJiggleStopRunnable implements Runnable {
    final FolderJiggleStartRunnable jiggleStart;

    FolderJiggleStopRunnable(FolderJiggleStartRunnable jiggleStart) {
        this.jiggleStart = jiggleStart;
    }

    public final void run() {
        jiggleStart.locateTask
                .searchListener.home.getOpenFolder()
                .unjiggle();
    }
}
