package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

/**
 * End of the launch zoom: Home is no longer animating a launch.
 */
public final class LaunchAnimationListener implements Animation.AnimationListener {
	final Home home;

	public LaunchAnimationListener(Home home) {
		this.home = home;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		// Cleared before the invalidate, so the redraw already sees that no launch is animating.
		home.launchAnimating = false;
		home.rootView.invalidate();
	}
}
