/* Stand-in for the DU ad SDK (stats.StatsReporter): reports nothing, only logs. */
package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.LogHelper;

public class StatsReporter {
    public static void reportSrcPriority(Context context, int code, long durationMs) {
        LogHelper.d("StatsReporter", "srcPriority code " + code + " in " + durationMs + " ms");
    }
}
