package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A pool of equally sized bitmaps the pages draw their icons into; obtain returns null when the
 * pool is empty (the page then asks the host to reclaim buffers of far pages).
 */
public class BackBufferManager {
	private final ArrayList<Bitmap> free = new ArrayList<Bitmap>();
	private int width, height;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	public synchronized void allocate(int n, int w, int h, Bitmap.Config c) {
		// Both sides are at least 1, because Bitmap.createBitmap rejects a size of 0.
		width = Math.max(1, w);
		height = Math.max(1, h);
		config = c;
		// New bitmaps are added to those already pooled. Bitmaps of an earlier size stay in the
		// pool.
		for (int i = 0; i < n; i++) {
			free.add(Bitmap.createBitmap(width, height, config));
		}
	}

	public synchronized Bitmap obtain() {
		// Takes from the end, so the most recently returned bitmap goes out first.
		return free.isEmpty() ? null : free.remove(free.size() - 1);
	}

	public synchronized void recycle(Bitmap b) {
		// Only unrecycled bitmaps of the current size that are not already pooled are kept. Others
		// are ignored, not recycled.
		if (b != null && !b.isRecycled() && b.getWidth() == width && b.getHeight() == height
				&& !free.contains(b)) {
			free.add(b);
		}
	}

	public void release(Bitmap b) {
		recycle(b);
	}

	public void recycleAll(Vector<Bitmap> bitmaps) {
		for (Bitmap b : bitmaps) {
			recycle(b);
		}
		// The caller's vector is emptied even of bitmaps that were not taken back.
		bitmaps.clear();
	}

	public synchronized void releaseAll() {
		// This drops the pooled references without calling Bitmap.recycle on them.
		free.clear();
	}
}
