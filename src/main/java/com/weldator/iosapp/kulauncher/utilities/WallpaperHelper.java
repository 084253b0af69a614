/*
 * Sets a bitmap as the system wallpaper through a stream, and reports whether a live wallpaper is
 * active.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android设备的壁纸设置管理类
 */
public final class WallpaperHelper {
	public static void setWallpaper(Context context,Bitmap bitmap) {
		InputStream inputStream = Util.bitmapToStream(bitmap);
		// A null stream is skipped silently, and an IOException is only printed, so the caller is
		// not told about failures.
		if (inputStream != null) {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(context);
			try {
				wallpaperManager.setStream(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean hasWallpaper(Context context) {
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(context);
		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		// getWallpaperInfo returns null for a static image wallpaper, so this is true only while a
		// live wallpaper is set.
		return wallpaperInfo != null;
	}
}
