/*
 * Parses a successful trending-news JSON response into TrendingNews items and adds them to the
 * caller's list. It then writes that list to the file cache and posts it to the handler with what
 * = 1. TrendingNewsLoader builds one listener per request and passes its load-more flag as append.
 * One list object travels from the caller through parsing into the message.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class TrendingNewsListener implements Response.Listener<JSONObject> {
    final Context context;
    final String cacheKey;
    /**
     * Shared with the caller and changed in place; the final message carries this same object.
     */
    final ArrayList newsList;
    final boolean append;
    final Handler handler;
    TrendingNewsListener(Context context, String cacheKey, ArrayList newsList, boolean append, Handler handler){
        this.context = context;
        this.cacheKey = cacheKey;
        this.newsList = newsList;
        this.append = append;
        this.handler = handler;
    }

    @Override
    public final void onResponse(JSONObject object) {
        try {
            // A missing or empty results array leaves the list untouched and skips the cache
            // write, but the handler still gets what = 1 with the current list.
            if (object.has("results")) {
                try {
                    JSONArray jsonArray = object.getJSONArray("results");
                    if (jsonArray.length() != 0) {
                        // Without append, a new page replaces earlier items; with append, new
                        // items follow the ones already held.
                        if (!append) {
                            newsList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subObject = jsonArray.getJSONObject(i);
                            int newsId = subObject.getInt("newsid");
                            // Text fields pass through getUtf8String, which reads Latin-1
                            // characters as UTF-8 bytes; newsid and date are read as raw numbers.
                            String title = TrendingNewsLoader.getUtf8String(subObject, "title");
                            String kwic = TrendingNewsLoader.getUtf8String(subObject, "kwic");
                            String url = TrendingNewsLoader.getUtf8String(subObject, "url");
                            String imgUrl = TrendingNewsLoader.getUtf8String(subObject, "iurl");
                            String author = TrendingNewsLoader.getUtf8String(subObject, "author");
                            long updateTime = subObject.getLong("date");
                            String thumbnailCount = TrendingNewsLoader.getUtf8String(subObject, "votes");
                            String domain = TrendingNewsLoader.getUtf8String(subObject, "domain");
                            TrendingNews trendingNews = new TrendingNews();
                            trendingNews.setNewsID(newsId);
                            trendingNews.setTitle(title);
                            trendingNews.setKwic(kwic);
                            trendingNews.setUrl(url);
                            trendingNews.setiUrl(imgUrl);
                            trendingNews.setAuthor(author);
                            trendingNews.setDate(updateTime);
                            trendingNews.setVotes(thumbnailCount);
                            trendingNews.setDomain(domain);
                            newsList.add(trendingNews);
                        }
                        // The cache stores the whole list, so in append mode it holds every page
                        // loaded so far, all under the loader's single key.
                        CommonList<TrendingNews> commonList = new CommonList();
                        commonList.setList(newsList);
                        commonList.setCacheKey(cacheKey);
                        TrendingNewsLoader.writeCache(context, commonList, cacheKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Message message = this.handler.obtainMessage();
            message.obj = this.newsList;
            message.what = 1;
            this.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
