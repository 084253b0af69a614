package com.weldator.iosapp.kulauncher.fragment;

final class DestroyWebViewTask implements Runnable {

	final TrendingDetailFragment fragment;

	DestroyWebViewTask(TrendingDetailFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void run() {
		// Runs on the UI thread, which owns the web view; webView is cleared afterwards.
		fragment.webView.destroy();
		fragment.webView = null;
	}
}
