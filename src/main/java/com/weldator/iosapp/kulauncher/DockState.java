package com.weldator.iosapp.kulauncher;

/**
 * The dock's view of the edit state, kept by the DockHost.
 */
public class DockState {
	final Home.DockHost host;

	public DockState(Home.DockHost host) {
		this.host = host;
	}

	public boolean isEditing() {
		return host.isEditMode();
	}

	public boolean canEnterEditMode() {
		// Edit mode needs: not already editing, no global lock, and loadStatus 0.
		return !host.isEditMode() && !Home.editLocked && host.home.loadStatus == 0;
	}
}
