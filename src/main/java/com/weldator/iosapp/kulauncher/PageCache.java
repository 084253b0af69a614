package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

/** Page bitmaps cached for the current screen size; a rotation drops them (ScrollToPageRunnable). */
public class PageCache {
	/**
	 * A plain holder: owners set and clear both fields.
	 */
	public Bitmap cachedBitmap, bitmap;
}
