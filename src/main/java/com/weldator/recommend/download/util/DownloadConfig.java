package com.weldator.recommend.download.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Settings of the download pipeline.
 */
public final class DownloadConfig {
    /** Cleared when a download task starts. */
    public static volatile boolean downloadFlag = true;
    public static String clientVersion = "";
    public static String userAgentTag = "recommend";
    /** Milliseconds between two progress reports of a running download. */
    public static long progressInterval = 1000L;
    public static boolean isGameWorldInstalled;
    /** Package of the GameWorld client; none is known here, so it matches no package. */
    public static String gameWorldPackage = "";
    public static boolean storageWarningEnabled;
    public static boolean notificationsEnabled = true;

    /** The app's own download folder. */
    public static File getDownloadDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; internal storage
        // under "download" is used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static void init(Context context) {
        // Reads the default shared preferences under isGameWorldInstall, giving false when it was
        // never written.
        isGameWorldInstalled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isGameWorldInstall", false);
        try {
            // clientVersion keeps its previous value when the package info is not found.
            // versionName itself may be null when the manifest sets none.
            clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
