package com.android.jamal.app.xsearch.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

/**
 * GET request for the news list. The body is read as Latin-1, which
 * TrendingNewsLoader.getUtf8String turns back into UTF-8 string by string.
 */
final class TrendingNewsRequest extends JsonRequest<JSONObject> {

	TrendingNewsRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, null, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(new JSONObject(new String(response.data, "ISO-8859-1")),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
}
