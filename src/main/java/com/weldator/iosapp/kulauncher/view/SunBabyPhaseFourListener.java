/*
 * Ends the dot chain: when the dots show animator ends, it builds and starts the view's dots
 * return animator, reaching the view through the phase three and phase two listeners.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SunBabyPhaseFourListener extends AnimatorListenerAdapter {
	final SunBabyPhaseThreeListener owner;
	
	SunBabyPhaseFourListener(SunBabyPhaseThreeListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.owner.owner.loadingView.createDotsReturnAnimator().start();
	}
}
