package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

/**
 * Hover and merge animation of a folder (or of an icon about to become one): the icon grows
 * while another icon hovers over it and shrinks back; the end callbacks run when it settles.
 */
public class FolderAnimator extends IconHolder {
	private static final int DURATION = 200;
	final AppInfo item;
	final BitmapHolder holder;
	private final FlingScroller scroller = new FlingScroller();
	private Runnable onEnd;
	private Object target;
	private boolean growing = true;

	public FolderAnimator(AppInfo item, BitmapHolder holder) {
		this.item = item;
		this.holder = holder;
		// Started here so that a new animator already grows on its first draw.
		scroller.start(100, DURATION, 0);
	}

	public void setOnEnd(Runnable r) {
		onEnd = r;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	/** Starts growing; pageCount and the flag are the folder's preview state. */
	public void start(int pageCount, boolean grow, Runnable end) {
		growing = grow;
		onEnd = end;
		scroller.start(100, DURATION, 0);
	}

	/** Shrinks back (the preview moves by change pages) and runs end when done. */
	public void animateTo(int change, boolean shrink, Runnable end) {
		growing = !shrink;
		onEnd = end;
		scroller.start(100, DURATION, 0);
	}

	/**
	 * This advances the scroller, so asking also moves the animation. It stays true until the next
	 * start.
	 */
	public boolean isReady() {
		return !scroller.advance(android.os.SystemClock.uptimeMillis());
	}

	@Override
	public void draw(DockListener drawer, Canvas canvas, int x, int y) {
		boolean running = scroller.advance(android.os.SystemClock.uptimeMillis());
		// Shrinking runs the value backwards: 0.25 into the run gives f 0.75.
		float f = growing ? scroller.value : 1f - scroller.value;
		// The scale runs from 1 to 1.2 around the icon's centre, so at f 1 the icon is 20% larger.
		float s = 1f + 0.2f * f;
		LayoutMetrics m = holder.metrics;
		// save and restore keep the scale from reaching later draws on this canvas.
		canvas.save();
		canvas.scale(s, s, x + m.iconSize / 2f, y + m.iconSizeBase / 2f);
		holder.draw(drawer, canvas, x, y);
		canvas.restore();
		// onEnd is cleared before it runs, so it runs once. A callback that installs a new onEnd
		// keeps it.
		if (!running && onEnd != null) {
			Runnable r = onEnd;
			onEnd = null;
			r.run();
		}
	}

	@Override
	public void release(DockListener drawer) {
		holder.release(drawer);
	}

	@Override
	public void collect(Vector<Bitmap> out) {
		holder.collect(out);
	}
}
