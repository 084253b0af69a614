/*
 * Stand-in for the Umeng analytics configuration (not served by any registry here): it keeps the
 * channel name the app sets and hands it back.
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String name) {
        channel = name;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
