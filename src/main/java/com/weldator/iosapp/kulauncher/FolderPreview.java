/*
 * The icon bitmap is built lazily: draw calls load when no bitmap exists yet. Load paints the
 * translucent rounded background, then has the FolderItem draw its preview on it, rebuilding that
 * preview first when forced or when the folder has none.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A folder's icon: a rounded background with the 3x3 preview of its first page of items.
 */
public class FolderPreview extends BitmapHolder {
	public FolderPreview(LayoutMetrics metrics, AppInfo item) {
		super(metrics, item);
	}

	public void load(DockListener drawer, boolean force) {
		// Both sizes are clamped to at least 1 because createBitmap rejects a zero width or
		// height.
		int w = Math.max(1, metrics.iconSize), h = Math.max(1, metrics.iconSizeBase);
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		p.setColor(0x99D0D0D0);
		// Corner radius is one fifth of the width, so a 60 px icon gets 12 px corners.
		float r = w / 5f;
		c.drawRoundRect(new RectF(0, 0, w, h), r, r, p);
		if (item instanceof FolderItem) {
			FolderItem folder = (FolderItem) item;
			if (folder.icon == null || force) {
				folder.buildPreview(metrics);
			}
			folder.drawPreview(metrics, c, 0, 0, p);
		}
	}

	@Override
	public void draw(DockListener drawer, Canvas canvas, int x, int y) {
		if (bitmap == null) {
			load(drawer, false);
		}
		canvas.drawBitmap(bitmap, x, y, AppInfo.defaultPaint);
		if (drawer != null) {
			item.drawTitle(metrics, drawer.textPaint, canvas, x, y, 255);
		}
	}
}
