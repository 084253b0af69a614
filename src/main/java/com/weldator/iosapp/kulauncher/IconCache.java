package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Rendered icon bitmaps of items, kept while their holders animate (Home.iconCache).
 */
public class IconCache {
	private final java.util.Map<AppInfo, Bitmap> bitmaps = new java.util.IdentityHashMap<AppInfo, Bitmap>();

	public synchronized void put(AppInfo item, Bitmap bitmap) {
		bitmaps.put(item, bitmap);
	}

	public synchronized Bitmap get(AppInfo item) {
		return bitmaps.get(item);
	}

	public synchronized void remove(AppInfo item) {
		bitmaps.remove(item);
	}
}
