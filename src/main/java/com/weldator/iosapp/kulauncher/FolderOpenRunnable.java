package com.weldator.iosapp.kulauncher;

/**
 * Opens the dock folder held down (DockBar's hold timer).
 */
final class FolderOpenRunnable implements Runnable {
	final DockBar dock;

	FolderOpenRunnable(DockBar dock) {
		this.dock = dock;
	}

	public final void run() {
		// -1 means no dock icon is held. It is cleared before opening, so the folder opens once
		// per hold.
		int index = dock.selectedIndex;
		if (index >= 0) {
			dock.selectedIndex = -1;
			dock.dockHost.openFolder(index, true);
		}
	}
}
