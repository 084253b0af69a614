package com.melronia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weldator.stubserver.AdsRoute;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Serves the ad routes on a port of the test's own (the shared port may be taken by another run)
 * and points the settings at it; drops the SDK's singletons of the previous test.
 */
public final class AdsTestSupport {
    public static HttpServer server;

    public static String start() throws Exception {
        String[][] singletons = {
                {"com.melronia.api.MelroniaAPI", "mInstance"}, {"com.melronia.impl.IAdYmApiImpl", "mInstance"},
                {"com.melronia.process.AdYmProcess", "mInstance"}, {"com.melronia.database.AdYmDB", "mInstance"},
                {"com.melronia.util.SharePreferenceUtil", "util"}, {"com.melronia.process.AdShowManager", "mInstance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Map.Entry<String, HttpHandler> route : AdsRoute.routes().entrySet()) {
            server.createContext(route.getKey(), route.getValue());
        }
        server.start();
        AdsRoute.tracked.clear();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("MELRONIA_AD_URL", base + "/ads/list");
        meta.putString("DU_PRIORITY_URL", base + "/du/getSrcPrio?");
        return base;
    }

    public static void stop() {
        server.stop(0);
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
