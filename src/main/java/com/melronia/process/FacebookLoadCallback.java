/*
 * Takes a loaded Facebook native ad and makes it the manager's cached ad. It keeps the previous
 * interstitial if that one is already loaded, otherwise starts loading a new one, and then records
 * fbCacheStartTime.
 */
package com.melronia.process;

import com.melronia.entity.AdData;
import com.melronia.interfaces.IFacebookCallBack;

final class FacebookLoadCallback implements IFacebookCallBack {
    final AdShowManager showManager;

    FacebookLoadCallback(AdShowManager adm) {
        showManager = adm;
    }

    public final void onAdLoaded(AdData fbData) {
        // A failed load keeps the ad cached before it.
        if (fbData == null) {
            return;
        }
        // Becomes true only when the old interstitial is loaded and can be reused. For example,
        // with nothing cached it stays false and a new interstitial load starts.
        boolean needLoad = false;
        if (showManager.lastCacheData != null) {
            Object lastFBAd = showManager.lastCacheData.getIntersData();
            needLoad = FacebookControl.isLoaded(lastFBAd);
            if (needLoad) {
                fbData.setIntersData(lastFBAd);
            }
        }
        showManager.lastCacheData = fbData;
        if (!needLoad) {
            showManager.lastCacheData.setIntersData(FacebookControl.loadInterstitialAd(showManager.mContext));
        }
        // Set on every successful load, including when the interstitial was reused.
        showManager.fbCacheStartTime = System.currentTimeMillis();
    }
}
