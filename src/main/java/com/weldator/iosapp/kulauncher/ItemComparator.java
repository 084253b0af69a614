/*
 * Sorts AppInfo items in ascending rank order; compare reads only each item's rank.
 */
package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

/**
 * Orders a folder's items by rank.
 */
final class ItemComparator implements Comparator<AppInfo> {
	final FolderItem folder;

	ItemComparator(FolderItem folder) {
		this.folder = folder;
	}

	public final int compare(AppInfo a, AppInfo b) {
		// Ranks 2 and 5 give -1, equal ranks give 0.
		return a.rank < b.rank ? -1 : (a.rank == b.rank ? 0 : 1);
	}
}
