/*
 * Stand-in for the tracking SDK's start call, under the scrambled name the code calls (not served
 * by any registry here). It tracks nothing.
 */
package com.mobnativeads.android.trackping.a;

import android.content.Context;

public class l {
    public static void a(Context context, String appId, String slotId) {
    }
}
