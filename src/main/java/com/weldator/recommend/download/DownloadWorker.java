/*
 * Runs one download for one package: it claims the package in the manager's runningWorkers map,
 * reads the package's row from the downloads content provider, starts a DownloadTask thread, then
 * polls it every DownloadConfig.progressInterval. Each round writes offset, status 1 and
 * percentage to the row and sends a progress message and broadcast. When the task ends, the row
 * gets status 3 (finished) or 2 (stopped), a type 157 or 158 message is sent, and a finished file
 * goes to ApkInstaller. Every exit path except the one where another worker holds the package
 * calls removeTask and finishTask. cancel() stops both the poll loop and the task.
 */
package com.weldator.recommend.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.weldator.recommend.ApkInstaller;
import com.weldator.recommend.download.db.DownloadContract.Downloads;
import com.weldator.recommend.download.db.DownloadDatabase;
import com.weldator.recommend.download.util.DownloadConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Description: a thread that runs a DownloadTask for one package, stores its progress and reports it to the DownloadManager
 *
 */

public final class DownloadWorker extends Thread {

    private final Context context;
    private final DownloadManager manager;
    private final DownloadDatabase database;

    /**
     * Set by cancel() from another thread; volatile so the poll loop sees the change.
     */
    private volatile boolean cancelled = false;
    private DownloadTask task;
    private final int downloadType;

    /**
     * One Bundle is reused for every message this worker sends, so keys set earlier, such as the
     * game name or percentage, stay in it for later messages.
     */
    private final Bundle message;
    public final String packageName;

    private String downloadUrl = null;
    private String fileName = null;
    private long totalSize = -1;

    /**
     * One Intent is reused for every progress broadcast, with its action and extras overwritten
     * each time.
     */
    Intent intent = new Intent();

    public DownloadWorker(Context context_, DownloadManager manager_, String packageName_, int downloadType_, String downloadUrl_, String fileName_, long totalSize_) {
        this.context = context_;
        this.database = DownloadDatabase.getInstance(this.context);
        this.manager = manager_;
        this.packageName = packageName_;
        this.downloadType = downloadType_;
        this.message = new Bundle();
        message.putString("key_package_name", this.packageName);

        this.downloadUrl = downloadUrl_;
        this.fileName = fileName_;
        this.totalSize = totalSize_;

    }

