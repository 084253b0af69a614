package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;

/**
 * Stands in for a folder that is being replaced by its last item: draws that item and runs the
 * replacement task at the first frame.
 */
public class ReplaceHolder extends IconHolder {
	final AppInfo item;
	private Runnable task;

	public ReplaceHolder(AppInfo item, Runnable task) {
		this.item = item;
		this.task = task;
	}

	@Override
	public void draw(DockListener drawer, Canvas canvas, int x, int y) {
		if (item.jiggleHolder != null) {
			item.jiggleHolder.draw(drawer, canvas, x, y);
		}
		// The task is cleared before it runs, so it runs once even if drawing happens again during
		// or after it.
		if (task != null) {
			Runnable r = task;
			task = null;
			r.run();
		}
	}
}
