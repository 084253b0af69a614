package com.weldator.recommend.download.service;

import android.content.Context;
import android.content.Intent;

import com.weldator.recommend.download.DownloadManager;

/**
 * Runs on the service's worker thread: creates the service once, then starts the download the
 * intent names (extras packageName, gameName, downloadUrl, iconUrl), if any.
 */
final class ServiceRunnable implements Runnable {
	private final DownloadService.WorkerHandler handler;
	private final Context context;
	private final Intent intent;

	ServiceRunnable(DownloadService.WorkerHandler handler, Context context, Intent intent) {
		this.handler = handler;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		// The service object is created on the first run only, and later intents reuse it.
		if (DownloadService.instance == null) {
			DownloadService.instance = new DownloadService(context, (byte) 0);
		}
		// A null intent, or one without packageName, only makes sure the service exists. The other
		// extras may be null and are passed on as they are.
		if (intent != null && intent.getStringExtra("packageName") != null) {
			DownloadManager.getInstance(context).start(intent.getStringExtra("packageName"),
					intent.getStringExtra("gameName"), intent.getStringExtra("downloadUrl"), intent.getStringExtra("iconUrl"));
		}
	}
}
