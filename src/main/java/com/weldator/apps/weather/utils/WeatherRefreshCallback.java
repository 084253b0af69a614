/*
 * Handles the result of a WeatherRefreshThread request; with data, it saves it and broadcasts the
 * update action. On an empty list with notifyFailure set, it schedules message 8, which runs one
 * more refresh with notifyFailure false.
 */
package com.weldator.apps.weather.utils;

import android.content.Intent;

import com.weldator.apps.weather.WeatherDetails;
import com.weldator.weatherpackage.WeatherApi;

import java.util.List;

final class WeatherRefreshCallback
        implements WeatherApi.WeatherResultListener {
    final WeatherRefreshThread refreshTask;
    final String weatherKey;

    WeatherRefreshCallback(WeatherRefreshThread refreshThread, String weatherKey) {
        this.refreshTask = refreshThread;
        this.weatherKey = weatherKey;
    }

    @Override
    public final void onWeatherLoaded(List<WeatherDetails> results) {
        new StringBuilder("[WidgetReceiver]```````result =    ").append(this.weatherKey).append(" OK \n");
        if (results.size() > 0) {
            new StringBuilder("[WidgetReceiver] result111 =    ").append(this.weatherKey).append(" OK \n");
            WeatherApi.saveWeather(refreshTask.context,results);
            refreshTask.context.sendBroadcast(new Intent( "com.weldator.apps.launcher.widgets.weather.update_weather"));
            refreshTask.receiver.updating = false;
        } else  if (refreshTask.notifyFailure) {
            refreshTask.receiver.updating = false;
            refreshTask.receiver.handler.sendEmptyMessageDelayed(8, 5000L);
        } else if (refreshTask.receiver.locationPending) {
            refreshTask.receiver.locationPending = false;
            refreshTask.receiver.handler.sendEmptyMessage(17);
            refreshTask.receiver.context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
        }
    }

}
