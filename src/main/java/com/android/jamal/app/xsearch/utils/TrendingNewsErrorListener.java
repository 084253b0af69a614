/*
 * Turns a failed Volley request for trending news into a Handler message with what = 2.
 * TrendingNewsLoader also sends that code for page 0, so the handler gets no error details.
 */
package com.android.jamal.app.xsearch.utils;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TrendingNewsErrorListener implements Response.ErrorListener {
    final Handler handler;

    TrendingNewsErrorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Message message = this.handler.obtainMessage();
        message.what = 2;
        this.handler.sendMessage(message);
        new StringBuilder("=======makeTrendingNews onErrorResponse=========").append(error.getMessage());
    }
}
