/*
 * LRU cache of letter icons whose sizes are counted in KB, matching the KB budget AppsAdapter
 * passes in.
 */
package com.weldator.iosapp.kulauncher.allapps.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class IconCache extends LruCache<String, Bitmap> {
	IconCache(AppsAdapter adapter, int cacheSize) {
		super(cacheSize);
		this.adapter = adapter;
	}

	final AppsAdapter adapter;

	// Size in kilobytes
	@Override
	protected int sizeOf(String key, Bitmap value) {
		int bitmapSize;
		if (value == null)
			return super.sizeOf(key, value);
		// getByteCount exists only from Honeycomb MR1 on; before that, row bytes times height
		// gives the size.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
			bitmapSize = value.getRowBytes() * value.getHeight();
		else
			bitmapSize = value.getByteCount();
		return bitmapSize / 1024;
	}
}
