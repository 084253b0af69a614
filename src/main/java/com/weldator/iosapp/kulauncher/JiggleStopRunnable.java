/*
 * Stops the springboard jiggle begun by JiggleStartRunnable, reaching Home through that runnable's
 * locate task and search listener.
 */
package com.weldator.iosapp.kulauncher;

final class JiggleStopRunnable implements Runnable {
    final JiggleStartRunnable jiggleStart;

    JiggleStopRunnable(JiggleStartRunnable jiggleStart) {
        this.jiggleStart = jiggleStart;
    }

    public final void run() {
        jiggleStart.locateTask.searchListener.home.getSpringBoard().unjiggle();
    }
}
