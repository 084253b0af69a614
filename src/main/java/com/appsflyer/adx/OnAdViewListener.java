package com.appsflyer.adx;

public interface OnAdViewListener {
    void OnAdLoadedListener(AdView adView);
}
