/*
 * Sends broadcasts to the weather widget receiver with the local stub server started, then counts
 * the app's broadcasts by action. A forced refresh for a known city stores its weather and reports
 * an update. An unknown city reports a failure and no update. A time change on a never-updated
 * city fetches, while a tick right after does not.
 */
package com.weldator.apps.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.weldator.apps.weather.WeatherContract;
import com.weldator.stubserver.LocalServer;
import com.weldator.weatherpackage.WeatherApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetReceiverTest {
    /**
     * These are the actions the receiver is expected to broadcast after a fetch succeeds or fails.
     */
    private static final String UPDATED = "com.weldator.apps.launcher.widgets.weather.update_weather";
    private static final String FAILED = "com.weldator.apps.launcher.widgets.weather.update_weather_failed";
    private Application app;

    @Before
    public void setUp() {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts every broadcast with the given action sent so far in this test, including those the
     * test sends itself.
     */
    private int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) n++;
        }
        return n;
    }

    /** Delivers the broadcast, then waits for the receiver's threads to report {@code action}. */
    private void send(String sent, String action, int expected) throws InterruptedException {
        app.sendBroadcast(new Intent(sent));
        // Polls up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so results
        // posted there are delivered. The final check also fails if more broadcasts than expected
        // arrived.
        for (int i = 0; i < 100 && sent(action) < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(expected, sent(action));
    }

    @Test
    public void forceRefreshFetchesStoresAndBroadcasts() throws Exception {
        // The current city selects the stub's answer: paris gives Paris with temperature 8 and
        // Rain, and atlantis makes the fetch fail.
        WeatherApi.setCurrentCity(app, "paris");
        send("com.weldator.weather.data.force", UPDATED, 1);
        // The stored row is read back through the provider's /w path and must be the only row.
        Cursor c = app.getContentResolver().query(Uri.parse("content://" + WeatherContract.AUTHORITY + "/w"),
                new String[]{"cityname", "citytemperature", "citystatus2"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Paris", c.getString(0));
        assertEquals("8", c.getString(1));
        assertEquals("Rain", c.getString(2));
        c.close();
    }

    @Test
    public void failedFetchBroadcastsFailure() throws Exception {
        WeatherApi.setCurrentCity(app, "atlantis");
        send("com.weldator.weather.data.force", FAILED, 1);
        assertEquals(0, sent(UPDATED));
    }

    @Test
    public void staleCheckRefreshesOnlyWhenTheHourChanged() throws Exception {
        WeatherApi.setCurrentCity(app, "cairo");
        // never updated: stale, so the time change fetches
        send(Intent.ACTION_TIME_CHANGED, UPDATED, 1);
        // just updated: the next tick (the weather item registers the receiver for it) does not fetch
        app.registerReceiver(new WidgetReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
        // The test sends only TIME_TICK, so the custom tick action can come only from the receiver
        // and shows the tick was handled. The sleep and idle then give any fetch time to report
        // before the update count is checked to still be 1.
        send(Intent.ACTION_TIME_TICK, "action_weather_widget_time_tick", 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent(UPDATED));
    }
}
