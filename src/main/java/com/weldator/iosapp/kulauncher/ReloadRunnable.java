/*
 * Runnable wrapper that asks the home to reload when it is run.
 */
package com.weldator.iosapp.kulauncher;

final class ReloadRunnable implements Runnable {
		final Home.DockHost holder;

		ReloadRunnable(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void run() {
			holder.home.reload();
		}
	}
