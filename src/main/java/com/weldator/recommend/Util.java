package com.weldator.recommend;

public final class Util {
    /** Whether the app may go online; set by LauncherApplication. */
    public static boolean isOnline;
}
