/*
 * Mirrors a fade ValueAnimator's lifecycle into AppleProgressBar's flags: animating is true only
 * between start and end or cancel, and both endings also clear finished. drawProgress reads these
 * flags to clip to the circle and hide the pause bars.
 */
package com.weldator.recommend.activity.view;

import android.animation.Animator;

final class FadeAnimatorListener implements Animator.AnimatorListener
{
	final AppleProgressBar progressBar;
	
	FadeAnimatorListener(AppleProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		progressBar.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		progressBar.animating = false;
		progressBar.finished = false;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		progressBar.animating = false;
		progressBar.finished = false;
	}
}
