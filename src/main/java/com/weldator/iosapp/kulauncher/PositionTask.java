package com.weldator.iosapp.kulauncher;

import java.util.List;

/**
 * Writes the places of items (in order from a first cell) on the model's worker.
 */
final class PositionTask implements Runnable {
	final LauncherModel model;
	final List<AppInfo> items;
	final long container;
	final int screen;
	final int first;

	PositionTask(LauncherModel model, List<AppInfo> items, long container, int screen) {
		this(model, items, container, screen, 0);
	}

	PositionTask(LauncherModel model, List<AppInfo> items, long container, int screen, int first) {
		this.model = model;
		this.items = items;
		this.container = container;
		this.screen = screen;
		this.first = first;
	}

	/**
	 * Runs on the model's single worker; callers pass copies, so the list isn't changed while it
	 * is written.
	 */
	public final void run() {
		model.writePositions(items, container, screen, first);
	}
}
