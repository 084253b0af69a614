/*
 * Runnable wrapper with the same body as ReloadRunnable, calling the home's reload when run.
 */
package com.weldator.iosapp.kulauncher;

final class ReloadRunnableAlt implements Runnable {
		final Home.DockHost holder;

		ReloadRunnableAlt(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void run() {
			holder.home.reload();
		}
	}
