/*
 * Downloads one file over HTTP on its own thread, resuming from a byte offset by requesting the
 * range from that offset onward and passing each chunk to FileAccess. The owning worker polls
 * bytesDownloaded, completed, cancelled and errorCode while the thread runs, and sets cancelled to
 * stop it. When the stored size is unknown, the size the server reports is written back to the
 * package's row in the downloads table. A finished file is made readable by every user.
 */
package com.weldator.recommend.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import com.weldator.recommend.download.db.DownloadContract.Downloads;
import com.weldator.recommend.download.util.DownloadConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Description: a task to download a file from the internet, resuming from the already downloaded size
 *
 */

public final class DownloadTask extends Thread {

    private final String url;   //the url to download the file
    private final String packageName;   //the package name of the app
    private final String fileName;   //the name of the file
    private long fileSize;   //the total size of the file
    private final long offset; //the size already downloaded when the task starts
    private final File file;
    private Context context;
    private final FileAccess fileAccess;
    long bytesDownloaded;   //downloaded size
    boolean completed = false; //the mark if the downloading is finished
    volatile boolean cancelled = false; //the mark if the downloading is cancelled


    // 0: the file could not be written, 1: the download failed
    int errorCode = -1;

    public DownloadTask(Context context, String packageName_, String url_, String fileName_, long fileSize_, long offset_) throws IOException {
        this.context = context.getApplicationContext();
        this.packageName = packageName_;
        this.url = url_;
        this.fileName = fileName_;
        this.fileSize = fileSize_;
        this.offset = offset_;
        // Starting the counter at the offset makes progress cover the whole file: resuming at 4000
        // of 10000 bytes reports 40 percent before any new byte arrives.
        this.bytesDownloaded = offset_;
        file = new File(DownloadConfig.getDownloadDir(context), fileName_);

        fileAccess = new FileAccess(packageName, fileSize, this.file, offset);
    }


    @Override
    public final void run() {
        super.run();
        DownloadConfig.downloadFlag = false;

        // A known size that the offset already reaches means the file is whole, so no request is
        // made. A size of zero or less counts as unknown, and the download goes ahead.
        if (fileSize <= offset && fileSize > 0) {
            completed = true;
            if (completed)
                this.file.setReadable(true, false);
            return;
        }

        HttpURLConnection httpConn = null;
        BufferedInputStream bis = null;


        try {
            httpConn = (HttpURLConnection) new URL(url).openConnection();

            // Example: offset 4000 gives bytes=4000-, asking for everything from byte 4000 to the
            // end.
            String rangeString = new StringBuilder().append("bytes=").append(this.offset).append("-").toString();
            httpConn.setRequestProperty("RANGE", rangeString);
            httpConn.setRequestProperty("User-Agent", new StringBuilder().append("Mozilla/5.0 (Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ").append(Locale.getDefault().getLanguage()).append("; ").append(Build.BRAND).append("_").append(Build.DEVICE).append("_").append(Build.MODEL).append(" ").append(Build.DISPLAY).append(" GameWorld_Phone_" + DownloadConfig.clientVersion + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1 |").append(DownloadConfig.userAgentTag).append("|").append(" Range:").append(rangeString).toString());

            httpConn.connect();
            // With an unknown size, the response's content length becomes the total and is saved
            // to the row; for a resumed request it counts only the bytes after the offset, and it
            // is -1 when the server sends none.
            if (fileSize <= 0) {
                fileSize = httpConn.getContentLength();
                ContentValues values = new ContentValues();
                values.put("dl_file_size", fileSize);
                context.getContentResolver().update(Downloads.CONTENT_URI
                        , values, "dl_package_name=?", new String[]{this.packageName});
            }
            bis = new BufferedInputStream(httpConn.getInputStream());

            byte[] buffer = new byte[8192];

            int len;
            // The loop ends at end of stream or when cancelled is set from outside; the flag is
            // checked after each read, so a chunk read after a cancel is dropped unwritten.
            while ((len = bis.read(buffer, 0, 8192)) > 0 && !cancelled) {
                int write = fileAccess.write(buffer, 0, len);
                new String(buffer);
                // A write result of -1 stops the task as cancelled with errorCode 0, so the worker
                // reports it the same way as a cancel.
                if (write == -1) {
                    cancelled = true;
                    errorCode = 0;
                    break;
                }
                bytesDownloaded += write;
            }

            // True only when the stream ran to its end with no cancel.
            completed = !cancelled;


        } catch (Exception e) {
            // errorCode 1 marks a network or other failure; the manager is told about this package
            // at once.
            errorCode = 1;

            new StringBuilder("DownloadTask Exception: [").append(fileName).append("] ").append(e.getMessage());

            DownloadManager manager = DownloadManager.getInstance(null);
            if (manager != null) {
                manager.onDownloadFailed(this.packageName);
            }
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            // Stream, connection and FileAccess are released whether the loop finished, broke or
            // threw.
            fileAccess.close();
        }

        if (completed)
            this.file.setReadable(true, false);
    }

}
