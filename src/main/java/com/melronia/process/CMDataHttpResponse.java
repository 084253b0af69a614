/*
 * Saves a non-empty server response under "lb_serverdata", then has the process rebuild cacheList
 * through parserCMData. If getListhandler is set, it posts message 10 so AdDataBackHandler
 * delivers the list.
 */
package com.melronia.process;

import android.os.Handler;
import android.text.TextUtils;

import com.melronia.util.IHttpRespson;

final class CMDataHttpResponse implements IHttpRespson {
    final AdYmProcess process;
    private final Handler handler;

    CMDataHttpResponse(AdYmProcess adYmProcess, Handler handler) {
        process = adYmProcess;
        this.handler = handler;
    }

    public final void http_resp(String loadinboxCMServerData) {
        // An empty response saves nothing, but the list is still rebuilt and message 10 is still
        // sent.
        if (!TextUtils.isEmpty(loadinboxCMServerData)) {
            process.sharePre.save("lb_serverdata", loadinboxCMServerData);
        }
        process.cacheList = process.parserCMData(handler);
        if (process.getListhandler != null) {
            process.getListhandler.sendEmptyMessage(10);
        }
    }
}
