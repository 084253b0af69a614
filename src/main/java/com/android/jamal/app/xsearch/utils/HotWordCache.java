/*
 * Fetches the day's hot trend words over Volley and keeps a serialized copy in a private app file.
 * requestHotWords builds the dated URL and queues a GET request. HotWordResponseListener then
 * calls parseHotWords, which refills the caller's list in place and writes it as a CommonList
 * under the cache key. The queue is created on first use and shared by every later request.
 * readCache is the read side of that file.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.android.jamal.app.xsearch.model.HotWord;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the daily hot trend words and caches them in the app's private files.
 */
public final class HotWordCache
{
	private static JsonRequest hotWordRequest;
	/**
	 * Created lazily by the first requestHotWords call, then reused, so all hot-word requests go
	 * through one queue.
	 */
	private static RequestQueue requestQueue;
	/**
	 * Set on every request so the queue can address these requests together by tag.
	 */
	private static String requestTag = "HOT_WORD";

	/**
	 * Writes to a private file named cacheKey, replacing its contents. Returns true only when
	 * writeObject and flush both complete; any exception is printed and yields false.
	 */
	private static boolean writeCache(final Context context, final Serializable serializable, final String cacheKey) {
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		boolean successful = false;
		try {
			fileOutputStream = context.openFileOutput(cacheKey, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(serializable);
			objectOutputStream.flush();
			successful = true;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// If openFileOutput threw, both streams are still null and close throws
			// NullPointerException, which the empty catch absorbs.
			try { objectOutputStream.close(); } catch (final Exception e) {}
			try { fileOutputStream.close(); } catch (final Exception e) {}
		}
		return successful;
	}

	/**
	 * Returns the deserialized object, or null when the file is absent or reading fails.
	 */
	private static Serializable readCache(final Context context, final String cacheKey) {
		// Throws NullPointerException at once for a null key, before any file access.
		cacheKey.toString();
		if ( !context.getFileStreamPath(cacheKey).exists() ) {
			return null; //Has never been a cached version of this data
		}
		Serializable serializable = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		try
		{
			fileInputStream = context.openFileInput(cacheKey);
			objectInputStream = new ObjectInputStream(fileInputStream);
			serializable = (Serializable) objectInputStream.readObject();
		}
		catch (final FileNotFoundException e) {}
		catch (final Exception e)
		{
			e.printStackTrace();
			// After deletion, later reads stop at the existence check and return null until a new
			// response writes the file.
			if ( e instanceof InvalidClassException ) {
				context.getFileStreamPath(cacheKey).delete(); //Stale class version, drop the cache file
			}
		}
		finally
		{
			try { objectInputStream.close(); } catch (final Exception e) {}
			try { fileInputStream.close(); } catch (final Exception e) {}
		}
		return serializable;
	}

	/**
	 * Returns as soon as the request is queued; the words reach the handler later through
	 * HotWordResponseListener. A setup failure is rethrown only when no cached list can be read.
	 */
	public static void requestHotWords(Context context, ArrayList<HotWord> hotWordsList,Handler handler) throws Exception {
		// readCache still deletes an incompatible cache file as a side effect.
		readCache(context, "hot_word"); //Simply check to see if the data exists, but never use it
		try {
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(context);
			}
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			String dateParam = (formatter.format(date));
			// The formatted day, eight digits as year, month, day, fills the single %s of
			// hotTrendsUrl.
			final String hotTrendUrl = String.format(UrlConstants.hotTrendsUrl, dateParam);
			android.net.Uri.Builder uri = Uri.parse(hotTrendUrl).buildUpon();
			hotWordRequest = new JsonObjectRequest(Request.Method.GET, uri.toString(), (JSONObject) null, new HotWordResponseListener(context, "hot_word", hotWordsList,handler), new HotWordErrorListener());
			// 5000 ms initial timeout and at most one retry.
			hotWordRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			hotWordRequest.setTag(requestTag);
			requestQueue.add(hotWordRequest);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			final CommonList<?> cachedWordList = (CommonList<?>) readCache(context, "hot_word");
			if ( cachedWordList == null ) { //If we don't yet have any.
				throw e; //Let the caller handle it.
			}
		}
	}

	/**
	 * Fills the list with the hot words of the response and writes them to the cache.
	 */
	static void parseHotWords(final Context context, final JSONObject json, final String cacheKey, final ArrayList hotWords) throws JSONException {
		// Without trendsByDateList the list is left as it was and nothing is written. Only the
		// first date entry is read. A trendsList of three objects gives three HotWords in the same
		// order. A missing field stops the loop and leaves the list partly filled, with no cache
		// write.
		if ( json.has("trendsByDateList") ) {
			try {
				final JSONArray dateListJsonArray = json.getJSONArray("trendsByDateList");
				hotWords.clear();
				final JSONArray hotWordArray = dateListJsonArray.getJSONObject(0).getJSONArray("trendsList");
				for ( int h = 0; h < hotWordArray.length(); h++ ) {
					final JSONObject hotWordJson = hotWordArray.getJSONObject(h);
					final String title = hotWordJson.getString("title");
					// imgLinkUrl is stored as the content URL.
					final String imgLinkUrl = hotWordJson.getString("imgLinkUrl");
					final String imgUrl =hotWordJson.getString("imgUrl");
					final HotWord hotWord=new HotWord();
					hotWord.setImgUrl(imgUrl);
					hotWord.setTitle(title);
					hotWord.setContentUrl(imgLinkUrl);
					hotWords.add(hotWord);
				}
				// The wrapper holds the caller's list itself, so the file holds exactly what the
				// handler later receives.
				final CommonList<HotWord> wordList = new CommonList<HotWord>();
				wordList.setList(hotWords);
				wordList.setCacheKey(cacheKey);
				writeCache(context,wordList, cacheKey);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
