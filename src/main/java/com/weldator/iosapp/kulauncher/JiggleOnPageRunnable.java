package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class JiggleOnPageRunnable implements Runnable {
    final ScrollDelayAltRunnable delayTask;

    JiggleOnPageRunnable(ScrollDelayAltRunnable delayTask) {
        this.delayTask = delayTask;
    }

    public final void run() {
        delayTask.showPageTask.scrollTask.searchListener
                .home.getOpenFolder().jiggle(
                        (AppInfo) delayTask.showPageTask.scrollTask.searchItem.data);
        new Handler().postDelayed(new UnjiggleOnPageRunnable(this), 500);
    }
}
