package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

/**
 * Base of the helpers that draw an item from a prepared bitmap (jiggle, dock, folder animations).
 */
public abstract class IconHolder {
	/** Cache that forgets the item's bitmaps when the holder is released; may be null. */
	protected IconCache cache;

	public abstract void draw(DockListener drawer, Canvas canvas, int x, int y);

	/**
	 * Does nothing in the base class, so the item's bitmaps stay in the bound cache unless a
	 * subclass overrides this.
	 */
	public void release(DockListener drawer) {
	}

	/** Hands the holder's bitmaps to the given list so the caller can return them to a pool. */
	public void collect(Vector<Bitmap> out) {
	}

	/**
	 * Replaces any earlier cache; null unbinds it.
	 */
	public void bindCache(IconCache cache) {
		this.cache = cache;
	}
}
