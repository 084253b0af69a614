package com.melronia.util;

/** Gets the reply body of a GET, or null when it failed. */
public interface IHttpRespson {
	/**
	 * This is called on a worker thread, so UI work must be posted to the main thread.
	 */
	void http_resp(String resp);
}
