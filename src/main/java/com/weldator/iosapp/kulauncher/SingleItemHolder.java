package com.weldator.iosapp.kulauncher;

/**
 * Jiggle holder of a folder that holds a single item (it is replaced by that item).
 */
public class SingleItemHolder extends BitmapHolder {
	public SingleItemHolder(LayoutMetrics metrics, AppInfo item) {
		// Adds no state or drawing of its own; the type alone marks this case.
		super(metrics, item);
	}
}
