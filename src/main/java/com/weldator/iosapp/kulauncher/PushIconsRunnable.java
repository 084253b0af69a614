/*
 * Cleanup that runs while holding the home's lock. It removes and deletes an empty pending folder,
 * closes up a pending index, and marks the pending folder as closed.
 */
package com.weldator.iosapp.kulauncher;

final class PushIconsRunnable implements Runnable {
	final Home.DockHost holder;
	final SpringBoardPage page;

	PushIconsRunnable(final Home.DockHost dockHost, final SpringBoardPage page) {
		this.holder = dockHost;
		this.page = page;
	}

	@Override
	public final void run() {
		synchronized (holder.home) {
			final int i = page.indexOf(holder.home.pendingFolder);
			final int j = page.getCount() - 1;
			if ((holder.home.pendingFolder != null) && (holder.home.pendingFolder.size() == 0)) {
				if (i >= 0) {
					page.pushIcons(i, j, true);
				}
				if (page
						.indexOf(holder.home.pendingFolder) >= 0) {
					page.removeIcon(holder.home.pendingFolder);
				}
				page.removeNull();

				holder.home.model.deleteFolder(holder.home.pendingFolder);
			}
			// An index equal to j is already the last slot, so nothing is pushed; for example, a
			// count of 8 gives j = 7, and only indices 0 to 6 push.
			if ((holder.home.pendingIndex >= 0)
					&& (holder.home.pendingIndex < j)) {
				page.pushIcons(holder.home.pendingIndex, j, true);
				page.removeNull();
				holder.home.pendingIndex = -1;
			}
			if (holder.home.pendingFolder != null) {
				holder.home.pendingFolder.isOpen = false;
			}
		}
	}
}
