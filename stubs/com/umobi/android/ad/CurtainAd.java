/*
 * Stand-in for an outside curtain (full-screen) ad SDK (not served by any registry here). It
 * loads and shows no ad.
 */
package com.umobi.android.ad;

import android.app.Activity;

public class CurtainAd {
    public static void quickShow(Activity activity, String adId) {
    }
}
