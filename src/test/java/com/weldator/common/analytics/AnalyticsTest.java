package com.weldator.common.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.weldator.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void registersOnceThenPostsTheDailyLog() throws Exception {
        LocalServer.start();
        // Home registers at start (the one instance may hold an earlier test's application).
        java.lang.reflect.Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(com.weldator.iosapp.kulauncher.Home.class).setup().get();
        Analytics analytics = Analytics.getInstance();
        Analytics.init(activity);
        assertSame(analytics, Analytics.getInstance());
        analytics.executor.submit(new Runnable() { public void run() { } }).get();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(analytics.context);
        String uid = prefs.getString("analytics.pref.uid", null);
        assertNotNull(uid);

        analytics.new OpenLogWriter("com.example.mail", "com.example.mail.Main", "", "workspace").run();
        ((WifiManager) analytics.context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        analytics.scheduleUpload();
        analytics.executor.submit(new Runnable() { public void run() { } }).get();

        assertEquals(uid, prefs.getString("analytics.pref.uid", null));
        assertEquals(1L, prefs.getLong("analytics.pref.last_upload", 0L));
        assertTrue(analytics.context.getSharedPreferences("analy_log_preferences", Context.MODE_PRIVATE)
                .getLong("analy_log_key_last_upload_time", 0L) > 0);
    }
}
