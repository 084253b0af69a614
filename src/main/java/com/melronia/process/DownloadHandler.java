/*
 * For MSG_CACHEIMG, starts downloads of the ad's image URL and icon URL through the static
 * downloadImg. Each download uses a new AdvHandleDownload with no listener. The handler is built
 * without a looper, so it uses the looper of the thread that creates it.
 */
package com.melronia.process;

import android.os.Handler;
import android.os.Message;

import com.melronia.entity.AdData;

final class DownloadHandler extends Handler {
    final AdvHandleDownload download;

    DownloadHandler(AdvHandleDownload adv) {
        download = adv;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case AdvHandleDownload.MSG_CACHEIMG:
                AdData data = (AdData) msg.obj;
                AdvHandleDownload.downloadImg(data.getImgUrl());
                AdvHandleDownload.downloadImg(data.getIconUrl());
                return;
            default:
                return;
        }
    }
}
