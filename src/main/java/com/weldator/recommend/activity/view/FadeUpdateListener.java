package com.weldator.recommend.activity.view;

import android.animation.ValueAnimator;

/**
 * Feeds the fade animation's value to the radius of the progress bar's finish clip.
 */
final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AppleProgressBar progressBar;

	FadeUpdateListener(AppleProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, or the cast fails. invalidate redraws with the
		// new radius.
		progressBar.radiusFactor = (Float) animation.getAnimatedValue();
		progressBar.invalidate();
	}
}
