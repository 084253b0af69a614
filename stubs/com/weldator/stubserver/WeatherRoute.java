/*
 * Stand-in for the weather service that WeatherApi (com.weldator.weatherpackage) asks for a
 * city's forecast: GET /weather?city=<key> answers {"city":key,"results":[rows]} from
 * stubs/data/weather.json (rows keyed by provider column), and 404 for an unknown city.
 */
package com.weldator.stubserver;

import org.json.JSONObject;

public final class WeatherRoute {
    public static void register(LocalServer server) {
        server.route("/weather", exchange -> {
            String city = LocalServer.query(exchange).get("city");
            try {
                JSONObject all = new JSONObject(LocalServer.readData("weather.json"));
                if (city == null || !all.has(city)) {
                    LocalServer.send(exchange, 404, "text/plain", ("unknown city " + city).getBytes("UTF-8"));
                    return;
                }
                JSONObject answer = new JSONObject().put("city", city).put("results", all.getJSONArray(city));
                LocalServer.sendJson(exchange, answer.toString());
            } catch (org.json.JSONException e) {
                LocalServer.send(exchange, 500, "text/plain", e.getMessage().getBytes("UTF-8"));
            }
        });
    }
}
