/*
 * Task that revalidates the dock host's clock view against its clock data, and does nothing while
 * either of them is still null.
 */
package com.weldator.iosapp.kulauncher;

final class ClockValidateRunnable implements Runnable {
		final Home.DockHost holder;

		ClockValidateRunnable(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void run() {
			if (holder.clockView != null && holder.clockData != null) {
				holder.clockView.validateForClock(holder.clockData);
			}
		}
	}
