/*
 * Second step of the effects page: when the first image's fade-and-scale animation ends, it slides
 * that image left and, 500 ms later, posts EffectsRotateRunnable to bring in the rotating second
 * image.
 */
package com.weldator.launcher.intro.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class EffectsAnimListener implements Animation.AnimationListener {
	final IntroEffectsFragment fragment;

	EffectsAnimListener(IntroEffectsFragment fragment) {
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
		this.fragment.currentAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(),
				R.anim.translate_to_left);
		this.fragment.effectsOneImage.startAnimation(this.fragment.currentAnimation);

		// Posted on the fragment's handler so that onDestroyView can drop it before it reaches the
		// activity.
		this.fragment.handler.postDelayed(new EffectsRotateRunnable(this), 500L);
	}
}
