package com.weldator.clearbanner;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slides the banner in from the right edge with a bounce, fading in over 1.5 s, then leaves it
 * up for 2 s before the hide task runs.
 */
final class ClearBannerAttachTask implements Runnable {
	final ClearBannerView view;

	ClearBannerAttachTask(ClearBannerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.animationLayout.setVisibility(View.VISIBLE);
		// The layout starts one display width to the right of its place and ends in its place.
		TranslateAnimation transAnim = new TranslateAnimation(view.windowManager.getDefaultDisplay().getWidth(), 0.0F, 0.0F, 0.0F);
		transAnim.setInterpolator(new BounceInterpolator());
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		// false lets each child keep its own interpolator, while the set's 1500 ms duration
		// applies to both.
		AnimationSet animation = new AnimationSet(false);
		animation.setDuration(1500L);
		animation.addAnimation(transAnim);
		animation.addAnimation(alphaAnim);
		view.animationLayout.startAnimation(animation);
		// The delay counts from the start of the animation: 1500 ms entrance plus 2000 ms shown is
		// 3500.
		view.handler.postDelayed(view.hideRunnable, 3500L);
	}
}
