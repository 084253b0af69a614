/*
 * Drop callback that appends the dropped icon to a page as a non-folder icon and then has the dock
 * host refresh its dock.
 */
package com.weldator.iosapp.kulauncher;

final class AddIconCallback implements DragController.DropCallback {
	final Home.DockHost holder;
	final SpringBoardPage page;

	AddIconCallback(final Home.DockHost holder, final SpringBoardPage page) {
		this.holder = holder;
		this.page = page;
	}

	@Override
	public final void onDrop(final AppInfo icon) {
		page.addNonFolderIcon(icon);
		holder.updateDock();
	}
}
