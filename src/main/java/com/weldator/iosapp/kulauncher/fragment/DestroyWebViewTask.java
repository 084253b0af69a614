package com.weldator.iosapp.kulauncher.fragment;

import java.util.TimerTask;

final class DestroyWebViewTask extends TimerTask {

	final TrendingDetailFragment fragment;

	DestroyWebViewTask(TrendingDetailFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void run() {
		// Runs on the Timer's thread, not the UI thread; webView is cleared afterwards.
		fragment.webView.destroy();
		fragment.webView = null;
	}
}
