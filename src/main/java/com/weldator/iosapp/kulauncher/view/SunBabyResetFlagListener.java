/*
 * Sets savedRectPending when the animator it listens to ends, so SunBabyFrameUpdateListener
 * recaptures arcRect as its saved bounds on its next frame past the threshold.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SunBabyResetFlagListener extends AnimatorListenerAdapter {
	final SunBabyLoadingView loadingView;

	SunBabyResetFlagListener(SunBabyLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.loadingView.savedRectPending = true;
	}
}
