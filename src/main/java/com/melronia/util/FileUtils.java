package com.melronia.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
	/**
	 * The download folder, ending with "/" since file names are appended directly: the app's
	 * external files folder when it has one, else its cache folder. Created when missing.
	 */
	public static String getSDPath(Context context) {
		// This is null when shared storage is unavailable, hence the cache folder.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, "melronia");
		if (!dir.exists()) {
			// The path is returned whether or not mkdirs succeeds.
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
