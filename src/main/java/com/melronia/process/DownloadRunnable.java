/*
 * Runs one download on the pool. It deletes any leftover file not marked successful, registers a
 * new DownloadTask under the URL, and downloads to storage_Path with whichever callback is set.
 * The URL is always unregistered at the end.
 */
package com.melronia.process;

import android.text.TextUtils;

final class DownloadRunnable implements Runnable {
    final AdvHandleDownload download;

    DownloadRunnable(AdvHandleDownload handleDownload) {
        download = handleDownload;
    }

    public final void run() {
        try {
            if (!TextUtils.isEmpty(download.mPath)) {
                download.deleteDownErrorFile();
                DownloadTask downloadTask = new DownloadTask(AdvHandleDownload.mContext);
                download.downloadingMap.put(download.mPath, downloadTask);
                // If both callbacks were set, only mCallBack is passed. The public entry points of
                // loadData each set just one of them.
                if (download.mCallBack != null) {
                    downloadTask.download(download.mPath, download.storage_Path, download.mCallBack, null);
                } else {
                    downloadTask.download(download.mPath, download.storage_Path, null, download.mImgCallBack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on exceptions too, so a failed download does not block later requests for the
            // same URL.
            download.downloadingMap.remove(download.mPath);
        }
    }
}
