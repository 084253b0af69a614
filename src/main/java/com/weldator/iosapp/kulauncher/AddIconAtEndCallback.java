/*
 * Drop callback that writes the dropped icon into a page slot, then clears the home's pendingIndex
 * and runs the optional follow-up if one was given.
 */
package com.weldator.iosapp.kulauncher;

final class AddIconAtEndCallback implements DragController.DropCallback {
	final Home.DockHost holder;
	final SpringBoardPage page;
	final Runnable runnable;

	AddIconAtEndCallback(final Home.DockHost holder,
			final SpringBoardPage page, final Runnable runnable) {
		this.holder = holder;
		this.page = page;
		this.runnable = runnable;
	}

	@Override
	public final void onDrop(final AppInfo icon) {
		int index = page.getIndexNull();
		// On -1 the icon goes at getCount(), one past the last slot, so a page holding 7 icons
		// places it at index 7.
		if (index == -1) {
			index = page.getCount();
		}
		page.setNonFolderIcon(index, icon);
		holder.home.pendingIndex = -1;
		if (runnable != null) {
			runnable.run();
		}
	}
}
