/*
 * Listener for hiding search. At the start it raises the shared transitioning flag and hides the
 * title. At the end it removes the search view, clears the flag, and lets the search bar show its
 * searcher again unless the overlay is showing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

final class SearchHideAnimationListener implements Animation.AnimationListener {
		final Home.DockHost holder;

		SearchHideAnimationListener(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void onAnimationStart(final Animation animation) {
			AnimationFlags.transitioning = true;
			holder.home.titleView.hide();
		}

		@Override
		public final void onAnimationEnd(final Animation animation) {
			holder.home.searchView.setVisibility(View.GONE);
			AnimationFlags.transitioning = false;
			if (holder.home.overlay.isShowing() == false) {
				holder.home.searchBar.setCanShowSearcher(true);
			}
		}

		@Override
		public final void onAnimationRepeat(final Animation animation) {

		}
	}
