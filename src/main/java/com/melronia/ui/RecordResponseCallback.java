/*
 * Receives the HTTP reply to the record URL request and discards it; the stored UI reference is
 * not read.
 */
package com.melronia.ui;

import com.melronia.util.IHttpRespson;

final class RecordResponseCallback implements IHttpRespson {
	RecordResponseCallback(AdYeahMonMainUI mainUI) {
		ui = mainUI;
	}

	@Override
	public void http_resp(String resp_str) {
	}

	final AdYeahMonMainUI ui;
}
