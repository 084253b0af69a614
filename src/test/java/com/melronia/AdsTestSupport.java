package com.melronia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weldator.stubserver.AdsRoute;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The ad tests' base: before each test, serves the ad routes on a port of the test's own (the shared
 * port may be taken by another run), at {@link #base}, and points the settings at it; drops the SDK's
 * singletons of the previous test.
 */
public abstract class AdsTestSupport {
    public static HttpServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        // Each pair names a class and its static instance field. They are nulled by reflection
        // before this test obtains any instance.
        String[][] singletons = {
                {"com.melronia.api.MelroniaAPI", "mInstance"}, {"com.melronia.impl.IAdYmApiImpl", "mInstance"},
                {"com.melronia.process.AdYmProcess", "mInstance"}, {"com.melronia.database.AdYmDB", "mInstance"},
                {"com.melronia.util.SharePreferenceUtil", "util"}, {"com.melronia.process.AdShowManager", "mInstance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Map.Entry<String, HttpHandler> route : AdsRoute.routes().entrySet()) {
            server.createContext(route.getKey(), route.getValue());
        }
        server.start();
        // tracked is static, so hits recorded by the previous test are cleared.
        AdsRoute.tracked.clear();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        // The SDK takes its endpoints from manifest meta-data. Editing the installed package's
        // bundle points them at this server.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("MELRONIA_AD_URL", base + "/ads/list");
        meta.putString("DU_PRIORITY_URL", base + "/du/getSrcPrio?");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
