package com.appsflyer.adx;

import android.content.Context;
import android.widget.LinearLayout;

import com.appsflyer.adx.utils.InternalAdListerner;

import java.util.HashMap;

/**
 * An ad type the server can choose: AdView creates it by reflection with this constructor's
 * arguments and calls showAd(); the next ad in the chain is shown from the listener.
 */
public abstract class BaseAd {
    /** Told when an ad is displayed or fails. */
    public interface AdCallback {
        void onError(Ad ad);

        void onDisplayed(Ad ad);
    }

    public static int displayCount;

    protected Context context;
    protected String placementId;
    protected String adType;
    protected HashMap<String, String> params;
    protected LinearLayout adContainer;
    protected String adSize = "";
    protected OnAdViewListener adListener;
    protected InternalAdListerner internalListener;
    protected AdCallback callback;

    public BaseAd(Context context, String placementId, String adType, HashMap<String, String> params,
                  LinearLayout adContainer, OnAdViewListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.adType = adType;
        this.params = params;
        this.adContainer = adContainer;
        this.adListener = listener;
    }

    public abstract void showAd();

    public void setAdListener(OnAdViewListener listener) {
        this.adListener = listener;
    }
}
