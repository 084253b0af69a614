/*
 * Polls the API for one ad every two seconds until an ad comes back or tryTime passes MAXTIMES. A
 * returned ad is sent to the download's handler as MSG_CACHEIMG so its image and icon get fetched.
 */
package com.melronia.process;

import android.os.Message;

import com.melronia.api.MelroniaAPI;
import com.melronia.entity.AdData;
import com.melronia.util.DebugLog;

final class CacheImageRunnable implements Runnable {
    final AdvHandleDownload download;
    private final MelroniaAPI api;

    CacheImageRunnable(AdvHandleDownload adv, MelroniaAPI melroniaAPI) {
        download = adv;
        api = melroniaAPI;
    }

    public final void run() {
        try {
            // With MAXTIMES at 10, eleven null results end the loop after about 22 seconds of
            // sleeping, and nothing is reported.
            while (download.tryTime <= AdvHandleDownload.MAXTIMES) {
                AdData adData = api.getAdData();
                if (adData == null) {
                    download.tryTime++;
                    Thread.sleep(2000);
                } else {
                    DebugLog.print2LogDefault("Cache Img Success! ");
                    Message msg = new Message();
                    msg.what = AdvHandleDownload.MSG_CACHEIMG;
                    msg.obj = adData;
                    download.mHandler.sendMessage(msg);
                    return;
                }
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }
}
