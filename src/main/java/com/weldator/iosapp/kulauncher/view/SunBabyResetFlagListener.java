package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Re-arms the one-time bounds capture in SunBabyFrameUpdateListener when the animation ends, so
 * the next cycle saves fresh bounds.
 */
final class SunBabyResetFlagListener extends AnimatorListenerAdapter {
	final SunBabyLoadingView loadingView;

	SunBabyResetFlagListener(SunBabyLoadingView paramSunLoadingView) {
		this.loadingView = paramSunLoadingView;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		this.loadingView.savedRectPending = true;
	}
}
