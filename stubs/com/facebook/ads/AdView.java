/* Stand-in for Facebook Audience Network (com.facebook.ads.AdView): an empty banner view; loading reports no fill. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports no fill at once, inside loadAd; the Audience Network SDK fetches an ad and
        // answers later.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    public void destroy() {
        listener = null;
    }
}
