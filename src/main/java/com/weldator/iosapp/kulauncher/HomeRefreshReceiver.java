/*
 * Broadcast receiver that, for any intent it receives, sets the home refresh state's mode to 1 and
 * then asks the home to refresh.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeRefreshReceiver extends BroadcastReceiver {
    final Home home;

    HomeRefreshReceiver(final Home home) {
        this.home = home;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        home.refreshState.mode = 1;
        home.refresh();
    }
}
