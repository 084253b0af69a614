/*
 * Drop callback for an item dropped onto a folder. With no page, it adds the item to a dock
 * folder, stores it and ends the drag. Otherwise it writes the folder back into its page slot,
 * resets the animator's target and cache, adds the item and moves the pager to that slot.
 */
package com.weldator.iosapp.kulauncher;

final class FolderDropCallback implements DragController.DropCallback {
		final Home.DockHost holder;
		final SpringBoardPage page;
		/**
		 * Page slot that the folder is written to and that the pager moves to; it is -1 in the
		 * dock form, where it is never read.
		 */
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

		/** A dock folder (DockBar): it keeps its dock slot. */
		FolderDropCallback(final Home.DockHost holder, final FolderItem folder) {
			this(holder, null, -1, folder, (FolderAnimator) folder.iconHelper);
		}

		@Override
		public final void onDrop(final AppInfo item) {
			if (page == null) {
				// The item joins the dock folder, whose preview is drawn anew; both are stored.
				icon.putItem(item);
				icon.buildPreview(holder.home.metrics);
				icon.attach(holder.home.metrics, holder.home.dockListener);
				holder.home.launcherModel.saveFolder(icon);
				holder.endDrag(true, null);
				return;
			}
			page.setNonFolderIcon(currentIndex, icon);
			boxHolder.setTarget(null);
			boxHolder.bindCache(holder.home.iconCache);
			icon.putItem(item);
			icon.takeOverflow(holder.home.layout);

			holder.home.pager.moveTo(currentIndex, false);
		}
	}
