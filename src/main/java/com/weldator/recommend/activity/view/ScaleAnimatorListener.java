/*
 * Sets the progress bar's scaled flag when a scale animation starts and redraws the bar on end or
 * cancel, so the last state is painted even without a further update.
 */
package com.weldator.recommend.activity.view;

import android.animation.Animator;

/**
 * Marks the progress bar's pause content as scaled once a scale animation starts.
 */
final class ScaleAnimatorListener implements Animator.AnimatorListener
{
	final AppleProgressBar progressBar;

	ScaleAnimatorListener(AppleProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		progressBar.scaled = true;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		progressBar.invalidate();
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		progressBar.invalidate();
	}
}
