/*
 * Copies one download row from a cursor into public fields. fromCursor reads fixed column
 * positions, so the cursor must carry the columns in exactly that order and already sit on a row.
 */
package com.weldator.recommend.download.model;

import android.database.Cursor;

/**
 * One row of DownloadContract.Downloads, read in its PROJECTION order.
 */
public class DownloadInfo {
    public String packageName;
    public String gameName;
    public int status;
    public int percentage;
    public String fileName;
    public long fileSize;
    public String url;
    public long offset;
    public int type;

    /**
     * Columns 0, 3, 4, 10, 11 and 13 are not read; moving any column in the projection shifts
     * every index below.
     */
    public static DownloadInfo fromCursor(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.packageName = c.getString(1);
        info.gameName = c.getString(2);
        info.status = c.getInt(5);
        info.percentage = c.getInt(6);
        info.fileName = c.getString(7);
        info.fileSize = c.getLong(8);
        info.url = c.getString(9);
        info.offset = c.getLong(12);
        info.type = c.getInt(14);
        return info;
    }
}