    @Override
    public final void run() {
        super.run();

        // only one worker may run for a package at a time
        boolean start;
        // A non-empty list means another worker already owns this package, so this one returns
        // without calling removeTask or finishTask; an empty list is reused and claimed.
        if (this.manager.runningWorkers.containsKey(this.packageName)) {
            ArrayList<DownloadWorker> workers = this.manager.runningWorkers.get(this.packageName);
            if (workers.size() != 0) {
                start = false;
            } else {
                workers.add(this);
                start = true;
            }
        } else {
            ArrayList<DownloadWorker> workers = new ArrayList<>();
            workers.add(this);
            this.manager.runningWorkers.put(this.packageName, workers);
            start = true;
        }
        if (!start) {
            return;
        }

        if (this.manager.pendingTasks.containsKey(this.packageName)) {
            this.manager.pendingTasks.remove(this.packageName);
        }


        // The thread id identifies this run when it is passed to removeTask.
        final long taskId = getId();
        final ContentResolver cr = context.getContentResolver();

        long offset = 0;
        int type = 0;

        String url = null;
        long fileSize = 0;
        String apkFileName = null;

        Cursor c = cr.query(Downloads.CONTENT_URI, Downloads.PROJECTION
                , "dl_package_name=?", new String[]{this.packageName}, null);
        // Without a cursor, the worker only calls removeTask and finishTask and returns.
        if (c == null) {
            this.manager.removeTask(this.packageName, taskId);
            this.manager.finishTask(this.packageName);
            return;
        }
        // Column indexes follow Downloads.PROJECTION: 2 game name, 7 file name, 8 size, 9 url, 12
        // offset, 14 type. With no row, url stays null and size and offset stay 0.
        if (c.moveToNext()) {
            String gameName = c.getString(2);
            c.getInt(3);
            apkFileName = c.getString(7);
            fileSize = c.getLong(8);
            url = c.getString(9);
            offset = c.getLong(12);
            type = c.getInt(14);

            message.putString("key_game_name", gameName);
        }
        c.close();

        // A cancel that came before the task started still sets the row to status 2 and sends a
        // type 158 message, which carries no key_exception value.
        if (this.cancelled) {
            this.manager.removeTask(this.packageName, taskId);

            ContentValues value = new ContentValues();
            value.put("dl_status", 2);
            cr.update(Downloads.CONTENT_URI, value, "dl_package_name=?", new String[]{this.packageName});
            this.database.refreshInfo(this.context, this.packageName);
            message.putInt("key_message_type", 158);
            this.manager.sendMessage(message);

            this.manager.finishTask(this.packageName);
            return;
        }

        try {
            // The row's size and offset let the task skip the request for a file that is already
            // complete, or resume with a range.
            this.task = new DownloadTask(this.context, this.packageName, url, apkFileName, fileSize, offset);
        } catch (IOException e) {
            new StringBuilder("[ERROR] can not create download task: ").append(e.getMessage());

            this.manager.removeTask(this.packageName, taskId);
            this.manager.finishTask(this.packageName);
            return;
        }

        if (this.task == null) {
            this.manager.removeTask(this.packageName, taskId);
            this.manager.finishTask(this.packageName);
            return;
        }

        this.task.start();

        while (!this.cancelled) {

            //need to calculate file size, show percentage to client, query file size.
            int percentage = -1;

            {
                // Example: 3000000 of 12000000 bytes gives 3000000 * 100 / 12000000 = 25, computed
                // in long arithmetic before the cast to int.
                if (fileSize > 0) {
                    percentage = (int) (this.task.bytesDownloaded * 100L / fileSize);

                } else {
                    // With no size yet, the row is queried again each round, because the task
                    // saves the server's content length there; until a positive size turns up,
                    // percentage stays -1.
                    c = cr.query(Downloads.CONTENT_URI, Downloads.PROJECTION
                            , "dl_package_name=?", new String[]{this.packageName}, null);
                    if (c != null) {
                        if (c.moveToNext()) {
                            fileSize = c.getLong(8);
                            if (fileSize > 0) {
                                percentage = (int) (this.task.bytesDownloaded * 100L / fileSize);

                            }
                        }
                        c.close();
                    }
                }
            }

            // dl_offset is saved each round so a later task can resume from it.
            ContentValues value = new ContentValues();
            value.put("dl_offset", this.task.bytesDownloaded);
            value.put("dl_status", 1);

            // dl_percentage is written only once a size is known, so -1 never reaches the row.
            if (percentage >= 0) {
                value.put("dl_percentage", percentage);
            }

            cr.update(Downloads.CONTENT_URI, value, "dl_package_name=?", new String[]{this.packageName});
            this.database.refreshInfo(this.context, this.packageName);

            // when task exit, it has three reason: one is normal exit, download finished; or exit on error; user cancel download.
            if (this.task.completed || this.task.cancelled) {
                // Leaving only after the update means the row already holds the task's last byte
                // count.
                break;
            }

            if (!this.cancelled) {
                // Type 156 carries progress and is sent even with percentage -1, while the
                // broadcast below waits for a known size.
                this.message.putInt("key_message_type", 156);
                this.message.putInt("key_percentage", percentage);

                this.manager.sendMessage(this.message);

                if (intent != null) {
                    if (percentage >= 0) {
                        intent.setAction("com.weldator.iosapp.recommend_download_progress");
                        intent.putExtra("packagename", this.packageName);
                        intent.putExtra("percentage", percentage);
                        this.context.sendBroadcast(intent);
                    }
                }


            }


            try {
                // An interrupted sleep is ignored; the loop just checks the flags again.
                Thread.sleep(DownloadConfig.progressInterval);
            } catch (Exception e) {
            }
        }

        // Success: the row gets the final offset, percentage 100 and status 3, a type 157 message
        // names the file, and the file's full path in the download directory goes to ApkInstaller.
        if (this.task.completed) {
            this.manager.finishTask(this.packageName);


            final File path = DownloadConfig.getDownloadDir(this.context);
            final String targetPath = path.getAbsolutePath();
            final File file = new File(path, apkFileName);

            ContentValues value;
            {

                value = new ContentValues();
                value.put("dl_offset", this.task.bytesDownloaded);
                value.put("dl_percentage", 100);


                if (intent != null) {
                    intent.setAction("com.weldator.iosapp.recommend_download_progress");
                    intent.putExtra("packagename", this.packageName);
                    intent.putExtra("percentage", 100);
                    this.context.sendBroadcast(intent);
                }
            }

            // Only rows of type 1 get dl_apk_file_name rewritten with the name read at start.
            if (type == 1) {
                value.put("dl_apk_file_name", apkFileName);
            }

            value.put("dl_status", 3);

            cr.update(Downloads.CONTENT_URI, value, "dl_package_name=?", new String[]{this.packageName});
            this.database.refreshInfo(this.context, this.packageName);

            this.message.putInt("key_message_type", 157);
            this.message.putString("key_file_name", apkFileName);

            this.manager.sendMessage(this.message);

            ApkInstaller.install(context, this.packageName, targetPath + File.separator + apkFileName);

            this.manager.removeTask(this.packageName, taskId);
            this.manager.finishTask(this.packageName);

            return;
        }

        // Both branches set status 2 and send type 158 with the task's errorCode: 0 after a failed
        // write, 1 after an exception, and still -1 when the stop came from cancel().
        if (this.task.cancelled) {
            ContentValues value = new ContentValues();
            value.put("dl_status", 2);
            cr.update(Downloads.CONTENT_URI, value, "dl_package_name=?", new String[]{this.packageName});
            this.database.refreshInfo(this.context, this.packageName);

            this.message.putInt("key_message_type", 158);
            this.message.putInt("key_exception", this.task.errorCode);

            this.manager.sendMessage(this.message);
        } else {
            ContentValues value = new ContentValues();
            value.put("dl_status", 2);
            cr.update(Downloads.CONTENT_URI, value, "dl_package_name=?", new String[]{this.packageName});
            this.database.refreshInfo(this.context, this.packageName);

            this.message.putInt("key_message_type", 158);
            this.message.putInt("key_exception", this.task.errorCode);

            this.manager.sendMessage(this.message);
        }

        this.manager.removeTask(this.packageName, taskId);
        this.manager.finishTask(this.packageName);
    }

    /**
     * The worker's flag stops polling, and the task's flag ends its read loop after the current
     * chunk; before the task exists only the worker's flag is set, which run checks before
     * creating it.
     */
    public final void cancel() {
        this.cancelled = true;
        if (this.task != null) {
            this.task.cancelled = true;
        }
    }
}
