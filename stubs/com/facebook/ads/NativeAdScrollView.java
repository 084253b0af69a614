/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdScrollView): an empty row of the manager's ads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type,
            NativeAdViewAttributes attributes) {
        super(context);
    }
}
