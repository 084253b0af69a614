/*
 * Stand-in for another app's shuffle activity: only the intent action the launcher looks for.
 */
package com.ad.yhb;

public class ShuffleMainActivity {
    public static final String ACTION_SHUFFLE = "com.ad.yhb.ACTION_SHUFFLE";
}
