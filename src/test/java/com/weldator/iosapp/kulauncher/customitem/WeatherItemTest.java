/*
 * Exercises WeatherItem against weather rows in a content provider and against the broadcasts that
 * refresh it. Two tests build Home without setting it up, supply LayoutMetrics by hand, insert
 * rows under WeatherItem.WEATHER_URI and lay out an item made by CustomItemBase.create. One of
 * them then updates the row and sends the update-weather broadcast; the other picks the current
 * city out of two rows. The middle test starts Home fully, with LocalServer running, and waits for
 * a clock tick to fill in the temperature.
 */
package com.weldator.iosapp.kulauncher.customitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.weldator.apps.weather.utils.WidgetReceiver;
import com.weldator.iosapp.kulauncher.CustomItemBase;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.HomeTest;
import com.weldator.iosapp.kulauncher.LayoutMetrics;
import com.weldator.stubserver.LocalServer;
import com.weldator.weatherpackage.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherItemTest {

    @Test
    public void showsTheStoredWeatherAndRegistersTheWidgetReceiver() {
        Home home = Robolectric.buildActivity(Home.class).get();
        // The activity is only built, not set up, so Home's metrics are set here before the item
        // is laid out, with both the icon size and its base at 60.
        home.metrics = new LayoutMetrics();
        home.metrics.iconSize = home.metrics.iconSizeBase = 60;
        ContentValues v = new ContentValues();
        v.put("cityid", "paris");
        v.put("citytemperature", "21");
        v.put("citystatus", "Sunny");
        home.getContentResolver().insert(WeatherItem.WEATHER_URI, v);

        WeatherItem item = (WeatherItem) CustomItemBase.create("weather");
        item.layout(home, 5, false);
        // The stored "21" is shown with a degree sign appended, as "21°".
        assertEquals("21\u00b0", item.temperature);
        assertNotNull(item.icon);
        boolean tick = false;
        // Walks every receiver registered on the application for ACTION_TIME_TICK; laying out the
        // item must have registered a WidgetReceiver among them.
        for (android.content.BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK))) {
            tick |= r instanceof WidgetReceiver;
        }
        assertTrue(tick);

        v.put("citytemperature", "25");
        // The row change is followed by the update_weather broadcast and a main-looper idle; only
        // then is the new "25°" expected.
        home.getContentResolver().update(WeatherItem.WEATHER_URI, v, null, null);
        home.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25\u00b0", item.temperature);
    }

    @Test
    public void homesWeatherItemShowsTheDefaultCitysWeatherOnTheClockTick() throws Exception {
        // LocalServer is started before Home, and the expected "8°" has to come from the weather
        // it answers for the default city.
        LocalServer.start();
        Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
        // Icon 1 on page 1 is assumed to be the weather item.
        WeatherItem item = (WeatherItem) home.getPage(1).getIcon(1);
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // the update also reloads Home (HomeRefreshReceiver); its load ends here, not in the next test
        for (int i = 0; i < 100 && (item.temperature.equals("--") || home.loadStatus != 0); i++) {
            // Polls up to 100 times at 50 ms each, about 5 s, idling the main looper every time,
            // until the temperature is no longer "--" and Home's loadStatus is back to 0.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("8\u00b0", item.temperature);
    }

    @Test
    public void showsTheCurrentCityOfTheStoredOnes() {
        Home home = Robolectric.buildActivity(Home.class).get();
        home.metrics = new LayoutMetrics();
        home.metrics.iconSize = home.metrics.iconSizeBase = 60;
        // Two cities with different values, so only the row for the current city, cairo, can
        // produce "22°" and "Sunny".
        String[][] rows = {{"paris", "8", "Cloudy"}, {"cairo", "22", "Sunny"}};
        for (String[] row : rows) {
            ContentValues v = new ContentValues();
            v.put("cityid", row[0]);
            v.put("citytemperature", row[1]);
            v.put("citystatus", row[2]);
            home.getContentResolver().insert(WeatherItem.WEATHER_URI, v);
        }
        WeatherApi.setCurrentCity(home, "cairo");
        WeatherItem item = (WeatherItem) CustomItemBase.create("weather");
        item.layout(home, 5, false);
        // Joining temperature and status with a space checks both fields in one assertion.
        assertEquals("22\u00b0 Sunny", item.temperature + " " + item.status);
    }
}
