package com.weldator.iosapp.kulauncher;

/**
 * A dragged icon flown back to its dock slot: it takes the slot again and the drag ends.
 */
final class ReturnIconCallback implements DragController.DropCallback {
	final DockBar dock;
	final int slot;

	ReturnIconCallback(DockBar dock, int slot) {
		this.dock = dock;
		this.slot = slot;
	}

	public final void onDrop(AppInfo item) {
		// An out-of-range slot leaves the icons unchanged, but the drag still ends.
		if (slot >= 0 && slot < dock.icons.size()) {
			dock.icons.set(slot, item);
		}
		dock.emptySlot = -1;
		dock.dockHost.endDrag(true, null);
		dock.invalidateBottomArea();
	}
}
