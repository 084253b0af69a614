package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

/**
 * Runs arcOffset backwards from baseArcOffset. updateArcRect is called before updateArcAngle on
 * every frame.
 */
final class SunBabyReverseUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {
	final SunBabyLoadingView loadingView;

	SunBabyReverseUpdateListener(SunBabyLoadingView paramSunLoadingView) {
		this.loadingView = paramSunLoadingView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		float f = Float.parseFloat(paramValueAnimator.getAnimatedValue()
				.toString());
		// For example, baseArcOffset 40 and animated value 15 gives arcOffset 25.
		this.loadingView.arcOffset = (this.loadingView.baseArcOffset - f);
		this.loadingView.updateArcRect();
		this.loadingView.updateArcAngle();
		this.loadingView.postInvalidate();
	}
}
