package com.android.jamal.app.xsearch.utils;

import android.content.res.Resources;

/**
 * Relevant sizes that have been scaled to the correct density (e.g. for use when setting view sizings and margins).
 */
public final class ScaledSizes {
    private float scale = Resources.getSystem().getDisplayMetrics().density;
    public int width;
    public int height;

    public static int defaultMargin = 20;
    public static int defaultSpacing = 4;

    public final int scaleValue(int value) {
        // Adding 0.5 before truncation rounds to nearest for non-negative values, e.g. 10 at scale
        // 1.5 gives 15.
        return (int) (value * scale + 0.5f);
    }
}
