package com.appsflyer.adx;

import com.appsflyer.adx.utils.JSONUtils;
import com.appsflyer.adx.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdResponseHandler implements Runnable {
    AdResponseHandler(AdView view, String data) {
        adView = view;
        response = data;
    }

    private final static String[] keys = AdView.unpackStrings(6, new String[]{"", ""}, new char[]{'\u0004', '\u0007'},
            new int[]{26, 124, 45, 46, 3, 56, 107});
    private final String response;
    private final AdView adView;

    @Override
    public void run() {
        BaseAd firstAd = null, lastAd = null;
        JSONArray ads;
        try {
            LogUtils.log(keys[2] + response);
            JSONObject jo = new JSONObject(response);
            if (!AdView.testMode) {
                if (jo.has(keys[1]) && jo.getInt(keys[5]) == 0) {
                    return;
                }
                ads = JSONUtils.sort(jo.getJSONArray(keys[4]), new SortComparator(this));
            } else {
                ads = JSONUtils.sort(jo.getJSONArray(keys[1]), new SortComparator(this));
            }

            int len = ads.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject adInfo = (JSONObject) ads.get(i);
                    final String className = adInfo.getString(keys[0]);
                    final String html = adInfo.getString(keys[3]);

                    if (!AdView.testMode) {
                        // the first ad is shown, every further one is chained to the listener of the one before;
                        // a type this app lacks (null) is skipped
                        if (firstAd == null) {
                            firstAd = AdView.createAd(this.adView, className, html);
                        } else if (lastAd == null) {
                            lastAd = AdView.createAd(this.adView, className, html);
                            if (lastAd == null) continue;
                            final BaseAd next = lastAd;
                            firstAd.setAdListener(new OnAdViewListener() {
                                public void OnAdLoadedListener(AdView adView) {
                                    next.showAd();
                                }
                            });
                        } else {
                            final BaseAd next = AdView.createAd(this.adView, className, html);
                            if (next == null) continue;
                            lastAd.setAdListener(new OnAdViewListener() {
                                public void OnAdLoadedListener(AdView adView) {
                                    next.showAd();
                                }
                            });
                            lastAd = next;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log(e);
                }

                if (AdView.testMode) break;
            }

            firstAd.showAd();
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }
}
