/*
 * Caches download rows by package name. refreshInfo fills the cache from DownloadProvider, and
 * callers read packageEntries directly.
 */
package com.weldator.recommend.download.db;

import android.content.Context;
import android.database.Cursor;

import com.weldator.recommend.download.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory copy of the download rows, one DownloadInfo per package, kept in step with
 * DownloadProvider.
 */
public class DownloadDatabase {
    private static DownloadDatabase instance;

    public final Map<String, DownloadInfo> packageEntries = new ConcurrentHashMap<String, DownloadInfo>();

    public static synchronized DownloadDatabase getInstance(Context context) {
        // The context is not used; one instance serves all callers.
        if (instance == null) {
            instance = new DownloadDatabase();
        }
        return instance;
    }

    /** Re-reads the package's row; a package without a row is dropped. */
    public void refreshInfo(Context context, String packageName) {
        Cursor c = context.getContentResolver().query(DownloadContract.Downloads.CONTENT_URI,
                DownloadContract.Downloads.PROJECTION, "dl_package_name=?", new String[]{packageName}, null);
        DownloadInfo info = null;
        if (c != null) {
            // Takes the first matching row; the provider's UNIQUE package column allows at most
            // one.
            if (c.moveToNext()) {
                info = DownloadInfo.fromCursor(c);
            }
            c.close();
        }
        // A null cursor or a missing row removes the cached entry, so a deleted row does not
        // linger.
        if (info != null) {
            packageEntries.put(packageName, info);
        } else {
            packageEntries.remove(packageName);
        }
    }

    /**
     * Re-reads instead of removing, so the entry stays while the provider still has a row.
     */
    public void onPackageRemoved(Context context, String packageName) {
        refreshInfo(context, packageName);
    }

    /**
     * Drops the cached entry only; the provider row is untouched.
     */
    public void removeInfo(String packageName) {
        packageEntries.remove(packageName);
    }
}
