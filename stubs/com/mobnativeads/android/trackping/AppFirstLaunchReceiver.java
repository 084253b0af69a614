/*
 * Stand-in for the install / first-launch tracking receiver of an outside tracking SDK (not served
 * by any registry here). It tracks nothing and reaches no network.
 */
package com.mobnativeads.android.trackping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppFirstLaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
