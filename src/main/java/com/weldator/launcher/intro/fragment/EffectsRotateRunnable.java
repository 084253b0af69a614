/*
 * Runs 500 ms after the first image starts sliding left. It hides that image, shows the second
 * image and spins it with the rotate animation.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class EffectsRotateRunnable implements Runnable {
	final EffectsAnimListener listener;

	EffectsRotateRunnable(EffectsAnimListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.fragment.effectsOneImage.setVisibility(View.INVISIBLE);
		this.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.listener.fragment
				.getActivity(), R.anim.rotate);
		this.listener.fragment.effectsTwoImage.setVisibility(View.VISIBLE);
		this.listener.fragment.effectsTwoImage.startAnimation(this.listener.fragment.currentAnimation);
		// Set after startAnimation; the end fires later, so EffectsRotateEndListener still sees
		// this run finish.
		this.listener.fragment.currentAnimation.setAnimationListener(new EffectsRotateEndListener(this));
	}
}
