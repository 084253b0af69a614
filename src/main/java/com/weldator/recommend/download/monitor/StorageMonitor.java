/*
 * Posts empty message 122 to its handler for a media-eject broadcast only. Any other action that
 * reaches this receiver is ignored, so it can be registered for several actions.
 */
package com.weldator.recommend.download.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Tells the download service (message 122) when the storage is ejected.
 */
public class StorageMonitor extends BroadcastReceiver {
	private final Handler handler;

	public StorageMonitor(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			handler.sendEmptyMessage(122);
		}
	}
}
