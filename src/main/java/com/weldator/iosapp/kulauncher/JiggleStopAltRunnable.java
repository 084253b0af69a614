package com.weldator.iosapp.kulauncher;

final class JiggleStopAltRunnable implements Runnable {
    final JiggleStartAltRunnable jiggleAltStart;

    JiggleStopAltRunnable(JiggleStartAltRunnable jiggleAltStart) {
        this.jiggleAltStart = jiggleAltStart;
    }

    public final void run() {
        jiggleAltStart.locateAltTask
                .searchListener.home.getOpenFolder()
                .unjiggle();
    }
}
