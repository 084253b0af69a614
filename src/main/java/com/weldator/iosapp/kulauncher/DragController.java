package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The layer over the home screen that draws the icon being dragged under the finger, and flies
 * it to its drop place (also Home's dropAnimator).
 */
public class DragController extends View {
	/** Told when a flown icon has arrived. */
	public interface DropCallback {
		void onDrop(AppInfo item);
	}

	public AppInfo item;
	public AppInfo dragItem;
	public boolean dropping;
	/** 5: the flight was cut short and its icon is taken by the caller. */
	public int state;
	private boolean dragging;
	private final Point anchor = new Point();
	private int x, y, offsetX, offsetY;
	private int fromX, fromY, toX, toY;
	private FlingScroller flight;
	private DropCallback callback;
	LayoutMetrics metrics;
	DragState paints;

	public DragController(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/** Lifts item whose icon is at (iconX, iconY) under a finger at (touchX, touchY). */
	public void startDrag(AppInfo item, int iconX, int iconY, int touchX, int touchY) {
		this.item = this.dragItem = item;
		offsetX = touchX - iconX;
		// The finger-to-icon offset is kept so the icon does not jump under the finger.
		offsetY = touchY - iconY;
		x = iconX;
		y = iconY;
		anchor.set(touchX, touchY);
		item.setDragging(true);
		startDrag();
	}

	public void startDrag() {
		dragging = true;
		dropping = false;
		// state is 0 while dragging, 1 while flying and 5 when a flight is cut short.
		state = 0;
		invalidate();
	}

	public void endDrag() {
		dragging = false;
		dropping = false;
		if (item != null) {
			item.setDragging(false);
		}
		// With item cleared, later onDraw calls draw nothing.
		item = dragItem = null;
		invalidate();
	}

	public boolean isDragging() {
		return dragging;
	}

	/** The finger moved to (touchX, touchY). */
	public void moveTo(int touchX, int touchY) {
		anchor.set(touchX, touchY);
		x = touchX - offsetX;
		y = touchY - offsetY;
		invalidate();
	}

	/** The finger position; the dragged icon's centre is what the targets test. */
	public Point getAnchor() {
		// Built from the icon position, so this is the icon's centre. Without metrics it is the
		// top left.
		return new Point(x + (metrics == null ? 0 : metrics.iconSize / 2),
				y + (metrics == null ? 0 : metrics.iconSizeBase / 2));
	}

	/** Flies the dragged icon to (tx, ty), then hands it to cb. */
	public void animateDrop(int tx, int ty, DropCallback cb) {
		fromX = x;
		fromY = y;
		toX = tx;
		toY = ty;
		callback = cb;
		dropping = true;
		state = 1;
		flight = new FlingScroller();
		flight.interpolator = new DecelerateInterpolator();
		flight.start(100, 200, 0);
		invalidate();
	}

	public void flyTo(int tx, int ty, DropCallback cb) {
		animateDrop(tx, ty, cb);
	}

	/** Ends a flight early and gives its icon to the caller. */
	public AppInfo takeIcon() {
		AppInfo taken = item;
		// With the callback cleared, onDrop never runs for a taken icon.
		callback = null;
		flight = null;
		endDrag();
		return taken;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn when idle or before metrics is set.
		if (item == null || metrics == null || !(dragging || dropping)) {
			return;
		}
		if (flight != null) {
			boolean running = flight.advance(SystemClock.uptimeMillis());
			// Example: from 100 to 300 at value 0.5 gives 200.
			x = (int) (fromX + (toX - fromX) * flight.value);
			y = (int) (fromY + (toY - fromY) * flight.value);
			// state 5 ends the flight on the next frame and still calls the callback.
			if (!running || state == 5) {
				flight = null;
				DropCallback cb = callback;
				AppInfo done = item;
				// The callback is cleared and the drag ended before the call, so onDrop may start
				// a new drag safely.
				callback = null;
				endDrag();
				if (cb != null) {
					cb.onDrop(done);
				}
				return;
			}
			// Redraws every frame while flying.
			invalidate();
		}
		canvas.save();
		// The lifted icon is drawn 10% larger about its own centre.
		canvas.scale(1.1f, 1.1f, x + metrics.iconSize / 2f, y + metrics.iconSizeBase / 2f);
		item.draw(metrics, paints, canvas, x, y, null, null, 0, false);
		canvas.restore();
	}
}
