/*
 * Drop callback that adds the item to a folder, lets the folder take its overflow, rebinds the
 * helper's cache and animates the folder to its new layout. With a pending index set, it pushes
 * icons up to the last slot, removes that slot and resets the dock drag.
 */
package com.weldator.iosapp.kulauncher;

final class MergeIconAndFlushCallback implements
		DragController.DropCallback {
		final Home.DockHost holder;
		final FolderItem icon;
		final SpringBoardPage page;

		MergeIconAndFlushCallback(final Home.DockHost holder,
				final FolderItem folder, final SpringBoardPage page) {
			this.holder = holder;
			this.icon = folder;
			this.page = page;
		}

		@Override
		public final void onDrop(final AppInfo item) {
			icon.putItem(item);
			icon.takeOverflow(holder.home.layout);

			icon.iconHelper.bindCache(holder.home.iconCache);

			final int change = icon.relayout(holder.home.layout);
			((FolderAnimator) icon.iconHelper).animateTo(change, true, null);

			if (holder.home.pendingIndex >= 0) {
				page.pushIcons(holder.home.pendingIndex, page.getCount() - 1, true);
				page.removeIcon(page.getCount() - 1);
				holder.home.pendingIndex = -1;

				holder.home.dock.resetDrag();
			}
		}
	}
