/*
 * Repeats ad requests: each run starts one request, then reposts itself on the AdView's handler
 * after the config's interval value, parsed as milliseconds.
 */
package com.appsflyer.adx;

class RefreshTask implements Runnable {

    RefreshTask(AdView view) {
        adView = view;
    }

    private final AdView adView;

    private final static String intervalKey = AdView.unmask("", new int[]{77, 104, 97, 2, 95, 71, 16});

    @Override
    public void run() {

        adView.showAd();
        AdView.getHandler(adView).postDelayed(this, Long.parseLong((String) AdView.getConfig(adView).get(intervalKey)));
    }
}
