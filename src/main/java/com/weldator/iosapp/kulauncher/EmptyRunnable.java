/*
 * No-op end action that IconActionRunnable gives a folder's new animator when a folder drag
 * starts.
 */
package com.weldator.iosapp.kulauncher;

final class EmptyRunnable implements Runnable {
		final IconActionRunnable owner;

		EmptyRunnable(final IconActionRunnable owner) {
			this.owner = owner;
		}

		@Override
		public final void run() {
		}
	}
