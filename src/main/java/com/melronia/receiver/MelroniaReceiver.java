/*
 * Passes each broadcast it receives, with its context and intent, to a newly made
 * AppFirstLaunchReceiver, then writes a debug log line; no receiver instance is kept between
 * broadcasts.
 */
package com.melronia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobnativeads.android.trackping.AppFirstLaunchReceiver;
import com.melronia.util.DebugLog;

public class MelroniaReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppFirstLaunchReceiver aflaunch = new AppFirstLaunchReceiver();
		aflaunch.onReceive(context, intent);
		DebugLog.print2LogDefault("Dex MelroniaReceiver: onReceiver()");
	}
}
