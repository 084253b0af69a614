/*
 * Runs on a background thread to look up the Google advertising ID and save it under the "gaid"
 * preference key, which UtilsGoogle.getAdvertisingID reads on later calls.
 */
package com.melronia.google;

import android.content.Context;

import com.melronia.util.SharePreferenceUtil;

final class AdvertisingIdFetcher implements Runnable {
    private final Context context;
    private final SharePreferenceUtil preferences;

    AdvertisingIdFetcher(Context context, SharePreferenceUtil preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        try {
            String advertisingId = AdvertisingClient.getAdvertisingIdInfo(context).getId();
            preferences.save("gaid", advertisingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
