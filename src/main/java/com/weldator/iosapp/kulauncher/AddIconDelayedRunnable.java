/*
 * IconActionRunnable sets this as a FolderAnimator end action; when run, it posts the stored
 * action to the home pager with 500 and a one-element argument array holding the icon.
 */
package com.weldator.iosapp.kulauncher;

final class AddIconDelayedRunnable implements Runnable {
		final IconActionRunnable owner;
		final int action;
		final AppInfo icon;

		AddIconDelayedRunnable(final IconActionRunnable owner, final int action,
				final AppInfo icon) {
			this.owner = owner;
			this.action = action;
			this.icon = icon;
		}

		@Override
		public final void run() {
			owner.holder.home.pager.postAction(action,
					500,
					new Object[] { icon });
		}
	}
