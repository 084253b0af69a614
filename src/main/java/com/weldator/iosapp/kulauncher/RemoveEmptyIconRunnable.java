/*
 * Dock cleanup: a pending folder that is empty and closed is removed from the dock and deleted
 * from the model. The dock drag is then reset, the folder marked closed and the dock redrawn.
 */
package com.weldator.iosapp.kulauncher;

final class RemoveEmptyIconRunnable implements Runnable {
		final Home.DockHost holder;

		RemoveEmptyIconRunnable(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void run() {
			if ((holder.home.pendingFolder != null) && (holder.home.pendingFolder.size() == 0)
					&& (holder.home.pendingFolder.isOpen == false)) {
				holder.home.dock.removeFromDock(holder.home.pendingFolder);
				holder.home.model.deleteFolder(holder.home.pendingFolder);
			}
			holder.home.dock.resetDrag();
			if (holder.home.pendingFolder != null) {
				holder.home.pendingFolder.isOpen = false;
			}
			holder.home.dock.invalidate();
		}
	}
