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

	SunBabyLoopStartListener(final SunBabyLoadingView paramSunLoadingView,
			ValueAnimator paramValueAnimator) {
		this.loadingView = paramSunLoadingView;
		this.animator = paramValueAnimator;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		ValueAnimator localValueAnimator = this.loadingView.createArcRestoreAnimator();
		// The listener is added after start(), so it only affects this run's end. Each call builds
		// a new animator, so each holds one listener.
		localValueAnimator.start();
		localValueAnimator.addListener(new SunBabyLoopRestartListener(this));
	}
}
