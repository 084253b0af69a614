/*
 * Volley success callback. It passes the response JSON to HotWordCache.parseHotWords, which
 * refills the shared list and writes the cache. It then sends that same list to the handler with
 * what 0.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

final class HotWordResponseListener implements Response.Listener {
	final Context context;
	final String cacheKey;
	final ArrayList hotWords;
	final Handler handler;

	HotWordResponseListener(Context context, String cacheKey, ArrayList hotWords,Handler handler) {
		this.context=context;
		this.cacheKey = cacheKey;
		this.hotWords = hotWords;
		this.handler = handler;
	}
	
    @Override
    public final void onResponse(Object response) {
    	JSONObject json = (JSONObject)response;
		try {
			HotWordCache.parseHotWords(context, json, cacheKey, hotWords);
           // Sent even when the response had no trendsByDateList, so the receiver may get the list
           // unchanged.
           final Message msg = handler.obtainMessage();
			msg.obj = hotWords;
			msg.what = 0;
			handler.sendMessage(msg);
		} catch (final Exception e) {
			e.printStackTrace();
		}
          
    }
};
