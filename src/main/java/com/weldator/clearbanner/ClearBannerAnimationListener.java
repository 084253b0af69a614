/*
 * When the hide animation ends, takes the banner off the window manager and drops its window
 * references.
 */
package com.weldator.clearbanner;

import android.view.animation.Animation;

final class ClearBannerAnimationListener implements Animation.AnimationListener {
	final ClearBannerHideTask owner;

	ClearBannerAnimationListener(ClearBannerHideTask hideTask) {
		owner = hideTask;
	}

	public final void onAnimationEnd(Animation animation) {
		ClearBannerView view = owner.view;
		// Removal errors are ignored, so the cleanup below always runs.
		try {
			view.windowManager.removeView(view);
		} catch (Exception e) {}
		view.windowManager = null;
		view.params = null;
		view.handler = null;
		// Resets the static showing flag once the view is gone.
		ClearBannerView.showing = false;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
