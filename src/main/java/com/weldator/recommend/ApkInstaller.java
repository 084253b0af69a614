/*
 * Two install routes: one passes an App's names and URLs to DownloadService, and the other opens a
 * downloaded APK in the system installer. When nothing can open the APK, the second reports
 * through DownloadManager.
 */
package com.weldator.recommend;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.service.DownloadService;

import java.io.File;

/**
 * Entry of the recommend downloads: downloads an app's APK, then hands it to the system installer.
 */
public final class ApkInstaller {

    /** Starts (or resumes) the app's download; a complete download is installed at once. */
    public static void install(Context context, App app) {
        Intent intent = new Intent();
        intent.putExtra("packageName", app.packageName);
        intent.putExtra("gameName", app.name);
        intent.putExtra("downloadUrl", app.downloadUrl);
        intent.putExtra("iconUrl", app.iconUrl);
        // The application context outlives the caller, which may be an activity.
        DownloadService.dispatch(context.getApplicationContext(), intent);
    }

    public static void install(Context context, String packageName, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Bundle message = new Bundle();
            message.putString("key_package_name", packageName);
            // The failure reaches DownloadManager's observers tagged with the package and type
            // 164.
            message.putInt("key_message_type", 164);
            DownloadManager.getInstance(context).sendMessage(message);
        }
    }
}
