/*
 * When the dots slide animator from SunBabyPhaseTwoListener ends, builds the view's dots show
 * animator and starts it with a SunBabyPhaseFourListener, which then runs the return step.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class SunBabyPhaseThreeListener extends AnimatorListenerAdapter {
	final SunBabyPhaseTwoListener owner;

	SunBabyPhaseThreeListener(SunBabyPhaseTwoListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		ValueAnimator showAnimator = this.owner.loadingView.createDotsShowAnimator();
		showAnimator.addListener(new SunBabyPhaseFourListener(this));
		showAnimator.start();
	}
}
