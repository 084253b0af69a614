/*
 * Loads trending news from a file cache or over the network with Volley and reports the result
 * through a Handler. In loadTrendingNews, page 0 posts what = 2 at once, and an existing cache
 * without a refresh posts the cached list with what = 3. Otherwise it queues a request:
 * TrendingNewsListener parses, caches and posts what = 1, and TrendingNewsErrorListener posts what
 * = 2. The request queue and the last request are static, shared by all calls. readCache and
 * writeCache serialize one object per private file.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrendingNewsLoader {
    /**
     * Created lazily on the first network load and reused after that.
     */
    private static RequestQueue requestQueue;
    private static JsonRequest request;

    public static void loadTrendingNews(final Context context, boolean isRefresh, final ArrayList<TrendingNews> newsList, final Handler handler, int page, boolean isLoadMore) throws Exception {
        if (page == 0) {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        } else {
            // One fixed cache file serves every page and language, so any earlier cached result
            // answers later non-refresh calls.
            final String key = "TrendingNews";
            final boolean cacheExists = TrendingNewsLoader.readCache(context, key) != null;
            if (cacheExists && !isRefresh) {
                CommonList cache = (CommonList) readCache(context, key);
                if (cache == null) {
                    cache = new CommonList();
                }
                ArrayList cachedList = (ArrayList) cache.getList();
                Message message = handler.obtainMessage();
                message.obj = cachedList;
                message.what = 3;
                handler.sendMessage(message);
            } else {
                try {
                    String lang = context.getResources().getConfiguration().locale.getLanguage();
                    // Any language code containing zh maps to zh; every other language becomes en.
                    if (lang.contains("zh")) {
                        lang = "zh";
                    } else {
                        lang = "en";
                    }
                    // The format arguments are, in order, the language, 10, 0 and the page number.
                    Uri.Builder builder = Uri.parse(String.format(UrlConstants.newsUrl, lang, 10, 0, page)).buildUpon();
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(context);
                    }
                    request = new TrendingNewsRequest(builder.toString(), new TrendingNewsListener(context,key, newsList, isLoadMore, handler), new TrendingNewsErrorListener(handler));
                    // Volley policy: a 15000 ms timeout and one retry, with backoff multiplier 1.0
                    // so the retry keeps the same timeout.
                    request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                    // The tag groups trending-news requests so they can be cancelled together
                    // through the queue.
                    request.setTag("TRENDING_NEWS");
                    requestQueue.add(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonList cache = (CommonList) readCache(context, key);
                    if (cache == null) {
                        throw e;
                    }
                }
            }
        }
    }

    private static Serializable readCache(Context context, String key) {
        Serializable serializable = null;
        // Returns null when the file is missing, unreadable or holds an incompatible class, so
        // callers can treat null as no cache.
        boolean exists = context.getFileStreamPath(key).exists();
        if (exists) {
            FileInputStream input = null;
            ObjectInputStream ois = null;
            try {
                input = context.openFileInput(key);
                ois = new ObjectInputStream(input);
                serializable = (Serializable) ois.readObject();
            } catch (FileNotFoundException e) {
                // no cached data
            } catch (Exception e) {
                e.printStackTrace();
                // cache written by an incompatible class version is discarded
                if (e instanceof InvalidClassException) {
                    context.getFileStreamPath(key).delete();
                }
            } finally {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
        }
        return serializable;
    }

    /**
     * MODE_PRIVATE overwrites the file rather than appending. Returns false on any failure.
     */
    public static boolean writeCache(Context context, Serializable object, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                oos.close();
            } catch (Exception ignored) {
            }
            try {
                fos.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Takes each character's code as one ISO-8859-1 byte and decodes those bytes as UTF-8. This
     * repairs text whose UTF-8 bytes were read one per character: the two characters Ã© (bytes C3
     * A9) become é. Space and plus survive, because the encoder writes them as + and %2B and the
     * decoder reverses both.
     */
    static String getUtf8String(JSONObject jsonObject, String key) throws JSONException, UnsupportedEncodingException {
        return URLDecoder.decode(URLEncoder.encode(jsonObject.getString(key), "iso8859-1"), "UTF-8");
    }
}
