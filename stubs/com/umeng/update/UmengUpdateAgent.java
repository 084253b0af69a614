/*
 * Stand-in for the Umeng update agent (not served by any registry here). It reaches no network
 * and downloads nothing: every check reports "no update" (status 1) to the update listener on the
 * main looper, unless a test has set another result with setResponse.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;
    private static int status = 1;
    private static UpdateResponse response = new UpdateResponse();

    /** For tests: the result the next checks report. */
    public static void setResponse(int status, UpdateResponse response) {
        UmengUpdateAgent.status = status;
        UmengUpdateAgent.response = response;
    }

    public static void setDefault() {
        updateListener = null;
    }

    /**
     * Ignored here; in Umeng's agent, true, the default, makes it show its own update dialog.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void update(Context context) {
        report();
    }

    public static void forceUpdate(Context context) {
        report();
    }

    public static void silentUpdate(Context context) {
        report();
    }

    private static void report() {
        final UmengUpdateListener listener = updateListener;
        final int result = status;
        final UpdateResponse answer = response;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onUpdateReturned(result, answer);
                }
            });
        }
    }

    /** Where a downloaded update of this version would be kept; nothing is ever downloaded. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return new File(context.getCacheDir(), "update_" + response.version + ".apk");
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
        context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE).edit()
                .putString("ignore", response.version).apply();
    }

    public static boolean isIgnore(Context context, UpdateResponse response) {
        return response.version != null && response.version.equals(context
                .getSharedPreferences("umeng_update", Context.MODE_PRIVATE).getString("ignore", null));
    }
}
