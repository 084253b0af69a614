/*
 * Refreshes the current city on a background thread, started by
 * WidgetReceiver.startWeatherRefresh; WeatherRefreshCallback gets the result, together with this
 * thread's notifyFailure flag.
 */
package com.weldator.apps.weather.utils;

import android.content.Context;

import com.weldator.weatherpackage.WeatherApi;

final class WeatherRefreshThread extends Thread {
    final WidgetReceiver receiver;
    final Context context;
    final boolean notifyFailure;

    WeatherRefreshThread(WidgetReceiver widgetReceiver, Context context, boolean notifyFailure) {
        receiver = widgetReceiver;
        this.context = context;
        this.notifyFailure = notifyFailure;
    }

    public final void run() {
        // Set here rather than by the caller, which only reads the flag before starting this
        // thread.
        receiver.updating = true;
        if (WeatherApi.getCityCount(context) == 0) {
            receiver.updating = false;
            receiver.handler.sendEmptyMessage(6);
            return;
        }
        String weatherKey = WeatherApi.getCurrentCityKey(context);
        WeatherApi.requestWeather(context, weatherKey, new WeatherRefreshCallback(this, weatherKey));
    }
}
