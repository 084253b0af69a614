package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Tables of DownloadProvider: the downloads, and the recommended items shown for them.
 */
public final class DownloadContract {
    public static final String AUTHORITY = "com.weldator.recommend.download";

    /**
     * Column names match the downloads table DownloadProvider creates. DownloadInfo reads
     * PROJECTION indexes 1, 2, 5–9, 12 and 14, so inserting or reordering a column shifts its
     * fields.
     */
    public static final class Downloads implements BaseColumns {
        public static final String TABLE = "downloads";
        /**
         * DownloadProvider takes the first path segment, here "downloads", as the table name.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
        /** The column order is read by index in DownloadWorker and DownloadInfo. */
        public static final String[] PROJECTION = {
                _ID, "dl_package_name", "dl_game_name", "dl_version_code", "dl_icon_url",
                "dl_status", "dl_percentage", "dl_apk_file_name", "dl_file_size", "dl_url",
                "dl_create_time", "dl_modify_time", "dl_offset", "dl_source", "dl_type"
        };
    }

    public static final class Items implements BaseColumns {
        public static final String TABLE = "items";
        /**
         * Its table holds only _id and it_package_name.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }
}
