/*
 * Completion step that turns the icon at a slot on the current page into a folder: it clears busy,
 * creates a folder from the dragged item and the icon, adds the icon, and writes the folder into
 * the icon's slot.
 */
package com.weldator.iosapp.kulauncher;

final class CreateIconRunnable implements Runnable {
		final IconActionRunnable owner;
		final AppInfo icon;

		CreateIconRunnable(final IconActionRunnable owner, final AppInfo icon) {
			this.owner = owner;
			this.icon = icon;
		}

		@Override
		public final void run() {
			owner.holder.busy = false;
			final int index = owner.holder.home.getCurrentIndex();
			final SpringBoardPage page = owner.holder.home
					.getWorkspacePage(index);
			// The slot is read before the page is changed, so the folder takes the icon's former
			// position.
			final int i = page.indexOf(icon);
			final FolderItem folder = owner.holder.home.model.createFolder(Home
					.resolveItem(owner.holder.home,
							owner.holder.home.dragController.dragItem, icon));
			folder.isOpen = true;
			folder.putItem(icon);
			folder.takeOverflow(owner.holder.home.layout);
			folder.iconHelper = new BitmapHolder(owner.holder.home.layout,
					folder);

			page.setNonFolderIcon(i, folder);

			owner.holder.home.pager.moveTo(i, false);
		}
	}
