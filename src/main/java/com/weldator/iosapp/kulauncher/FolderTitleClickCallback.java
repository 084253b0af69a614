/*
 * Title click handler that shows the home overlay when a folder title is clicked, and leaves an
 * overlay that is already showing as it is.
 */
package com.weldator.iosapp.kulauncher;

final class FolderTitleClickCallback implements
		FolderTitleView.TitleClickListener {

		final Home.DockHost holder;

		FolderTitleClickCallback(final Home.DockHost dockHost) {
			holder = dockHost;
		}

		@Override
		public final void onTitleClick() {
			if (holder.home.overlay.isShowing() == false) {
				holder.home.overlay.show();
			}

		}
	}
