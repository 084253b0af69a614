/*
 * Stand-in for the news backend that the search app's TrendingNewsLoader calls
 * (UrlConstants.newsUrl): serves the items of stubs/data/news.json whose newsid lies between
 * id_min and id_max, newest first, at most `length` of them, as {"results":[...]}.
 */
package com.weldator.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class NewsRoute implements HttpHandler {

    public static void register(LocalServer server) {
        server.route("/news", new NewsRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = LocalServer.query(exchange);
        try {
            int length = number(q, "length", 10);
            long idMin = number(q, "id_min", 0);
            long idMax = number(q, "id_max", Integer.MAX_VALUE);
            JSONArray all = new JSONObject(LocalServer.readData("news.json")).getJSONArray("results");
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                long id = item.getLong("newsid");
                if (id >= idMin && id <= idMax) items.add(item);
            }
            Collections.sort(items, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("newsid"), a.optLong("newsid"));
                }
            });
            JSONArray results = new JSONArray();
            for (int i = 0; i < items.size() && i < length; i++) results.put(items.get(i));
            LocalServer.sendJson(exchange, new JSONObject().put("results", results).toString());
        } catch (NumberFormatException e) {
            LocalServer.send(exchange, 400, "text/plain", ("bad number: " + e.getMessage()).getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static int number(Map<String, String> q, String name, int otherwise) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}
