/*
 * Listener for the folder-close animation. When the animation ends, it resets the folder page, the
 * folder mode and the dock drag state, then redraws each workspace page. All of this runs only
 * while folderPage is non-null, and folderPage is set to null inside that block, so a second end
 * call does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

final class FolderCloseAnimationListener implements Animation.AnimationListener {
		final Home.DockHost holder;

		FolderCloseAnimationListener(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void onAnimationStart(final Animation animation) {
		}

		@Override
		public final void onAnimationEnd(final Animation animation) {
			if (holder.folderPage != null) {
				holder.folderPage.folderCloseFlag = false;
				holder.folderPage.clearItemScaleAnima();
				holder.folderPage = null;
				holder.home.folderMode = 0;
				final SpringBoardPage page = holder.home.getCurrentPage();
				if (page != null) {
					page.setPauseJiggleForFolder(false);
				}
				holder.clearFolder();
				holder.home.dock.dragging = false;
				holder.home.dock.layout = null;
				holder.home.dock.setVisibility(View.VISIBLE);
				// Workspace pages are read from index 1 up to getPageCount() inclusive, and null
				// pages are skipped.
				for (int i = 1; i <= holder.home.getPageCount(); i++) {
					final View view = holder.home.getWorkspacePage(i);
					if (view != null) {
						view.postInvalidate();
					}
				}
			}
		}

		@Override
		public final void onAnimationRepeat(
				final Animation animation) {
		}
	}
