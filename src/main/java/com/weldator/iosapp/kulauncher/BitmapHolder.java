/*
 * Turns an item's icon into a bitmap of exactly the layout's icon size. It reuses the loaded icon
 * when the size already fits and otherwise makes a scaled copy. Drawing rebuilds that bitmap
 * lazily, applies a clamped alpha and can rock the icon. The title and the delete badge are drawn
 * under the same rotation. Releasing or collecting clears the bitmap, so the next draw builds it
 * again.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.Vector;

/**
 * The item's icon rendered once into a bitmap of the icon size; draws it (gently rocking in edit
 * mode) with the title under it.
 */
public class BitmapHolder extends IconHolder {
	final LayoutMetrics metrics;
	final AppInfo item;
	public Bitmap bitmap;
	private boolean jiggle;
	/**
	 * A random offset of 0 to 299 ms, so icons in edit mode do not rock in step.
	 */
	private final int phase;

	public BitmapHolder(LayoutMetrics metrics, AppInfo item) {
		this.metrics = metrics;
		this.item = item;
		this.phase = (int) (Math.random() * 300);
	}

	public boolean hasBitmap() {
		return bitmap != null;
	}

	/** Renders the icon; jiggle makes draw rock it (edit mode). */
	public void build(DockListener drawer, boolean jiggle) {
		this.jiggle = jiggle;
		// Custom items are not loaded here; they fall back to their own icon field.
		if (item.iconBitmap == null && !(item instanceof CustomItemBase)) {
			IconLoader.loadIcon(item);
		}
		Bitmap src = item.iconBitmap != null ? item.iconBitmap : item.icon;
		if (src == null || metrics.iconSize <= 0) {
			return;
		}
		// A source that already fits is shared rather than copied, which is why collect leaves it
		// alone.
		if (src.getWidth() == metrics.iconSize && src.getHeight() == metrics.iconSizeBase) {
			bitmap = src;
		} else {
			bitmap = Bitmap.createScaledBitmap(src, metrics.iconSize, metrics.iconSizeBase, true);
		}
		// The inherited cache, when present, maps the item to its bitmap; release removes that
		// entry.
		if (cache != null) {
			cache.put(item, bitmap);
		}
	}

	public void init(DockListener drawer, boolean jiggle) {
		build(drawer, jiggle);
	}

	@Override
	public void draw(DockListener drawer, Canvas canvas, int x, int y) {
		draw(drawer, canvas, x, y, null, 1f);
	}

	public void draw(DockListener drawer, Canvas canvas, int x, int y, Paint paint, float alpha) {
		if (bitmap == null) {
			build(drawer, jiggle);
			if (bitmap == null) {
				return;
			}
		}
		Paint p = new Paint(paint != null ? paint : AppInfo.defaultPaint);
		// Alpha is clamped to 0..1 first; for example, 0.5 gives 127 and 1.5 gives 255.
		p.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
		canvas.save();
		// The icon also rocks when the item uses this holder as its jiggle holder, even if it was
		// built without jiggle.
		boolean rocking = jiggle || item.jiggleHolder == this;
		if (rocking) {
			// The period is 300 ms and the amplitude ±2 degrees about the icon centre; for
			// example, t = 75 gives sin(π/2)·2 = 2 degrees.
			long t = (SystemClock.uptimeMillis() + phase) % 300;
			float angle = (float) Math.sin(t / 300.0 * 2 * Math.PI) * 2f;
			canvas.rotate(angle, x + metrics.iconSize / 2f, y + metrics.iconSizeBase / 2f);
		}
		canvas.drawBitmap(bitmap, null, new Rect(x, y, x + metrics.iconSize,
				y + metrics.iconSizeBase), p);
		if (drawer != null) {
			// Drawn before restore, so the title and badge turn with the icon.
			item.drawTitle(metrics, drawer.textPaint, canvas, x, y, p.getAlpha());
			if (rocking) {
				item.drawJiggle(drawer, canvas, x, y);
			}
		}
		canvas.restore();
	}

	@Override
	public void release(DockListener drawer) {
		if (cache != null) {
			cache.remove(item);
		}
		bitmap = null;
	}

	@Override
	public void collect(Vector<Bitmap> out) {
		// Only a scaled copy made here is handed out; bitmaps still owned by the item stay with
		// it.
		if (bitmap != null && bitmap != item.iconBitmap && bitmap != item.icon) {
			out.add(bitmap);
		}
		bitmap = null;
	}
}
