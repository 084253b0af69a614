/*
 * Stand-in for the offer-wall ad server and the DU ad server: /ads/list serves the ads of
 * stubs/data/ads_list.json (the format AdYmProcess reads), /ads/img/ a placeholder image,
 * /ads/click/<package> redirects to the store link of the package, /ads/track answers the click
 * and impression records (and keeps their query strings), /du/getSrcPrio serves the source
 * priorities of stubs/data/du_priority.json, with 304 when unchanged since If-Modified-Since.
 * The ads' URLs name the address the request came to, so tests may serve the routes on a port
 * of their own.
 */
package com.weldator.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsRoute {
    /** Query strings of the records received on /ads/track, oldest first. */
    public static final List<String> tracked = new CopyOnWriteArrayList<String>();

    public static void register(LocalServer server) {
        for (Map.Entry<String, HttpHandler> route : routes().entrySet()) {
            server.route(route.getKey(), route.getValue());
        }
    }

    public static Map<String, HttpHandler> routes() {
        Map<String, HttpHandler> routes = new LinkedHashMap<String, HttpHandler>();
        routes.put("/ads/list", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String host = "http://" + ex.getRequestHeaders().getFirst("Host");
                LocalServer.sendJson(ex, LocalServer.readData("ads_list.json").replace(LocalServer.url(""), host));
            }
        });
        routes.put("/ads/img/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                LocalServer.send(ex, 200, "image/png", Files.readAllBytes(new File(LocalServer.DATA_DIR, "ad_image.png").toPath()));
            }
        });
        routes.put("/ads/click/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String pkg = ex.getRequestURI().getPath().substring("/ads/click/".length());
                ex.getResponseHeaders().set("Location", "market://details?id=" + pkg);
                LocalServer.send(ex, 302, "text/plain", new byte[0]);
            }
        });
        routes.put("/ads/track", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                tracked.add(String.valueOf(ex.getRequestURI().getRawQuery()));
                LocalServer.send(ex, 200, "text/plain", "ok".getBytes("UTF-8"));
            }
        });
        routes.put("/du/getSrcPrio", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                File data = new File(LocalServer.DATA_DIR, "du_priority.json");
                long modified = data.lastModified() / 1000 * 1000;
                String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    if (since != null && http.parse(since).getTime() >= modified) {
                        LocalServer.send(ex, 304, "application/json", new byte[0]);
                        return;
                    }
                } catch (java.text.ParseException badDate) {
                }
                ex.getResponseHeaders().set("Last-Modified", http.format(new Date(modified)));
                LocalServer.sendJson(ex, LocalServer.readData("du_priority.json"));
            }
        });
        return routes;
    }
}
