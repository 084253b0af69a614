/*
 * Restarts Home in place. It clears the cached settings, reuses Home's own launch intent with
 * animations turned off, finishes the activity and starts it again.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;

import com.weldator.iosapp.kulauncher.settings.AppSettings;

final class RestartHomeRunnable implements Runnable {
    final Home home;

    RestartHomeRunnable(Home home) {
        this.home = home;
    }

    public final void run() {
        // drop the cached settings before restarting the activity
        AppSettings.getInstance().current = null;

        Intent startIntent = home.getIntent();
        // The transition is overridden to none both before and after finish, so neither the close
        // nor the reopen animates.
        home.overridePendingTransition(0, 0);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Restart the app
        home.finish();
        home.overridePendingTransition(0, 0);
        home.startActivity(startIntent);
    }
}
