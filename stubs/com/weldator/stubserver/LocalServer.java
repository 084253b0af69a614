/*
 * Stand-in for the backends the app calls (news, hot words, ads, weather, themes, analytics),
 * which cannot be reached from here. One small HTTP server on 127.0.0.1, started in-process by
 * the tests and by the start runner; each backend is a route whose handler serves data files
 * from stubs/data. The app's server settings point at it.
 */
package com.weldator.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class LocalServer {
    public static final int PORT = 18080;
    public static final String DATA_DIR = "stubs/data";

    private static LocalServer running;
    private final HttpServer server;

    private LocalServer() throws IOException {
        // One server a process: Robolectric loads this class once per sandbox, so the server
        // itself is kept where every sandbox sees it.
        synchronized (System.class) {
            Object shared = System.getProperties().get("stubserver.instance");
            if (shared instanceof HttpServer) {
                server = (HttpServer) shared;
            } else {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.start();
                System.getProperties().put("stubserver.instance", server);
            }
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                running = new LocalServer();
                // routes: one line per backend
                AdsRoute.register(running);
                WeatherRoute.register(running);
                RecommendRoute.register(running);
                NewsRoute.register(running);
                HotWordRoute.register(running);
                ThemeRoute.register(running);
                AnalyticsRoute.register(running);
            } catch (IOException e) {
                throw new IllegalStateException("local server: " + e.getMessage(), e);
            }
        }
        return running;
    }

    /** Serves a path with a handler, replacing the one it had. */
    public synchronized LocalServer route(String path, HttpHandler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notThere) {
        }
        server.createContext(path, handler);
        return this;
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + PORT + path;
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA_DIR, name).toPath()), "UTF-8");
    }

    public static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String q = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(body(exchange), "UTF-8");
            q = q == null ? body : q + "&" + body;
        }
        if (q == null) return params;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (pair.length() > 0) {
                params.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
        return params;
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }
}
