package com.weldator.recommend.activity.view;

import android.animation.ValueAnimator;

/**
 * Feeds the scale animation's value to the progress bar's pause content.
 */
final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AppleProgressBar progressBar;

	ScaleUpdateListener(AppleProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values. Each value triggers a redraw.
		progressBar.scaleFactor = (Float) animation.getAnimatedValue();
		progressBar.invalidate();
	}
}
