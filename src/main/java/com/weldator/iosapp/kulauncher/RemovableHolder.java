package com.weldator.iosapp.kulauncher;

/**
 * Jiggle holder of an item that is being removed from its page.
 */
public class RemovableHolder extends BitmapHolder {
	public RemovableHolder(LayoutMetrics metrics, AppInfo item) {
		// Adds no state or drawing of its own; the type alone marks the removal.
		super(metrics, item);
	}
}
