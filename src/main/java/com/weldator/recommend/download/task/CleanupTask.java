/*
 * Clears one package's download on a background thread. It reads the package's row from the
 * downloads content provider; with the key_delete_apk preference on, it deletes the row, calls
 * removeInfo on the database, deletes the file from the download directory and sends a type 160
 * message. With the preference off it only sets the row's status to 5 and refreshes the database
 * info. With no cursor or no row, nothing changes.
 */
package com.weldator.recommend.download.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.model.DownloadInfo;
import com.weldator.recommend.download.db.DownloadContract.Downloads;
import com.weldator.recommend.download.db.DownloadDatabase;
import com.weldator.recommend.download.util.DownloadConfig;

import java.io.File;

/**
 * Description: removes a download's record and its file, or only updates its status when deleting the apk is turned off
 * 
 */

public final class CleanupTask extends AsyncTask {

	private final Context context;
	private final String packageName;
	
	private DownloadManager downloadManager;
	private final DownloadDatabase database;
	
	private final SharedPreferences preferences;
	
	public CleanupTask(Context context, String packageName_) {
		this.context = context;
		this.packageName = packageName_;
		downloadManager = DownloadManager.getInstance(context);			
		database = DownloadDatabase.getInstance(context);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		DownloadInfo info = null;
		
		// A missing preference counts as true, so deleting is the default.
		boolean deleteApk = this.preferences.getBoolean("key_delete_apk", true);
		
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Downloads.CONTENT_URI, Downloads.PROJECTION, "dl_package_name=?", new String[] {this.packageName}, null);
		if (c != null) {
			if (c.moveToNext()) {
				info = DownloadInfo.fromCursor(c);
			}
			
			c.close();
			
			if (info != null) {
				if (deleteApk) {
					cr.delete(Downloads.CONTENT_URI, "dl_package_name=?", new String[] {this.packageName});
					this.database.removeInfo(this.packageName);
					
					// A row with no file name is still removed; only the file step is skipped.
					if (info.fileName != null) {
						File file = new File(DownloadConfig.getDownloadDir(this.context), info.fileName);
						if (file.exists()) {
							file.delete();
						}
					}
					
					Bundle message = new Bundle();
					message.putString("key_package_name", this.packageName);
					message.putInt("key_message_type", 160);
					
					this.downloadManager.sendMessage(message);
				} else {
					ContentValues cv = new ContentValues();
					cv.put("dl_status", 5);
					cr.update(Downloads.CONTENT_URI, cv, "dl_package_name=?", new String[] {this.packageName});
					this.database.refreshInfo(this.context, this.packageName);
				}
			}
		}
		
		// 8 is returned on every path, whether or not a row was found.
		return 8;
	}
}
