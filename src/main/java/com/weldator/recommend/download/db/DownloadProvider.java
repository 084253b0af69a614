/*
 * Maps each URI's first path segment to one of two SQLite tables and runs queries and changes on
 * that table directly. Observers of the URI are notified after each change. The helper creates
 * both tables at version 1.
 */
package com.weldator.recommend.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the DownloadContract URIs; the first path segment names the table.
 */
public class DownloadProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DownloadDbHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // Only downloads and items pass, and any other or empty path throws
        // IllegalArgumentException. Later segments, such as an appended row id, are ignored, so
        // the selection alone picks the rows.
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!DownloadContract.Downloads.TABLE.equals(table) && !DownloadContract.Items.TABLE.equals(table)) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notices on this URI, which insert, update and delete
        // send.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        // insert returns -1 on failure, such as a second row for a package name already present;
        // then no change is announced and null is returned.
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        // Notifies even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // Reports a directory type for every valid URI, even one with a row id.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    private static final class DownloadDbHelper extends SQLiteOpenHelper {
        DownloadDbHelper(Context context) {
            super(context, "recommend_download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // dl_package_name is UNIQUE, and the defaults give a new download status 0, offset 0
            // and file size -1.
            db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY, dl_package_name TEXT UNIQUE,"
                    + " dl_game_name TEXT, dl_version_code INTEGER DEFAULT 0, dl_icon_url TEXT,"
                    + " dl_status INTEGER DEFAULT 0, dl_percentage INTEGER DEFAULT 0, dl_apk_file_name TEXT,"
                    + " dl_file_size INTEGER DEFAULT -1, dl_url TEXT, dl_create_time INTEGER, dl_modify_time INTEGER,"
                    + " dl_offset INTEGER DEFAULT 0, dl_source INTEGER DEFAULT 0, dl_type INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, it_package_name TEXT)");
        }

        /**
         * With version 1 and an empty onUpgrade, onCreate's schema applies only when the database
         * file is first created.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
