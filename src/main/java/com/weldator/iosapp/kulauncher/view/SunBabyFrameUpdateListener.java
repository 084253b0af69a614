package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

/**
 * Moves arcRect and arcOffset on every frame. The animated value is treated as a progress in the
 * same units as the bounds.
 */
final class SunBabyFrameUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {
	final SunBabyLoadingView loadingView;
	final float threshold;

	SunBabyFrameUpdateListener(final SunBabyLoadingView loadingView,
			final float threshold) {
		this.loadingView = loadingView;
		this.threshold = threshold;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animated value is read through toString() and parseFloat, so it can be any boxed
		// number type whose string form parses as a float.
		float progress = Float.parseFloat(animation
				.getAnimatedValue().toString());

		// Below the threshold the bounds narrow; past it they widen again from the saved bounds.
		if (progress < threshold) {
			// Horizontal change is half the progress on each side, so the width shrinks by the
			// full progress. For example, progress 10 moves left and right inward by 5 each and
			// both top and bottom down by 10.
			float deltaX = 0.5F * progress;
			loadingView.arcRect.set(loadingView.savedLeft + deltaX, loadingView.savedTop + progress,
					loadingView.savedRight - deltaX, loadingView.savedBottom + progress);
		} else {
			// The bounds are captured only once per cycle, at the first frame past the threshold,
			// so the widening starts from wherever the narrowing stopped. SunBabyResetFlagListener
			// re-arms this.
			if (loadingView.savedRectPending) {
				loadingView.savedLeft = loadingView.arcRect.left;
				loadingView.savedTop = loadingView.arcRect.top;
				loadingView.savedRight = loadingView.arcRect.right;
				loadingView.savedBottom = loadingView.arcRect.bottom;
				loadingView.savedRectPending = false;
			}

			// Measured from the threshold, as the saved bounds already hold the move down to it, so
			// the widening starts at zero. For example, threshold 20 and progress 30 widens each side
			// by 5 and moves top and bottom down by 10 more.
			float deltaX2 = 0.5F * (progress - threshold);
			loadingView.arcRect.set(loadingView.savedLeft - deltaX2, loadingView.savedTop + (progress - threshold),
					deltaX2 + loadingView.savedRight, loadingView.savedBottom + (progress - threshold));
		}
		loadingView.arcOffset = (progress + loadingView.baseArcOffset);
		loadingView.updateArcAngle();
		loadingView.postInvalidate();
	}
}
