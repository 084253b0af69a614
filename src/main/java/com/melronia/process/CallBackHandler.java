/*
 * Runs DownloadTask.callBack on the looper given at construction whenever a message whose what
 * equals DownloadTask.MSG_CALLBACK arrives; other messages are dropped.
 */
package com.melronia.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallBackHandler extends Handler {
	CallBackHandler(DownloadTask downloadTask, final Looper looper) {
		super(looper);
		task = downloadTask;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case DownloadTask.MSG_CALLBACK:
				task.callBack();
				break;
			default:
				break;
		}
	}
	
	private final DownloadTask task;
}
