/*
 * Runs when the phone image's fade-and-scale animation ends and starts the rest of the advert
 * page. It drops the diamond in from the top, slides the edge strip down, and posts the eight text
 * strip runnables 100 ms apart, so the strips start one after another from 100 to 800 ms.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class IntroAdvertAnimListener implements Animation.AnimationListener {
	final IntroAdvertFragment fragment;

	IntroAdvertAnimListener(IntroAdvertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Detaches the finished phone animation from its view before currentAnimation is reused
		// for the next ones.
		this.fragment.phoneImage.clearAnimation();
		this.fragment.currentAnimation = AnimationUtils.loadAnimation(
				this.fragment.getActivity(), R.anim.translate_from_top);
		this.fragment.diamondImage.setVisibility(View.VISIBLE);
		this.fragment.diamondImage.startAnimation(this.fragment.currentAnimation);

		this.fragment.currentAnimation = AnimationUtils.loadAnimation(
				this.fragment.getActivity(), R.anim.translate_to_down_for_edge);
		this.fragment.textEdgeImage.setVisibility(View.VISIBLE);
		this.fragment.textEdgeImage.startAnimation(this.fragment.currentAnimation);
		// Called right after currentAnimation is set to the edge strip's animation, so the tail
		// listener goes on that animation.
		this.fragment.attachTailListener(this.fragment.textEdgeImage);
		// Posted on the fragment's handler so that onDestroyView can cancel any that have not run
		// yet.
		this.fragment.handler.postDelayed(new AdvertSlide1Runnable(this), 100L);
		this.fragment.handler.postDelayed(new AdvertSlide2Runnable(this), 200L);
		this.fragment.handler.postDelayed(new AdvertSlide3Runnable(this), 300L);
		this.fragment.handler.postDelayed(new AdvertSlide4Runnable(this), 400L);
		this.fragment.handler.postDelayed(new AdvertSlide5Runnable(this), 500L);
		this.fragment.handler.postDelayed(new AdvertSlide6Runnable(this), 600L);
		this.fragment.handler.postDelayed(new AdvertSlide7Runnable(this), 700L);
		this.fragment.handler.postDelayed(new AdvertSlide8Runnable(this), 800L);
	}
}
