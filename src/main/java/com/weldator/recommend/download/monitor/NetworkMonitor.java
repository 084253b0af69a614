/*
 * Posts empty message 120 to the handler given at construction whenever a broadcast arrives while
 * the active network is missing or not connected. A connected network sends nothing.
 */
package com.weldator.recommend.download.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Tells the download service (message 120) when the network is lost.
 */
public class NetworkMonitor extends BroadcastReceiver {
	private final Handler handler;

	public NetworkMonitor(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// before isConnected.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			handler.sendEmptyMessage(120);
		}
	}
}
