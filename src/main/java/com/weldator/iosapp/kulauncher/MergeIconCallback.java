/*
 * Drop callback that adds the item to a folder and rebinds its cache, without the animation or
 * dock reset. With a pending index set, it pushes icons on the current page up to the last slot
 * and drops that slot.
 */
package com.weldator.iosapp.kulauncher;

final class MergeIconCallback implements DragController.DropCallback {
		final Home.DockHost holder;
		final FolderItem icon;

		MergeIconCallback(final Home.DockHost holder, final FolderItem folder) {
			this.holder = holder;
			this.icon = folder;
		}

		@Override
		public final void onDrop(final AppInfo item) {
			icon.putItem(item);
			icon.takeOverflow(holder.home.layout);

			icon.iconHelper.bindCache(holder.home.iconCache);

			if (holder.home.pendingIndex >= 0) {
				final SpringBoardPage page = holder.home.getCurrentPage();
				page.pushIcons(holder.home.pendingIndex, page.getCount() - 1, true);
				page.removeIcon(page.getCount() - 1);
				holder.home.pendingIndex = -1;
			}
		}
	}
