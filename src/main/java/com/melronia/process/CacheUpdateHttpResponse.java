/*
 * Parses an update response into the process data while holding AdYmProcess.lock, then logs how
 * many ads came back. When a handler was given and CM data is not in use, it also calls
 * getDataListener.onComplete.
 */
package com.melronia.process;

import android.os.Handler;

import com.melronia.entity.AdData;
import com.melronia.util.DebugLog;
import com.melronia.util.IHttpRespson;

import java.util.List;

final class CacheUpdateHttpResponse implements IHttpRespson {
    final AdYmProcess process;
    private final Handler handler;

    CacheUpdateHttpResponse(AdYmProcess adYmProcess, Handler handler) {
        process = adYmProcess;
        this.handler = handler;
    }

    public final void http_resp(String result) {
        synchronized (AdYmProcess.lock) {
            List<AdData> resultPList = process.parserData(result, handler, true);
            // With a null handler the refresh is silent, and no listener is told that it finished.
            if (handler != null && !AdYmProcess.isUseCMData()) {
                process.getDataListener.onComplete();
            }
            DebugLog.print2LogDefault("AdYmProcess: getAdDatas() -> update cache -> result.size =" + (resultPList != null ? resultPList.size() : 0));
        }
    }
}
