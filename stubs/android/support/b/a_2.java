/*
 * Stand-in for the multidex installer (MultiDex.install), under the scrambled name the code calls.
 * Android 5 and later load all dex files themselves, so it does nothing.
 */
package android.support.b;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
