/*
 * Error callback for hot-word requests; a failure leaves the list untouched and sends no message.
 */
package com.android.jamal.app.xsearch.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HotWordErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    	// Errors are ignored.
    }
};
