package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Rendered icon bitmaps of items, kept while their holders animate (Home.iconCache).
 */
public class IconCache {
	/**
	 * Keys are matched by reference, not equals(), so two equal but distinct AppInfo objects keep
	 * separate bitmaps.
	 */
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

	private Bitmap badge;

	/** Shared bitmaps by number: 1 is the badge (a red dot) drawn on an icon's corner. */
	public synchronized Bitmap getBitmap(int which) {
		// The badge is drawn once on first request and the same bitmap is returned afterwards; any
		// number other than 1 gets null.
		if (which == 1 && badge == null) {
			badge = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
			android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
			paint.setColor(android.graphics.Color.RED);
			// A radius-18 circle centred at (18, 18) fills the 36x36 bitmap edge to edge.
			new android.graphics.Canvas(badge).drawCircle(18, 18, 18, paint);
		}
		return which == 1 ? badge : null;
	}
}
