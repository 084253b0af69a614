package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Second link of the phase chain. When the previous animator ends, it starts the view's next
 * animator and hangs phase three on it.
 */
final class SunBabyPhaseTwoListener extends AnimatorListenerAdapter {
	final SunBabyLoadingView loadingView;

	SunBabyPhaseTwoListener(SunBabyLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		ValueAnimator slideAnimator = this.loadingView.createDotsSlideAnimator();
		slideAnimator.start();
		// The listener is attached after start(). This is fine here because onAnimationEnd fires
		// later, and each call builds a new animator, so each holds one listener.
		slideAnimator.addListener(new SunBabyPhaseThreeListener(this));
	}
}
