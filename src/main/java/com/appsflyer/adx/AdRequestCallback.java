/*
 * Receives the result of an ad request and hands the response text, or a fixed fallback text on
 * failure, to the AdView, which posts it to its main-thread handler for parsing.
 */
package com.appsflyer.adx;

import com.appsflyer.adx.utils.LogUtils;
import com.appsflyer.adx.utils.RequestCallback;

class AdRequestCallback implements RequestCallback {

    AdRequestCallback(AdView view) {
        adView = view;
    }

    private static final String[] messages = AdView.unpackStrings(3, new String[]{""}, new char[]{'\u0011'},
            new int[]{30, 71, 77, 101, 80, 82, 44});

    private final AdView adView;

    @Override
    public void onCompleted(String html) {
        // here we need to parse and choose ad
        LogUtils.log(messages[0] + html);

        AdView.forwardResponse(adView, html);
    }

    @Override
    public void onFailed() {
        // Failure still ends in forwardResponse, so the response handler runs on both paths.
        String html = messages[2];
        LogUtils.log(messages[1] + html);
        AdView.forwardResponse(adView, html);
    }
}
