package com.appsflyer.adx.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {
    /**
     * POSTs the params, form-encoded and then Base64-packed into the field "data", on the calling
     * thread, and hands the reply body to the callback (onFailed on any error or non-200 reply).
     */
    public static void postEncryptedContent(String url, Map<String, String> params, RequestCallback callback) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            String packed = Base64.encodeToString(form.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(("data=" + URLEncoder.encode(packed, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFailed();
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            callback.onCompleted(body.toString("UTF-8"));
        } catch (Exception e) {
            LogUtils.log(e);
            callback.onFailed();
        }
    }

    /** Posts an ad event to the API address on its own thread; the reply is ignored. */
    public static void logAdRequest(Context context, String adType, String adUnitId, String event) {
        final String url = UtilsX.getApiUrl();
        if (url == null) return;
        final Map<String, String> params = new DeviceInfoUtils(context).creatDeviceInfoParams();
        params.put("ad_type", adType);
        params.put("ad_unit", adUnitId);
        params.put("event", event);
        new Thread(new Runnable() {
            public void run() {
                postEncryptedContent(url, new HashMap<String, String>(params), new RequestCallback() {
                    public void onCompleted(String body) {
                    }

                    public void onFailed() {
                    }
                });
            }
        }).start();
    }
}
