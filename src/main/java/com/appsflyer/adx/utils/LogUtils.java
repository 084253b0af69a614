package com.appsflyer.adx.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "adx";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }
}
