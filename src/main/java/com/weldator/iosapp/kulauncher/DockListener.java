package com.weldator.iosapp.kulauncher;

import android.graphics.Paint;

/**
 * Draws items through their helpers (titles with textPaint) and hears when items leave, so their
 * helper bitmaps are freed. A child made for a background task shares the parent's metrics.
 */
public class DockListener {
	public final DockListener parent;
	public final Paint textPaint;
	public LayoutMetrics metrics;
	/** False while a background task draws into the shared holders. */
	public boolean drawingEnabled = true;

	public DockListener(DockListener parent, Paint textPaint) {
		this.parent = parent;
		this.textPaint = textPaint;
		if (parent != null) {
			// This takes the parent's metrics reference once. A later reassignment in the parent
			// is not seen.
			metrics = parent.metrics;
		}
	}

	public DockListener(LayoutMetrics metrics, Paint textPaint) {
		// The cast selects the parent constructor.
		this((DockListener) null, textPaint);
		this.metrics = metrics;
	}

	public void onIconDetached(AppInfo item) {
		releaseHolders(item);
	}

	public void onIconReplaced(AppInfo item) {
		releaseHolders(item);
	}

	public void onItemRemoved(AppInfo item) {
		releaseHolders(item);
	}

	private void releaseHolders(AppInfo item) {
		if (item == null) {
			return;
		}
		// Only the jiggle and animation holders are freed here. iconHelper is left to
		// AppInfo.recycle.
		if (item.jiggleHolder != null) {
			item.jiggleHolder.release(this);
			item.jiggleHolder = null;
		}
		if (item.animHolder != null) {
			item.animHolder.release(this);
			item.animHolder = null;
		}
	}

	public void release() {
		// This only stops drawing. No holder is released.
		drawingEnabled = false;
	}
}
