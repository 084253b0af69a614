/*
 * Stores weather widget rows in one SQLite table and offers insert, delete, update and query on it
 * as a content provider. Every method ignores the URI when choosing the table, so any URI
 * addresses weather_widget_details. The URI only shapes the returned row URI and the change
 * notification. The nested open helper creates the table on first open and rebuilds it on a
 * version change. onCreate must run before the other methods, because each one uses the helper it
 * builds.
 */
package com.weldator.apps.weather;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class WeatherDataProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;

    /**
     * Name and version passed to the open helper; raising the version makes onUpgrade drop and
     * recreate the table.
     */
    public final String databaseName =  "weldator.weather.db";
    private final int databaseVersion = 1;


    public boolean onCreate() {
        dbHelper = new WeatherDbHelper(getContext());
        // Always true here, since a constructor call never yields null; the database itself is
        // opened on the first getWritableDatabase or getReadableDatabase call.
        return (dbHelper == null) ? false : true;
    }

    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long rowId = database.insert("weather_widget_details", null, values);
        Uri rowUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so in that case nothing is notified and
        // null goes back to the caller.
        if (rowId > 0L) {
            rowUri =   ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
        }
        return rowUri;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // 拿到database
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        int count = 0;
        // Returns the number of rows removed; the notification below fires even when that count is
        // 0.
        count = database.delete("weather_widget_details", selection, selectionArgs);

        // 通知监听者
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        int rows = 0;
        rows = database.update("weather_widget_details", values, selection, selectionArgs);
        // Observers of the given URI are notified whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return rows;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("weather_widget_details");
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = queryBuilder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to the caller's URI, so a notifyChange on that URI from insert, delete
        // or update marks the cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public String getType(Uri uri) {
        // Every URI is reported as a directory of rows, including one that carries a row id from
        // insert.
        return "vnd.android.cursor.dir/" + "weather_widget_details";
    }

    private final class WeatherDbHelper extends SQLiteOpenHelper {
        public WeatherDbHelper(Context context) {
            super(context, databaseName, null, databaseVersion);
        }

        // 创建数据库
        public final void onCreate(SQLiteDatabase database) {
            // 创建表
            String weatherSql="CREATE TABLE weather_widget_details (_id INTEGER PRIMARY KEY,"+
                    "citychy TEXT ,"+
                    "citychyl TEXT ,"+
                    "citydate TEXT ,"+
                    "citydirection TEXT ,"+
                    "citydirection1 TEXT ,"+
                    "citydirection2 TEXT ,"+
                    "cityid TEXT ,"+
                    "cityktk TEXT ,"+
                    "cityktkl TEXT ,"+
                    "cityktks TEXT ,"+
                    "citylastupdate TEXT ,"+
                    "cityname TEXT ,"+
                    "citypollution TEXT ,"+
                    "citypollutionl TEXT ,"+
                    "citypollutions TEXT ,"+
                    "citypower TEXT ,"+
                    "weatherid TEXT ,"+
                    "citystatus TEXT ,"+
                    "citystatus1 TEXT ,"+
                    "citystatus2 TEXT ,"+
                    "citytemperature TEXT ,"+
                    "citytemperature1 TEXT ,"+
                    "citytemperature2 TEXT ,"+
                    "cityxcz TEXT ,"+
                    "cityxczl TEXT ,"+
                    "cityxczs TEXT ,"+
                    "cityzwx TEXT ,"+
                    "cityzwxl TEXT ,"+
                    "cityzwxs TEXT );";
            database.execSQL(weatherSql);
        }

        // 升级时的方法
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Upgrading discards all stored rows; onCreate then recreates the table empty.
            database.execSQL("DROP TABLE IF EXISTS " + "weather_widget_details");
            onCreate(database);
        }
    }

}
