/*
 * Starts three background chores for Home in order: an update check, scheduling the analytics
 * upload, and scheduling the utility cleanup. All three are skipped when Home is null.
 */
package com.weldator.iosapp.kulauncher;

import com.weldator.common.analytics.Analytics;
import com.weldator.iosapp.kulauncher.utilities.Util;

final class HomeCleanupRunnable implements Runnable {
    final Home home;

    HomeCleanupRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        if (home != null) {
            UpdateChecker.checkUpdate(home);
            Analytics.getInstance().scheduleUpload();
            Util.scheduleCleanup(home);
        }
    }

}
