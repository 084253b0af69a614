/*
 * Listener for the folder toggle animation. At the start it scrolls the workspace to the pending
 * folder's page, prepares the folder, sets the folder-animating flag and shows the title with its
 * click listener. At the end it clears the folder page's open flag, sets folder mode 3, restarts
 * jiggling while the overlay shows and clears both flags.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class FolderToggleAnimationListener implements Animation.AnimationListener {
		final Home.DockHost holder;
		final boolean opening;
		final FolderItem folder;

		FolderToggleAnimationListener(final Home.DockHost holder, final boolean opening,
				final FolderItem folder) {
			this.holder = holder;
			this.opening = opening;
			this.folder = folder;
		}

		@Override
		public final void onAnimationStart(final Animation animation) {
			// Each page is pageWidth wide, so a previewCount of 2 with a pageWidth of 720 scrolls
			// to x = 3 * 720 = 2160.
			final int toX = (holder.home.pendingFolder.previewCount + 1) * holder.home.layout.pageWidth;
			holder.home.workspace.scrollTo(toX, 0);
			Home.prepareFolder(holder.home);
			AnimationFlags.folderAnimating = true;
			AnimationFlags.transitioning = false;
			holder.openFolder = holder.home.getOpenFolder();
			holder.home.titleView.show(holder.home.overlay.isShowing(), folder);
			holder.home.titleView
					.setTitleClickListener(holder.titleClickListener);
		}

		@Override
		public final void onAnimationEnd(final Animation animation) {
			holder.folderPage.folderOpenFlag = false;
			holder.home.folderMode = 3;
			if (holder.home.overlay.isShowing()) {
				for (int i = 0; i < holder.home.pageContainer.getChildCount(); i++) {
					((SpringBoardPage) holder.home.pageContainer.getChildAt(i))
							.jiggle();
				}
			}
			holder.folderPage.setPauseJiggleForFolder(false);
			AnimationFlags.folderAnimating = false;
			AnimationFlags.transitioning = false;
			if (opening) {
				holder.home.dock.folderActive = false;
				holder.home.dock.layout = null;
			}
		}

		@Override
		public final void onAnimationRepeat(final Animation animation) {
		}
	}
