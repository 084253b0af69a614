/* Stand-in for the DU ad SDK (base.AdPreferences): the SDK's stored settings. */
package com.duapps.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("du_ad_prefs", Context.MODE_PRIVATE);
    }

    public static String getPriorityConfig(Context context, int sid) {
        return prefs(context).getString("priority_" + sid, "");
    }

    public static void savePriorityConfig(Context context, int sid, String json) {
        prefs(context).edit().putString("priority_" + sid, json).apply();
    }

    public static long getPriorityLastModified(Context context) {
        return prefs(context).getLong("priority_last_modified", 0);
    }

    public static void savePriorityLastModified(Context context, long time) {
        prefs(context).edit().putLong("priority_last_modified", time).apply();
    }

    public static void saveLogPriority(Context context, int priority) {
        prefs(context).edit().putInt("log_priority", priority).apply();
    }

    public static void saveInmobiId(Context context, String id) {
        prefs(context).edit().putString("inmobi_id", id).apply();
    }

    public static void saveTcppCacheTime(Context context, long ms) {
        prefs(context).edit().putLong("tcpp_cache_time", ms).apply();
    }

    public static void saveDlCacheSize(Context context, int size) {
        prefs(context).edit().putInt("dl_cache_size", size).apply();
    }

    /** The stand-in keeps no ad cache, so there is nothing to trim. */
    public static void checkCache(Context context) {
    }
}
