/*
 * Listener for the folder-open animation. At the start it captures the open folder, raises the
 * shared transitioning flag, leaves only the folder visible among the container's pages and hides
 * the title. At the end it shows every page again, hides the search view, detaches the folder's
 * owner and clears the flag.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

final class FolderOpenAnimationListener implements Animation.AnimationListener {
		final Home.DockHost holder;

		FolderOpenAnimationListener(final Home.DockHost dockHost) {
			holder = dockHost;
		}

		@Override
		public final void onAnimationStart(final Animation animation) {
			holder.openFolder = holder.home.getOpenFolder();
			AnimationFlags.transitioning = true;
			if (holder.openFolder != null) {
				// Every child is hidden first, so the setVisibility call on the folder that
				// follows leaves only the folder showing.
				for (int i = 0; i < holder.home.pageContainer.getChildCount(); i++) {
					holder.home.pageContainer.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				holder.openFolder.setVisibility(View.VISIBLE);
				holder.openFolder.setFolderOpen(true, 400);
				holder.openFolder.invalidate();
			}
			holder.home.titleView.hide();
		}

		@Override
		public final void onAnimationEnd(final Animation animation) {
			for (int i = 0; i < holder.home.pageContainer.getChildCount(); i++) {
				holder.home.pageContainer.getChildAt(i).setVisibility(View.VISIBLE);
			}
			holder.home.searchView.setVisibility(View.GONE);
			if (holder.openFolder != null) {
				holder.openFolder.folderOwner = null;
			}
			holder.home.workspace.invalidate();
			AnimationFlags.transitioning = false;
			if (holder.home.overlay.isShowing() == false) {
				holder.home.searchBar.setCanShowSearcher(true);
			}
		}

		@Override
		public final void onAnimationRepeat(final Animation animation) {
		}
	}
