/*
 * Wraps one HTTP GET as a Runnable: run() fetches the URL with the given headers through
 * HttpUtil.newHttpGet and passes the resulting string unchanged to the callback.
 */
package com.melronia.util;

import android.content.Context;

final class HttpGetRunnable implements Runnable {
	private final Context context;

	private final String   url;

	private final String[][] headers;

	private final IHttpRespson callback;

	HttpGetRunnable(Context context, String url, String[][] headers,
			IHttpRespson callback) {
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String strResp = HttpUtil.newHttpGet(context, url, headers);
		callback.http_resp(strResp);
	}
}
