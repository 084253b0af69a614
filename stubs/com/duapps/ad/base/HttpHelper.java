/* Stand-in for the DU ad SDK (base.HttpHelper): a conditional GET that answers with the JSON body. */
package com.duapps.ad.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpHelper {
    public static abstract class Callback {
        public abstract void onSuccess(int code, Object resp);

        public abstract void onFail(int code, String reason);
    }

    public static class Response {
        public long lastModified;
        public JSONObject json;
    }

    public static void get(URL url, Callback callback, long lastModified) {
        Response res = new Response();
        int code;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (lastModified > 0) conn.setIfModifiedSince(lastModified);
            code = conn.getResponseCode();
            res.lastModified = code == HttpURLConnection.HTTP_NOT_MODIFIED ? lastModified : conn.getLastModified();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                res.json = new JSONObject(out.toString("UTF-8"));
            }
            conn.disconnect();
        } catch (Exception e) {
            callback.onFail(-100, String.valueOf(e));
            return;
        }
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
            callback.onSuccess(code, res);
        } else {
            callback.onFail(code, "http " + code);
        }
    }
}
