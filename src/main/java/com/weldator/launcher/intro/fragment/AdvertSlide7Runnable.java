/*
 * Runs 700 ms after IntroAdvertAnimListener starts the edge strip, and slides the seventh text
 * strip down with a freshly loaded animation.
 */
package com.weldator.launcher.intro.fragment;

import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class AdvertSlide7Runnable implements Runnable {
	final IntroAdvertAnimListener listener;

	AdvertSlide7Runnable(IntroAdvertAnimListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(
				this.listener.fragment.getActivity(), R.anim.translate_to_down);
		this.listener.fragment.textSevenImage.startAnimation(this.listener.fragment.currentAnimation);
		// currentAnimation was set just above, so the tail listener goes on this strip's own
		// animation.
		this.listener.fragment.attachTailListener(this.listener.fragment.textSevenImage);
	}
}
