/*
 * Runs once Home has scrolled to the located app's page. It jiggles that app on the springboard
 * and posts JiggleStopRunnable 500 ms later, so the jiggle lasts about half a second.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class JiggleStartRunnable implements Runnable {
    final LocateAppJiggleRunnable locateTask;

    JiggleStartRunnable(LocateAppJiggleRunnable locateTask) {
        this.locateTask = locateTask;
    }

    public final void run() {
        locateTask.searchListener.home.getSpringBoard().jiggle((AppInfo)locateTask.searchItem.data);
        new Handler().postDelayed(new JiggleStopRunnable(this), 500);
    }
}
