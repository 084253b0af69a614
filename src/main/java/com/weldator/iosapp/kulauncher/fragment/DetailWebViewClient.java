/*
 * Keeps link navigation inside the fragment's web view and turns image loading on once a page
 * finishes, since onCreateView leaves it off below KitKat.
 */
package com.weldator.iosapp.kulauncher.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DetailWebViewClient extends WebViewClient {

	final TrendingDetailFragment fragment;

	DetailWebViewClient(TrendingDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// true, after loading the URL here, stops the system from handling the link itself.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!fragment.webView.getSettings().getLoadsImagesAutomatically())
			fragment.webView.getSettings().setLoadsImagesAutomatically(true);
	}
}
