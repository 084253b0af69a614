/*
 * Coordinates APK downloads per package. start reads the package's cached row and either installs
 * a complete file or writes the row and starts a DownloadWorker thread. removeTask, finishTask,
 * onDownloadFailed and stop act on the per-package worker lists under the manager's lock.
 * Listeners hear of events only as Observable observers, through sendMessage.
 */
package com.weldator.recommend.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.weldator.recommend.ApkInstaller;
import com.weldator.recommend.download.db.DownloadContract.Downloads;
import com.weldator.recommend.download.db.DownloadDatabase;
import com.weldator.recommend.download.model.DownloadInfo;
import com.weldator.recommend.download.util.DownloadConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts and stops the download workers, one per package, and passes their message bundles on to
 * its observers (DownloadService).
 */
public class DownloadManager extends Observable {
    private static DownloadManager instance;

    private final Context context;
    /**
     * Worker lists per package; a package stays listed, even with an empty list, until finishTask
     * removes it.
     */
    final Map<String, ArrayList<DownloadWorker>> runningWorkers = new ConcurrentHashMap<String, ArrayList<DownloadWorker>>();
    /**
     * The last worker started for each package; a new start for the same package replaces the
     * entry.
     */
    final Map<String, DownloadWorker> pendingTasks = new ConcurrentHashMap<String, DownloadWorker>();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** With a null context, returns the instance made before (or null). */
    public static synchronized DownloadManager getInstance(Context context) {
        // The first call with a context creates the instance, and later contexts are ignored.
        if (instance == null && context != null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Downloads the package's APK, resuming from the stored offset; a download already complete is
     * installed instead.
     */
    public void start(String packageName, String gameName, String url, String iconUrl) {
        DownloadDatabase database = DownloadDatabase.getInstance(context);
        // Refreshes the cache first so the status and file name come from the provider's current
        // row.
        database.refreshInfo(context, packageName);
        DownloadInfo info = database.packageEntries.get(packageName);
        // Without a stored name the file is named after the package, such as com.example.game.apk.
        String fileName = info != null && info.fileName != null ? info.fileName : packageName + ".apk";
        File apk = new File(DownloadConfig.getDownloadDir(context), fileName);
        // A stored status of 3 or 5 with the file present skips the download and opens the
        // installer.
        if (info != null && (info.status == 3 || info.status == 5) && apk.exists()) {
            ApkInstaller.install(context, packageName, apk.getAbsolutePath());
            return;
        }
        // With no URL to fetch, observers get a type 152 message with both names and nothing is
        // written.
        if (url == null || url.length() == 0) {
            Bundle message = new Bundle();
            message.putString("key_package_name", packageName);
            message.putString("key_game_name", gameName);
            message.putInt("key_message_type", 152);
            sendMessage(message);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("dl_game_name", gameName);
        values.put("dl_icon_url", iconUrl);
        values.put("dl_url", url);
        values.put("dl_modify_time", System.currentTimeMillis());
        if (info == null) {
            values.put("dl_package_name", packageName);
            values.put("dl_apk_file_name", fileName);
            values.put("dl_create_time", System.currentTimeMillis());
            context.getContentResolver().insert(Downloads.CONTENT_URI, values);
        } else {
            // A missing file or a changed URL resets offset, percentage and size, so the download
            // starts from zero instead of appending to other data.
            if (!apk.exists() || !url.equals(info.url)) {
                values.put("dl_offset", 0);
                values.put("dl_percentage", 0);
                values.put("dl_file_size", -1);
            }
            context.getContentResolver().update(Downloads.CONTENT_URI, values, "dl_package_name=?", new String[]{packageName});
        }
        // Reloaded so the cache matches the row just written before the worker starts.
        database.refreshInfo(context, packageName);
        DownloadWorker worker = new DownloadWorker(context, this, packageName, 0, url, fileName, -1);
        pendingTasks.put(packageName, worker);
        worker.start();
    }

    public synchronized void removeTask(String packageName, long threadId) {
        ArrayList<DownloadWorker> workers = runningWorkers.get(packageName);
        if (workers != null) {
            // Walks backwards so removing an entry does not skip the one after it.
            for (int i = workers.size() - 1; i >= 0; i--) {
                if (workers.get(i).getId() == threadId) {
                    workers.remove(i);
                }
            }
        }
    }

    /** Forgets the package once none of its workers runs. */
    public synchronized void finishTask(String packageName) {
        ArrayList<DownloadWorker> workers = runningWorkers.get(packageName);
        if (workers != null && workers.isEmpty()) {
            runningWorkers.remove(packageName);
        }
    }

    /** Stops the package's worker after its task failed. */
    public synchronized void onDownloadFailed(String packageName) {
        ArrayList<DownloadWorker> workers = runningWorkers.get(packageName);
        if (workers != null) {
            for (DownloadWorker worker : workers) {
                // Cancels each listed worker; they stay in the list until removeTask takes them
                // out.
                worker.cancel();
            }
        }
    }

    public synchronized boolean isRunning() {
        for (ArrayList<DownloadWorker> workers : runningWorkers.values()) {
            if (!workers.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void stop() {
        for (String packageName : runningWorkers.keySet()) {
            // onDownloadFailed takes the same lock again, which Java allows because monitors are
            // reentrant.
            onDownloadFailed(packageName);
        }
    }

    /** Hands a copy of the message to the observers. */
    public void sendMessage(Bundle message) {
        // Observable only notifies after setChanged; the copy keeps observers from changing the
        // caller's bundle.
        setChanged();
        notifyObservers(new Bundle(message));
    }

    public void dispatchMessage(Bundle message) {
        sendMessage(message);
    }
}
