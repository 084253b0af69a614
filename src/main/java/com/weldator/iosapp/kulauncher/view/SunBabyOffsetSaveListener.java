/*
 * Copies arcOffset into baseArcOffset when the animator it listens to ends.
 * SunBabyFrameUpdateListener and SunBabyReverseUpdateListener both compute arcOffset from
 * baseArcOffset, so the next run continues from the offset reached.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SunBabyOffsetSaveListener extends AnimatorListenerAdapter {
	final SunBabyLoadingView loadingView;

	SunBabyOffsetSaveListener(SunBabyLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.loadingView.baseArcOffset = this.loadingView.arcOffset;
	}
}
