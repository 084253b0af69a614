package com.melronia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's records: each ad's state (clicked, page opened, store reached with its market URL)
 * and click count, and the downloaded files that are complete.
 */
public class AdYmDB extends SQLiteOpenHelper {
	public static final int STATE_CLICKED = 0;
	public static final int STATE_PAGE_OPENED = 1;
	public static final int STATE_STORE_REACHED = 2;

	private static AdYmDB mInstance;

	private AdYmDB(Context context) {
		super(context, "melronia_ad.db", null, 1);
	}

	public static synchronized AdYmDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdYmDB(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ads (adID TEXT PRIMARY KEY, state INTEGER, market_url TEXT, click_count INTEGER DEFAULT 0, time INTEGER)");
		db.execSQL("CREATE TABLE downloads (path TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Counts a click on the ad. */
	public synchronized void addClick(String adID) {
		setAd(adID, STATE_CLICKED, null);
		getWritableDatabase().execSQL("UPDATE ads SET click_count = click_count + 1 WHERE adID = ?", new Object[]{adID});
	}

	/** Marks the ad's click page as opened. */
	public synchronized void updateState(String adID) {
		setAd(adID, STATE_PAGE_OPENED, null);
	}

	/** Marks the ad as having reached the store, with its market URL. */
	public synchronized void updateData(String adID, String marketUrl) {
		setAd(adID, STATE_STORE_REACHED, marketUrl);
	}

	private void setAd(String adID, int state, String marketUrl) {
		if (adID == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("adID", adID);
		values.put("time", System.currentTimeMillis());
		db.insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		values.clear();
		values.put("state", state);
		values.put("time", System.currentTimeMillis());
		if (marketUrl != null) {
			values.put("market_url", marketUrl);
		}
		db.update("ads", values, "adID = ?", new String[]{adID});
	}

	public synchronized boolean isDownloadSuccess(Context context, String path) {
		Cursor c = getReadableDatabase().query("downloads", null, "path = ?", new String[]{path}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public synchronized void setDownloadSuccess(Context context, String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		getWritableDatabase().insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
