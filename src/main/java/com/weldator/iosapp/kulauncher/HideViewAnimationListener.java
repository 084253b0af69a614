/*
 * Animation listener that acts only when the animation ends, removing the home hint view from
 * layout with View.GONE; start and repeat are ignored.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements
			Animation.AnimationListener {
		final Home.DockHost holder;

		HideViewAnimationListener(final Home.DockHost holder) {
			this.holder = holder;
		}

		@Override
		public final void onAnimationStart(final Animation animation) {
		}

		@Override
		public final void onAnimationEnd(final Animation animation) {
			holder.home.hintView.setVisibility(View.GONE);
		}

		@Override
		public final void onAnimationRepeat(final Animation animation) {
		}
	}
