/* Stand-in for the mobnativeads install tracker's receiver (AppFirstLaunchReceiver): it tracks
 * nothing and only logs the broadcast it is handed. */
package com.mobnativeads.android.trackping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppFirstLaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("trackping", "received " + (intent == null ? null : intent.getAction()));
    }
}
