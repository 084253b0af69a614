/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd): loading reports no fill, so it has no title, icon or body. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports no fill at once, inside loadAd; the Audience Network SDK fetches an ad and
        // answers later.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    public String getAdTitle() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdBody() {
        return null;
    }
}
