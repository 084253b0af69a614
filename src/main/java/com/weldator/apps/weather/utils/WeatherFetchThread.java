/*
 * Runs a forced weather load on its own thread, or broadcasts the update-failed action when no
 * current city key is stored.
 */
package com.weldator.apps.weather.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldator.weatherpackage.WeatherApi;

final class WeatherFetchThread extends Thread {
    final WidgetReceiver receiver;
    final Context context;

    WeatherFetchThread(WidgetReceiver widgetReceiver, Context context) {
        receiver = widgetReceiver;
        this.context = context;
    }

    public final void run() {
        String weatherKey = WeatherApi.getCurrentCityKey(context);
        // TextUtils.isEmpty already returns true for null, so together the checks reject a null or
        // empty key.
        if (weatherKey != null && !TextUtils.isEmpty(weatherKey)) {
            receiver.fetchWeather(context);
        } else {
            receiver.context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
        }
    }
}
