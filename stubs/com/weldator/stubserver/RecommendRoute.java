/*
 * Stand-in for the download host of the recommended apps (the recommendDownloadURL of a
 * recommend item): GET /recommend/apk/<name> serves stubs/data/apk/<name>, honouring
 * "Range: bytes=<from>-" with 206 Partial Content so that a stopped download resumes.
 */
package com.weldator.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public final class RecommendRoute implements HttpHandler {
    public static final String PATH = "/recommend/apk/";

    public static void register(LocalServer server) {
        server.route(PATH, new RecommendRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        File file = new File(LocalServer.DATA_DIR + "/apk", name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            LocalServer.send(exchange, 404, "text/plain", ("no file " + name).getBytes("UTF-8"));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        if (from > data.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            LocalServer.send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        LocalServer.send(exchange, from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(data, from, data.length));
    }
}
