package com.weldator.iosapp.kulauncher;

/**
 * A long press on a dock icon: enters edit mode and starts dragging that icon.
 */
final class ReorderRunnable implements Runnable {
	final DockBar dock;

	ReorderRunnable(DockBar dock) {
		this.dock = dock;
	}

	public final void run() {
		int index = dock.selectedIndex;
		// A negative index means no icon is selected, so the long press then does nothing.
		if (index >= 0 && dock.dockState.canEnterEditMode()) {
			dock.dockHost.enterEditMode();
			dock.startDragFromIndex(index);
		}
	}
}
