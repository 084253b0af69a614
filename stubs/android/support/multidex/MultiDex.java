/*
 * Stand-in for the multidex installer (MultiDex.install); the support library is not served here.
 * Android 5 and later load all dex files themselves, so it does nothing.
 */
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
