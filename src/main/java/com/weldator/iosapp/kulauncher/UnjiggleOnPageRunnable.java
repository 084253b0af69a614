/*
 * Stops the jiggle in Home's open folder as the last step of the far-folder locate chain.
 * JiggleOnPageRunnable posts it 500 ms after starting the jiggle, and it reaches Home back through
 * that runnable's links.
 */
package com.weldator.iosapp.kulauncher;

final class UnjiggleOnPageRunnable implements Runnable {
    final JiggleOnPageRunnable jiggleTask;

    UnjiggleOnPageRunnable(JiggleOnPageRunnable jiggleTask) {
        this.jiggleTask = jiggleTask;
    }

    public final void run() {
        jiggleTask.folderScrollTask.showPageTask.
                scrollTask.searchListener.home.getOpenFolder()
                .unjiggle();
    }
}
