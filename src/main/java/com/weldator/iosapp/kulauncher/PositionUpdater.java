package com.weldator.iosapp.kulauncher;

/**
 * Stores an item's new position (page * LayoutMetrics.iconsPerPage + cell).
 */
public interface PositionUpdater {
	/**
	 * position is page * iconsPerPage + cell; with 20 per page, page 1 cell 3 is 23.
	 */
	void update(AppInfo item, int position);
}
