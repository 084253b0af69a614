/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdsManager): loading reports no fill. */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        // Fails at once inside this call; Audience Network answers later, asynchronously.
        if (listener != null) listener.onAdError(AdError.NO_FILL);
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
