package com.weldator.iosapp.kulauncher;

/**
 * Keeps custom items (LauncherModel): they save their state through it.
 */
public interface ItemOwner {
	/**
	 * LauncherModel writes only the intent, and only for items that already have a row.
	 */
	void save(CustomItemBase item);
}
