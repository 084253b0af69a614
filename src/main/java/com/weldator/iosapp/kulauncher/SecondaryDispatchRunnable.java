/*
 * IconActionRunnable sets this as the action for modes 4 and 5; it dispatches that mode on the
 * dock host with 300 and no arguments.
 */
package com.weldator.iosapp.kulauncher;

final class SecondaryDispatchRunnable implements Runnable {
		final IconActionRunnable owner;
		final int action;

		SecondaryDispatchRunnable(final IconActionRunnable owner, final int action) {
			this.owner = owner;
			this.action = action;
		}

		@Override
		public final void run() {
			owner.holder.dispatch(action,
					300, new Object[0]);
		}
	}
