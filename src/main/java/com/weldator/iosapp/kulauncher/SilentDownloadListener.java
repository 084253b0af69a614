/*
 * Receives the outcome of a silent background download and logs it with the described status and
 * the current Wi-Fi state. Only a result of 1, a successful download, resets the stored
 * last-update time to 0, so the next checkUpdate call passes its one-day gate at once. The start
 * and progress callbacks do nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.weldator.common.network.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;

import java.util.HashMap;
import java.util.Map;

final class SilentDownloadListener implements UmengDownloadListener {
    final Context context;
    
    SilentDownloadListener(Context context_) {
        context = context_;
    }

    public void OnDownloadEnd(int ret, String msg) {
        switch (ret) {
        case 0:
            break;
        case 1:
            UpdateChecker.clearLastUpdateTime(context);
            break;
        case 3:
            break;
        default:
            break;
        }

        Map<String, String> extraValues = new HashMap<String, String>();
        extraValues.put("key_download_complete_status",
                UpdateChecker.describeDownloadResult(ret));
        extraValues.put("key_wifi_enable", String.valueOf(NetworkUtils.isWifiEnabled(context)));
        MobclickAgent.onEventValue(context, "evt_silent_download_complete", extraValues, 0);
    }

    public void OnDownloadStart() {
    }

    public void OnDownloadUpdate(int progress) {
    }
}
