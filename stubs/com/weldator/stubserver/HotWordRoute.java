/*
 * Stand-in for the daily hot-trends service that the search app's HotWordCache calls
 * (UrlConstants.hotTrendsUrl): groups the words of stubs/data/hotwords.json by their date and
 * serves the days up to the requested one (htd=yyyyMMdd), latest first, as
 * {"trendsByDateList":[{"date":..,"trendsList":[{title,imgLinkUrl,imgUrl}..]}..]}.
 */
package com.weldator.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class HotWordRoute implements HttpHandler {

    public static void register(LocalServer server) {
        server.route("/trends/hottrends/hotItems", new HotWordRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String day = LocalServer.query(exchange).get("htd");
        if (day == null || !day.matches("\\d{8}")) {
            LocalServer.send(exchange, 400, "text/plain", "htd=yyyyMMdd wanted".getBytes("UTF-8"));
            return;
        }
        try {
            JSONArray words = new JSONObject(LocalServer.readData("hotwords.json")).getJSONArray("trends");
            Map<String, JSONArray> byDate = new TreeMap<String, JSONArray>(Collections.<String>reverseOrder());
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.getJSONObject(i);
                String date = word.getString("date");
                if (date.compareTo(day) > 0) continue;
                if (!byDate.containsKey(date)) byDate.put(date, new JSONArray());
                byDate.get(date).put(new JSONObject().put("title", word.getString("title"))
                        .put("imgLinkUrl", word.getString("imgLinkUrl")).put("imgUrl", word.getString("imgUrl")));
            }
            JSONArray days = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byDate.entrySet()) {
                days.put(new JSONObject().put("date", e.getKey()).put("trendsList", e.getValue()));
            }
            LocalServer.sendJson(exchange, new JSONObject().put("trendsByDateList", days).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
