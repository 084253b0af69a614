package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

/**
 * Runs arcOffset backwards from baseArcOffset. updateArcRect is called before updateArcAngle on
 * every frame.
 */
final class SunBabyReverseUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {
	final SunBabyLoadingView loadingView;

	SunBabyReverseUpdateListener(SunBabyLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float f = Float.parseFloat(animation.getAnimatedValue()
				.toString());
		// For example, baseArcOffset 40 and animated value 15 gives arcOffset 25.
		this.loadingView.arcOffset = (this.loadingView.baseArcOffset - f);
		this.loadingView.updateArcRect();
		this.loadingView.updateArcAngle();
		this.loadingView.postInvalidate();
	}
}
