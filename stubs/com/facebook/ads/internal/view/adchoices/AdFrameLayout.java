/* Stand-in for Facebook Audience Network (internal AdFrameLayout): the FrameLayout the SDK's views build on. */
package com.facebook.ads.internal.view.adchoices;

import android.content.Context;
import android.widget.FrameLayout;

public class AdFrameLayout extends FrameLayout {
    public AdFrameLayout(Context context) {
        super(context);
    }
}
