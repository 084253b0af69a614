/*
 * Parses the response into process.cacheList, with no handler and the flag false, then posts
 * message 10 for AdDataBackHandler. getListhandler must be set before this runs.
 */
package com.melronia.process;

import com.melronia.util.IHttpRespson;

final class ListHttpResponse implements IHttpRespson {
    final AdYmProcess process;

    ListHttpResponse(AdYmProcess adYmProcess) {
        process = adYmProcess;
    }

    public final void http_resp(String result) {
        process.cacheList = process.parserData(result, null, false);
        process.getListhandler.sendEmptyMessage(10);
    }
}
