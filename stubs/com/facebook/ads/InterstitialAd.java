/* Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd): loading reports no fill; never loaded, never shown. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports no fill at once, inside loadAd; the Audience Network SDK fetches an ad and
        // answers later.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
