/*
 * Does the background work of WidgetReceiver.fetchWeather. With no saved cities, it reports
 * failure and returns; otherwise it requests weather for the first city and leaves the result to
 * WeatherLoadCallback.
 */
package com.weldator.apps.weather.utils;

import android.content.Context;
import android.content.Intent;

import com.weldator.weatherpackage.WeatherApi;

final class WeatherLoadThread extends Thread {
    final WidgetReceiver receiver;
    final Context context;

    WeatherLoadThread(WidgetReceiver widgetReceiver, Context context) {
        receiver = widgetReceiver;
        this.context = context;
    }

    public final void run() {
        receiver.updating = true;
        if (WeatherApi.getCityCount(context) == 0) {
            // Cleared here because no callback will run to clear it; a pending location request is
            // used up as well.
            receiver.updating = false;
            receiver.handler.sendEmptyMessage(6);
            if (receiver.locationPending) {
                receiver.locationPending = false;
                receiver.handler.sendEmptyMessage(17);
            }
            receiver.context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
            return;
        }
        // Takes the city at index 0, not the current city key that the refresh and fetch threads
        // use.
        String weatherKey = WeatherApi.getCityKey(context, 0);
        WeatherApi.requestWeather(context, weatherKey, new WeatherLoadCallback(this, weatherKey));
    }
}
