/*
 * Runnable wrapper that clears the dock host's pending state through clearPending.
 */
package com.weldator.iosapp.kulauncher;

final class RefreshRunnable implements Runnable {
		final Home.DockHost holder;

		RefreshRunnable(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void run() {
			holder.clearPending();
		}
	}
