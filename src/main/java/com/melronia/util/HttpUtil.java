package com.melronia.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
	/**
	 * At most three requests run at once, and further ones wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * GETs each URL on a worker thread; the callback gets each reply on that thread.
	 */
	public static void http_get(Context context, String[] urls, IHttpRespson callback) {
		for (String url : urls) {
			// Requests run in parallel, so replies can arrive in any order, not the order of urls.
			executor.execute(new HttpGetRunnable(context, url, null, callback));
		}
	}

	/**
	 * A blocking GET with the SDK's user agent and the given {name, value} headers; the body,
	 * or null on an error, a timeout or a reply other than 200.
	 */
	public static String newHttpGet(Context context, String url, String[][] headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("User-Agent", AdYmTools.getUserAgent(context));
			if (headers != null) {
				for (String[] header : headers) {
					conn.setRequestProperty(header[0], header[1]);
				}
			}
			// Any code other than 200, redirects included, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the reply declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			DebugLog.e(e);
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on every path, including the early null return.
				conn.disconnect();
			}
		}
	}
}
