package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Chains two animators: when the one it listens to ends, it starts the view's next animator and
 * arranges for the held animator to restart after that one ends.
 */
final class SunBabyLoopStartListener extends AnimatorListenerAdapter {
	final SunBabyLoadingView loadingView;
	final ValueAnimator animator;

	SunBabyLoopStartListener(final SunBabyLoadingView loadingView,
			ValueAnimator animator) {
		this.loadingView = loadingView;
		this.animator = animator;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		ValueAnimator restoreAnimator = this.loadingView.createArcRestoreAnimator();
		// The listener is added after start(), so it only affects this run's end. Each call builds
		// a new animator, so each holds one listener.
		restoreAnimator.start();
		restoreAnimator.addListener(new SunBabyLoopRestartListener(this));
	}
}
