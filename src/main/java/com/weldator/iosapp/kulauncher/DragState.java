package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import java.lang.ref.SoftReference;

/**
 * Paint resources shared by the pages and the dock: icon and title paints, the selection tint
 * and the folder background.
 */
public class DragState {
	/**
	 * Public so callers outside the class can reach preferences and resources through it.
	 */
	public final Context context;
	private final LayoutMetrics metrics;
	private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * SRC_ATOP with half-transparent black darkens only the icon's own pixels. Its transparent
	 * corners stay clear.
	 */
	private final ColorFilter selectedFilter = new PorterDuffColorFilter(0x80000000,
			PorterDuff.Mode.SRC_ATOP);
	private Bitmap folderBackground;
	public SoftReference<Bitmap> clearButtonCache;
	public Interpolator fadeInterpolator;
	public int[] restorePositions;

	public DragState(Context context, LayoutMetrics metrics) {
		this.context = context;
		this.metrics = metrics;
	}

	/** The folder icon background: a translucent rounded square of the icon size. */
	public Bitmap getBitmap() {
		// Built once per DragState and then kept. After a grid change Home makes a new DragState
		// rather than resizing this bitmap.
		if (folderBackground == null) {
			// At least 1 px each way, because Bitmap.createBitmap rejects a zero width or height.
			int w = Math.max(1, metrics.iconSize), h = Math.max(1, metrics.iconSizeBase);
			folderBackground = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0x99D0D0D0);
			// The corner radius is a fifth of the width: a 60 px icon gets 12 px corners.
			float r = w / 5f;
			new Canvas(folderBackground).drawRoundRect(new RectF(0, 0, w, h), r, r, p);
		}
		return folderBackground;
	}

	public Paint getIconPaint() {
		return iconPaint;
	}

	public ColorFilter getSelectedFilter() {
		return selectedFilter;
	}

	/**
	 * Returns the same filter as getSelectedFilter.
	 */
	public ColorFilter getSelectionFilter() {
		return selectedFilter;
	}

	/** Title paint: colour and shadow from the preferences conf_title_color / conf_title_shadow. */
	public Paint newTextPaint() {
		// A new Paint on each call, so a changed title colour or shadow shows on the next call
		// (resetLayout, ReloadTask).
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Prefs.getInt(context, "conf_title_color", Color.WHITE));
		p.setTextSize(metrics.scaleFloatToPx(11f));
		if (Prefs.getBoolean(context, "conf_title_shadow", false)) {
			p.setShadowLayer(2f, 0f, 1f, 0x99000000);
		}
		return p;
	}
}
