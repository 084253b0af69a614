package com.appsflyer.adx;

import com.appsflyer.adx.utils.LogUtils;
import com.appsflyer.adx.utils.NetworkUtils;
import com.appsflyer.adx.utils.UtilsX;

import java.util.Map;

class AdRequestTask implements Runnable {

    AdRequestTask(AdView view) {
        adView = view;
    }

    private static final String[] messages = AdView.unpackStrings(4, new String[]{"", ""}, new char[]{'\u0006', '\f'},
            new int[]{93, 50, 109, 2, 116, 74, 36});

    private final AdView adView;

    @Override
    public void run() {
        if (!AdView.testMode) {
            if (UtilsX.APP_IN_BACKGROUND) {
                LogUtils.log(messages[3]);
                return;
            }
            try {
                Map<String, String> params = AdView.getDeviceInfo(adView).creatDeviceInfoParams();
                params.put(messages[0], messages[1]);
                params.put(messages[2], AdView.getPlacementId(adView));
                NetworkUtils.postEncryptedContent(UtilsX.getApiUrl(), params, AdView.getCallback(adView));
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
    }
}
