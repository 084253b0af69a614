/*
 * Decides off the caller's thread whether the saved weather is old enough to reload, and calls
 * fetchWeather when it is and a current city is set.
 */
package com.weldator.apps.weather.utils;

import android.content.Context;
import android.text.TextUtils;

import com.weldator.weatherpackage.WeatherApi;

import java.util.Calendar;
import java.util.TimeZone;

final class WeatherStaleCheckThread extends Thread {
    final WidgetReceiver receiver;
    final Context context;

    WeatherStaleCheckThread(WidgetReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    public final void run() {
        // Both times become whole hours since the epoch, and getTimeInMillis counts from the epoch
        // whatever the zone. Any difference counts, so a save just before an hour boundary and a
        // check just after it trigger a reload.
        int nowHour = (int) (Calendar.getInstance(TimeZone.getDefault()) .getTimeInMillis() / 60L / 60L / 1000L);
        int savedHour = (int) (WeatherApi.getLastUpdateTime(context) / 60L / 60L / 1000L);
        if (Math.abs(nowHour - savedHour) > 0) {
            String weatherKey = WeatherApi.getCurrentCityKey(context);
            if (weatherKey != null && !TextUtils.isEmpty(weatherKey)) {
                receiver.fetchWeather(context);
            }
        }
    }
}
