/*
 * Listens to the banner ad in TrendingDetailFragment. Clicks are ignored, and the error and load
 * callbacks only build a message string from the error text or the ad.
 */
package com.weldator.iosapp.kulauncher.fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class TrendingAdListener implements AdListener {

	final TrendingDetailFragment fragment;

	TrendingAdListener(TrendingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError error) {
        new StringBuilder().append("ad error : ").append(error.getErrorMessage()).toString();
	}

	@Override
	public void onAdLoaded(Ad ad) {
        new StringBuilder().append("ad").append(ad.toString()).toString();
	}
}
