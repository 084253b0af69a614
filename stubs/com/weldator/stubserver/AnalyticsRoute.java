/*
 * Stand-in for the usage-analytics backend (setting analytics_server_url). register/ takes a
 * device's JSON and keeps its uid; daily_log/ takes a registered device's app-open log and keeps
 * it (403 for an unknown uid, 400 for a body that is no JSON object).
 */
package com.weldator.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AnalyticsRoute {
    static final Set<String> devices = new HashSet<String>();
    static final List<JSONObject> logs = new ArrayList<JSONObject>();

    public static void register(LocalServer server) {
        server.route("/analytics/register/", exchange -> {
            JSONObject user = read(exchange);
            if (user == null) return;
            synchronized (devices) {
                devices.add(user.optString("uid"));
            }
            LocalServer.sendJson(exchange, "{\"status\":0}");
        });
        server.route("/analytics/daily_log/", exchange -> {
            JSONObject log = read(exchange);
            if (log == null) return;
            synchronized (devices) {
                if (!devices.contains(log.optString("uid"))) {
                    LocalServer.send(exchange, 403, "text/plain", "unknown uid".getBytes("UTF-8"));
                    return;
                }
                logs.add(log);
            }
            LocalServer.sendJson(exchange, "{\"status\":0,\"received\":" + (log.has("opening") ? log.optJSONArray("opening").length() : 0) + "}");
        });
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try {
            JSONObject o = new JSONObject(new String(LocalServer.body(exchange), "UTF-8"));
            if (o.optString("uid").length() > 0) return o;
        } catch (JSONException e) {
        }
        LocalServer.send(exchange, 400, "text/plain", "bad request".getBytes("UTF-8"));
        return null;
    }
}
