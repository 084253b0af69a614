/*
 * Runnable wrapper that calls the dock host's refreshFolder when posted, and does nothing else.
 */
package com.weldator.iosapp.kulauncher;

final class RefreshFolderRunnable implements Runnable {
		final Home.DockHost holder;

		RefreshFolderRunnable(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void run() {
			holder.refreshFolder();
		}
	}
