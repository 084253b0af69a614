/*
 * IconActionRunnable sets this as the action for modes 1 and 2; it dispatches that mode on the
 * dock host with 300 and no arguments.
 */
package com.weldator.iosapp.kulauncher;

final class DispatchPageRunnable implements Runnable {
	final IconActionRunnable owner;
	final int action;

	DispatchPageRunnable(final IconActionRunnable owner, final int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void run() {
		owner.holder.dispatch(action, 300, new Object[0]);
	}
}
