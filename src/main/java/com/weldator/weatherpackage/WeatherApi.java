package com.weldator.weatherpackage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.weldator.apps.weather.WeatherContract;
import com.weldator.apps.weather.WeatherDetails;
import com.weldator.iosapp.kulauncher.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weather package: the stored cities and the current city (preferences), the forecast request
 * to the weather server (setting weather_server_url) and the saving of its results into
 * WeatherDataProvider.
 */
public final class WeatherApi {
    private static final String PREFS = "weather_cities";

    public interface WeatherResultListener {
        /** An empty list means the request failed. */
        void onWeatherLoaded(List<WeatherDetails> results);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> cities(Context context) {
        String joined = prefs(context).getString("cities", "");
        // The cities are one newline-joined string, and empty means none. A city key must
        // therefore not contain "\n", or it reads back as two cities.
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(joined.split("\n")));
    }

    /** With no city stored, the one city is the current city's setting. */
    public static int getCityCount(Context context) {
        // Example: no stored cities gives 1, three stored cities give 3.
        return Math.max(1, cities(context).size());
    }

    public static String getCityKey(Context context, int index) {
        List<String> cities = cities(context);
        // index is used only when cities exist. An index out of range throws
        // IndexOutOfBoundsException.
        return cities.isEmpty() ? getCurrentCityKey(context) : cities.get(index);
    }

    public static String getCurrentCityKey(Context context) {
        return prefs(context).getString("current_city", context.getString(R.string.weather_current_city));
    }

    /** Makes the city current, adding it to the stored cities when it is new. */
    public static void setCurrentCity(Context context, String cityKey) {
        List<String> cities = cities(context);
        if (!cities.contains(cityKey)) {
            cities.add(cityKey);
        }
        // Both keys go in one edit, and commit writes them before returning.
        prefs(context).edit().putString("cities", TextUtils.join("\n", cities)).putString("current_city", cityKey).commit();
    }

    public static long getLastUpdateTime(Context context) {
        return prefs(context).getLong("last_update", 0L);
    }

    /** Fetches the city's forecast on the calling thread and hands the days to the listener. */
    public static void requestWeather(Context context, String cityKey, WeatherResultListener listener) {
        List<WeatherDetails> results = new ArrayList<WeatherDetails>();
        HttpURLConnection connection = null;
        try {
            // URLEncoder encodes form style, so a space in the city key becomes "+".
            URL url = new URL(context.getString(R.string.weather_server_url) + "?city=" + URLEncoder.encode(cityKey, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getInputStream throws for an HTTP error status such as 404, which ends in the empty
            // list.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops at end of stream, where read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray days = new JSONObject(out.toString("UTF-8")).getJSONArray("results");
            for (int i = 0; i < days.length(); i++) {
                results.add(WeatherDetails.fromJson(days.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Any failure, even after some days were parsed, yields an empty list, which the
            // listener reads as failure.
            results.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The listener is always called, on the calling thread, after the connection is closed.
        listener.onWeatherLoaded(results);
    }

    /** Replaces the stored rows of the results' city and records the update time. */
    public static void saveWeather(Context context, List<WeatherDetails> results) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://" + WeatherContract.AUTHORITY + "/weather");
        long now = System.currentTimeMillis();
        try {
            // All results are taken to share the first result's cityid. An empty list throws
            // IndexOutOfBoundsException before anything is deleted.
            resolver.delete(uri, "cityid=?", new String[]{String.valueOf(results.get(0).cityid)});
            for (WeatherDetails details : results) {
                // Every row gets the same timestamp, the one saved as last_update below.
                details.citylastupdate = String.valueOf(now);
                resolver.insert(uri, details.toContentValues());
            }
        } catch (IllegalAccessException e) {
            // Rows deleted or already inserted stay so when this rethrows.
            throw new IllegalStateException(e);
        }
        // Written only after every insert has returned.
        prefs(context).edit().putLong("last_update", now).commit();
    }
}
