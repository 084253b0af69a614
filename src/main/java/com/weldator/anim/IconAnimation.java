package com.weldator.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;

import com.weldator.iosapp.kulauncher.AppInfo;

/**
 * A short animation of one icon drawn over its page; the page keeps redrawing while it runs.
 */
public abstract class IconAnimation {
	final AppInfo item;
	final Rect bounds;
	final long duration;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * -1 means not started. isRunning() is then false and draw() draws nothing.
	 */
	long startTime = -1;

	IconAnimation(AppInfo item, Rect bounds, long duration) {
		this.item = item;
		// This copy keeps later changes to the caller's rect from moving the animation.
		this.bounds = new Rect(bounds);
		this.duration = duration;
	}

	public void start() {
		startTime = SystemClock.uptimeMillis();
	}

	public boolean isRunning() {
		return startTime >= 0 && SystemClock.uptimeMillis() - startTime < duration;
	}

	public void draw(Canvas canvas) {
		Bitmap b = item.iconBitmap;
		if (b == null || startTime < 0) return;
		// Progress is clamped at 1, so a frame drawn after the end shows the final state.
		float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
		// A fresh rect for each frame lets frame() offset or scale from the resting bounds.
		RectF dst = new RectF(bounds);
		paint.setAlpha(frame(t, dst));
		// A null source rect draws the whole bitmap scaled into dst.
		canvas.drawBitmap(b, null, dst, paint);
	}

	/** Moves or scales dst for progress t (0..1) and returns the alpha to draw with. */
	abstract int frame(float t, RectF dst);
}
