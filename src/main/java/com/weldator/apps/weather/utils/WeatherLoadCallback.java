/*
 * Handles the result of the request made by WeatherLoadThread. With data, it saves it and
 * broadcasts the update action; with an empty list, it broadcasts failure and schedules a retry.
 * Either branch clears the receiver's updating flag, so later fetches can start.
 */
package com.weldator.apps.weather.utils;

import android.content.Intent;
import android.provider.Settings;

import com.weldator.apps.weather.WeatherDetails;
import com.weldator.weatherpackage.WeatherApi;

import java.util.List;

final class WeatherLoadCallback implements WeatherApi.WeatherResultListener {
    final WeatherLoadThread loadTask;
    final String weatherKey;

    WeatherLoadCallback(WeatherLoadThread loadThread, String weatherKey) {
        loadTask = loadThread;
        this.weatherKey = weatherKey;
    }

    @Override
    public final void onWeatherLoaded(List<WeatherDetails> results) {
        int count = results.size();
        if (count > 0) {
            Settings.System.getString(loadTask.context.getContentResolver(), "city_name");
            WeatherApi.saveWeather(loadTask.context,results);
            loadTask.receiver.context.sendBroadcast(new Intent( "com.weldator.apps.launcher.widgets.weather.update_weather"));
            loadTask.receiver.updating = false;
        } else {
            loadTask.receiver.updating = false;
            // Message 7 reaches WidgetReceiverHandler after 5 seconds and starts a
            // WeatherRefreshThread with notifyFailure true.
            loadTask.receiver.handler.sendEmptyMessageDelayed(7, 5000L);
            loadTask.receiver.context.sendBroadcast(new Intent( "com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
        }
    }
}
