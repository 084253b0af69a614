/*
 * Chooses whether to show an own AD or a Facebook AD, and keeps one cached Facebook AD record in a
 * single shared instance. getAdData hands back the cache only while it has an icon URL and fewer
 * than thirty minutes have passed since fbCacheStartTime; otherwise it starts a load through
 * FacebookControl and returns null. clickAd shows the interstitial attached to a record when it is
 * loaded, then replaces it.
 */
package com.melronia.process;

import android.content.Context;
import android.text.TextUtils;

import com.melronia.entity.AdData;
import com.melronia.util.AdYmTools;
import com.melronia.util.DebugLog;
import com.melronia.util.SharePreferenceUtil;

/**
 * Picks which kind of AD to show and keeps the last loaded Facebook AD data cached.
 */
public class AdShowManager {
    private static AdShowManager mInstance;
    private static final Object LOCK = new Object();

    Context mContext;

    private AdShowManager(Context context) {
        mContext = context;
    }

    public static AdShowManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    // Built from the first context passed in; contexts given on later calls are
                    // ignored.
                    mInstance = new AdShowManager(context);
                }
            }
        }
        return mInstance;
    }

    protected static final int TYPE_OWN = 10;
    /**
     * Equals 20; its index in AD_TYPES is 1, after TYPE_OWN at 0.
     */
    protected static final int TYPE_FACEBOOK = TYPE_OWN + 10;

    private final int[] AD_TYPES = {TYPE_OWN, TYPE_FACEBOOK};

    public int getShowType() {
        int type = TYPE_OWN;
        try {
            if (FacebookControl.isFacebookVisible(mContext)) {
                // The preference holds colon-separated entries, such as "70:30", and the index
                // picked from them selects the entry at that position in AD_TYPES.
                String[] percentAry = SharePreferenceUtil.getNewInstance(mContext)
                        .getString("show_percent").split(":");
                if (percentAry != null && percentAry.length > 0) {
                    // Extra entries are dropped, so "50:30:20" is cut to "50" and "30" before the
                    // index is picked.
                    if (percentAry.length > AD_TYPES.length) {
                        String[] ary = new String[AD_TYPES.length];
                        System.arraycopy(percentAry, 0, ary, 0, AD_TYPES.length);
                        type = AD_TYPES[AdYmTools.getRandomTypeIndex(ary)];
                    } else {
                        type = AD_TYPES[AdYmTools.getRandomTypeIndex(percentAry)];
                    }

                }
            }
        } catch (Exception e) {
            // Any failure here leaves the type as TYPE_OWN.
            DebugLog.e(e);
        }
        DebugLog.print2LogDefault("show type = " + type);
        return type;
    }

    AdData lastCacheData;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private final int FB_CACHE_TIMEOUT = 30 * 60 * 1000;
    long fbCacheStartTime = 0;

    /**
     * Checks the last AD data cached from FB.
     *
     * @return true if the cache is ok to show;
     * false if there is no cache, it has no icon or it timed out, in which case data is reloaded.
     */
    private boolean checkAndCacheFBData() {
        AdData cacheData;
        boolean cached = true;
        // While fbCacheStartTime is still 0, this is true for any current clock time.
        boolean isTimeout = (System.currentTimeMillis() - fbCacheStartTime) >= FB_CACHE_TIMEOUT;
        if ((cacheData = lastCacheData) == null) {
            cached = false;
        } else if (TextUtils.isEmpty(cacheData.getIconUrl()) || isTimeout) {
            cached = false;
        }

        if (!cached) {
            // The load is only started here, so this call still returns false and getAdData
            // returns null.
            loadData();
        } else if (cacheData.getIntersData() == null) {
            // A still-valid cache without an interstitial gets one attached before it is returned.
            cacheData.setIntersData(FacebookControl.loadInterstitialAd(mContext));
        }

        return cached;
    }

    public AdData getAdData() {
        try {
            if (checkAndCacheFBData()) {
                return lastCacheData;
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
        return null;
    }

    private void loadData() {
        FacebookControl.getFacebookAdData(mContext, new FacebookLoadCallback(this));
    }

    public boolean clickAd(AdData data) {
        boolean ret = false;
        if (data != null) {
            try {
                if (FacebookControl.isLoaded(data.getIntersData())) {
                    ret = FacebookControl.showIntersAd(data.getIntersData());
                    // The shown interstitial is replaced with a fresh one, so the next click does
                    // not reuse it.
                    data.setIntersData(FacebookControl.loadInterstitialAd(mContext));
                } else {
                    data.setIntersData(FacebookControl.loadInterstitialAd(mContext, false));
                }
            } catch (Exception e) {
                DebugLog.e(e);
            }
        }
        DebugLog.d("debug.step", "fb click " + ret);
        return ret;
    }

    public boolean isReady() {
        AdData cacheData;
        // Unlike checkAndCacheFBData, this does not check the thirty-minute timeout.
        return FacebookControl.isFacebookVisible(mContext)
                && (cacheData = lastCacheData) != null
                && !TextUtils.isEmpty(cacheData.getIconUrl());
    }
}
