/*
 * Stand-in for the theme list backend that the launcher's daily theme check asks
 * (setting theme_list_url). Serves the themes of stubs/data/themes.json as a JSON array;
 * recommend=1 keeps the recommended ones, lang keeps those of that language or of all languages.
 */
package com.weldator.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class ThemeRoute {
    public static void register(LocalServer server) {
        server.route("/api/theme/", exchange -> {
            Map<String, String> q = LocalServer.query(exchange);
            try {
                JSONArray all = new JSONArray(LocalServer.readData("themes.json"));
                JSONArray out = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject t = all.getJSONObject(i);
                    if ("1".equals(q.get("recommend")) && !t.optBoolean("recommend")) continue;
                    String lang = t.optString("lang", "");
                    if (q.containsKey("lang") && lang.length() > 0 && !lang.equals(q.get("lang"))) continue;
                    out.put(t);
                }
                LocalServer.sendJson(exchange, out.toString());
            } catch (JSONException e) {
                LocalServer.send(exchange, 500, "text/plain", e.getMessage().getBytes("UTF-8"));
            }
        });
    }
}
