package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

/**
 * Runs the offset backwards from baseOffset. updateReverseShape is called before updateShape on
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
		// For example, baseOffset 40 and animated value 15 gives offset 25.
		this.loadingView.offset = (this.loadingView.baseOffset - f);
		this.loadingView.updateReverseShape();
		this.loadingView.updateShape();
		this.loadingView.postInvalidate();
	}
}
