/*
 * Response handler whose http_resp does nothing with the result it receives.
 */
package com.melronia.process;

import com.melronia.util.IHttpRespson;

final class EmptyHttpResponse implements IHttpRespson {
    final AdYmProcess process;

    EmptyHttpResponse(AdYmProcess adYmProcess) {
        process = adYmProcess;
    }

    public final void http_resp(String result) {
    }
}
