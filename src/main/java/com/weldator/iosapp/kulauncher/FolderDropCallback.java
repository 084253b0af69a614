package com.weldator.iosapp.kulauncher;

/**
 * Puts the folder back at its slot, adds the dropped item and scrolls to that slot.
 */
final class FolderDropCallback implements DragController.DropCallback {
		final Home.DockHost holder;
		final SpringBoardPage page;
		final int currentIndex;
		final FolderItem icon;
		final FolderAnimator boxHolder;

		FolderDropCallback(final Home.DockHost holder,
				final SpringBoardPage page,
				final int index, final FolderItem folder,
				final FolderAnimator animator) {
			this.holder = holder;
			this.page = page;
			this.currentIndex = index;
			this.icon = folder;
			this.boxHolder = animator;
		}

		@Override
		public final void onDrop(final AppInfo item) {
			page.setNonFolderIcon(currentIndex, icon);
			// The animator target is cleared before the cache is bound.
			boxHolder.setTarget(null);
			boxHolder.bindCache(holder.home.iconCache);
			icon.putItem(item);
			icon.takeOverflow(holder.home.layout);

			holder.home.pager.moveTo(currentIndex, false);
		}
	}
