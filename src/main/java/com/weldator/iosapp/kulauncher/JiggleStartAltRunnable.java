package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class JiggleStartAltRunnable implements Runnable {
    final LocateAppJiggleAltRunnable locateAltTask;

    JiggleStartAltRunnable(LocateAppJiggleAltRunnable locateAltTask) {
        this.locateAltTask = locateAltTask;
    }

    public final void run() {
        locateAltTask.searchListener
        .home.getOpenFolder().jiggle(
                (AppInfo) locateAltTask.searchItem.data);
        new Handler().postDelayed(new JiggleStopAltRunnable(this), 500);
    }
}
