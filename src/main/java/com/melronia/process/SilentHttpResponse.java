/*
 * Response handler whose http_resp ignores the result it receives.
 */
package com.melronia.process;

import com.melronia.util.IHttpRespson;

final class SilentHttpResponse implements IHttpRespson {
    final AdYmProcess process;

    SilentHttpResponse(AdYmProcess adYmProcess) {
        process = adYmProcess;
    }

    public final void http_resp(String result) {
    }
}
