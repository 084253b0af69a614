/*
 * Mirrors the web view's load progress into the fragment's progress label as a percentage, e.g. 45
 * becomes "45%".
 */
package com.weldator.iosapp.kulauncher.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DetailChromeClient extends WebChromeClient {

	final TrendingDetailFragment fragment;

	DetailChromeClient(TrendingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		fragment.progressText.setText(newProgress+"%");
	}

}
