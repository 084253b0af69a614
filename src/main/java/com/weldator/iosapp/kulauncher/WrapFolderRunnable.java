/*
 * Replaces a folder's BitmapHolder helper with a FolderAnimator and animates it to the value
 * returned by relayout. A folder whose helper is null or of another type is left unchanged.
 */
package com.weldator.iosapp.kulauncher;

final class WrapFolderRunnable implements Runnable {
	final Home.DockHost holder;
	final FolderItem icon;

	WrapFolderRunnable(final Home.DockHost holder,
			final FolderItem folder) {
		this.holder = holder;
		this.icon = folder;
	}

	@Override
	public final void run() {
		if (icon.iconHelper != null
				&& (icon.iconHelper instanceof BitmapHolder)) {
			final BitmapHolder bitmapHolder = (BitmapHolder) icon.iconHelper;
			final FolderAnimator animator = new FolderAnimator(
					icon, bitmapHolder);
			icon.iconHelper = animator;
			animator.animateTo(
					icon.relayout(holder.home.layout), true, null);
		}
	}
}
