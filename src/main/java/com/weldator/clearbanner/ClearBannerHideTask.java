/*
 * Runs on the banner view's handler after the attach task's delay and builds the exit animation
 * for the banner's animation layout. Removing the overlay is left to ClearBannerAnimationListener,
 * which gets this task when the animation ends.
 */
package com.weldator.clearbanner;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Slides the banner out to the left while fading it out over 500 ms; the listener then removes
 * the overlay.
 */
final class ClearBannerHideTask implements Runnable {
	final ClearBannerView view;

	ClearBannerHideTask(ClearBannerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// The X offset of minus the full display width carries the banner completely off the left
		// edge.
		TranslateAnimation transAnim = new TranslateAnimation(0.0F, -view.windowManager.getDefaultDisplay().getWidth(), 0.0F, 0.0F);
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
		// Sharing the interpolator applies the accelerate curve to both the slide and the fade.
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(transAnim);
		animation.addAnimation(alphaAnim);
		// Fill-after keeps the banner off-screen and transparent until the listener removes it, so
		// it does not jump back in the meantime.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(500L);
		animation.setAnimationListener(new ClearBannerAnimationListener(this));
		view.animationLayout.startAnimation(animation);
	}
}
