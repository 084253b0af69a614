/*
 * Receives system and launcher broadcasts and turns them into weather reloads, refreshes and
 * animation-service commands. onReceive resets the updating flag, then dispatches on the action.
 * Weather work runs on the stale-check, load, refresh or fetch threads, whose callbacks broadcast
 * update or failure actions and post numbered messages to WidgetReceiverHandler. The updating flag
 * is shared by these threads and gates new loads, and screenOn gates the remaining actions. Time
 * changes are throttled through a stamp kept in shared preferences.
 */
package com.weldator.apps.weather.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class WidgetReceiver extends BroadcastReceiver {
    private static final String[] protectedPackages = {
            "com.weldator.apps.launcher", "com.weldator.apps.xlauncher",
            "com.android.settings", "com.weldator.apps.leos.widgets.weather",
            "com.weldator.apps.leos.hw", "com.weldator.apps.magicplus"
    };

    ActivityManager activityManager;
    Context context;
    byte[] buffer = new byte[1024];

    /**
     * Created on the first broadcast, on the thread running onReceive, which then also runs
     * handleMessage.
     */
    Handler handler = null;

    /**
     * Set by the location-change action; the load or refresh path uses it up and sends message 17.
     */
    boolean locationPending;
    private boolean screenOn = true;
    List<String> whitelist = new ArrayList<>();
    /**
     * Written by the receiver, the worker threads and the callbacks; only fetchWeather reads and
     * sets it under the receiver's lock.
     */
    boolean updating;
    /**
     * Arrays.asList gives a fixed-size view, so add or remove on this list throws.
     */
    List<String> protectedPackageList = Arrays.asList(protectedPackages);
    List<ActivityManager.RunningAppProcessInfo> runningProcesses;

    /**
     * Set by time or zone changes but not by ticks; the next widget start action uses it up and
     * triggers one refresh.
     */
    private boolean timeChanged;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) {
            return;
        }
        if (handler == null) {
            handler = new WidgetReceiverHandler(this);
        }
        whitelist = loadWhitelist();
        activityManager = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE));
        // Cleared on every broadcast, so each one may start a new load even if an earlier load
        // never cleared the flag.
        updating = false;
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            }

            // Forces screenOn true, so this broadcast and later ones pass the gate below until a
            // screen-off action arrives.
            if ("com.weldator.apps.launcher.weather.widget.weatherwidget".equals(action)) {
                screenOn = true;
                context.sendBroadcast(new Intent("action_tiem_change"));
            }
            // While screenOn is false, every action other than the three above is dropped.
            if (this.screenOn) {
                if ("com.weldator.weather.data".equals(action)) {
                    refreshWeather(context);
                    context.sendBroadcast(new Intent("action_tiem_change"));
                    context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather"));
                    runningProcesses = activityManager.getRunningAppProcesses();
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(1);
                } else if (!action.equals(Intent.ACTION_TIME_CHANGED)
                        && !action.equals(Intent.ACTION_TIME_TICK)
                        && !action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        refreshWeather(context);
                    } else if (action.equals("com.weldator.apps.action.ACTION_NETWORK_ENABLER_CHANGED")) {
                        if (intent.getBooleanExtra("network_enabled", false)) {
                            refreshWeather(context);
                        }
                    } else if (action.equals("com.weldator.test.LOCATION_CHANGED")) {
                        updating = false;
                        locationPending = true;
                        // Marks a location request as pending, so the load or refresh path can use
                        // it up and send message 17.
                        fetchWeather(context);
                    } else if (action.equals("com.weldator.apps.leos.widgets.weather.UNIT_CHANGED")) {
                        updating = false;
                        fetchWeather(context);
                    } else if (action.equals("android.intent.action.WORKSPACE_PAGE_UPDATE")) {
                        handler.sendEmptyMessage(3);
                    } else if ("com.weldator.apps.launcher2.taskmanager.widget.whitelist_refresh".equals(action)) {
                        whitelist.clear();
                        whitelist = loadWhitelist();
                    } else if (action.equals("com.weldator.apps.launcher.widgets.weather.start")) {
                        if (timeChanged) {
                            timeChanged = false;
                            refreshWeather(context);
                            context.sendBroadcast(new Intent("action_tiem_change"));
                        }
                        handler.sendEmptyMessage(9);
                    } else if (action.equals("com.weldator.apps.leos.widgets.weather.stop")) {
                        handler.sendEmptyMessage(16);
                    } else if ("com.weldator.weather.data.force".equals(action)) {
                        // Unlike the stale-check path, the force action reloads however old the
                        // saved weather is.
                        new WeatherFetchThread(this, context).start();
                    }
                } else {
                    // 修改时间
                    if (!action.equals(Intent.ACTION_TIME_TICK)) {
                        timeChanged = true;
                    }
                    boolean needRefresh = true;
                    if (!action.equals(Intent.ACTION_TIME_TICK)) {
                        // 添加时间更改检测
                        final String cheatWeatherWidgetName = "weather_widget";
                        SharedPreferences weatherSP = context.getSharedPreferences(cheatWeatherWidgetName,Context.MODE_APPEND);
                        SharedPreferences.Editor weatherSPEditor = weatherSP.edit();
                        // lastClickTime holds the stamp of the last handled time change; a change
                        // within 5000 ms of it is dropped without updating the stamp. For example,
                        // a stamp of 10000 drops a change at 12000, which is 2000 ms later, but
                        // handles one at 16000, which is 6000 ms later, and then stores 16000.
                        long lastClickTime = weatherSP.getLong("lastClickTime", 0L);
                        long now = System.currentTimeMillis();
                        // needRefresh true means the event is dropped; a clock set backwards gives
                        // a negative difference, so that change is handled.
                        if (now - lastClickTime > 0L && now - lastClickTime < 5000L) {
                            needRefresh =  true;
                        } else {
                            weatherSPEditor.putLong("lastClickTime", now);
                            weatherSPEditor.commit();
                            needRefresh = false;
                        }

                        // 5秒内重复的时间更改，忽略
                        if (needRefresh)  {
                            return;
                        }
                        // 需要刷新界面
                        context.sendBroadcast(new Intent("action_tiem_change"));
                    } else {
                        // Ticks skip the throttle and go straight to the tick broadcast and the
                        // refresh.
                        context.sendBroadcast(new Intent("action_weather_widget_time_tick"));
                    }
                    // The refresh goes through the stale check, so data is reloaded only if the
                    // saved hour differs from the current one.
                    refreshWeather(context);
                }
            }
        }
    }

    private List<String> loadWhitelist() {
        ArrayList arrayList = new ArrayList();
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("com.weldator.apps.launcher_taskmanager", Context.MODE_PRIVATE);
        Set allKeys = sharedPreferences.getAll().keySet();
        for (Object str : allKeys) {

        }

        return arrayList;
    }

    private void refreshWeather(Context context) {
        new WeatherStaleCheckThread(this, context).start();
    }

    final synchronized void fetchWeather(Context context) {
        // Skipped while a load or refresh has set updating; the flag is set here before the thread
        // starts, so a second caller sees it, and cleared by the thread or its callback.
        if (!updating) {
            updating = true;
            new WeatherLoadThread(this, context).start();
        }
    }

    final void startWeatherRefresh(Context context, boolean notifyFailure) {
        if (!updating) {
            // Neither locks nor sets the flag; WeatherRefreshThread sets it once run() begins.
            new WeatherRefreshThread(this, context, notifyFailure).start();
        }
    }

    // 仅在天气动画服务存在时启动
    static void startAnimationService(Context context, String action) {
        Intent intent = new Intent(action);
        // The explicit package and class target one service; queryIntentServices returns an empty
        // list when it is not installed. A SecurityException from startService is printed and
        // ignored.
        intent.setPackage("com.weldator.apps.leos.weatheranimation");
        intent.setClassName("com.weldator.apps.leos.weatheranimation", "com.weldator.apps.leos.weatheranimation.WeatherAnimService");
        if (context.getPackageManager().queryIntentServices(intent, 0).size() > 0) {
            try {
                context.startService(intent);
            } catch (SecurityException e1) {
                e1.printStackTrace();
            }
        }
    }
}
