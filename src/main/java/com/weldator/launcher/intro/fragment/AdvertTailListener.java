package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a text strip once it has dropped off the phone; the next visit of the page shows it again.
 */
final class AdvertTailListener implements Animation.AnimationListener {
	final IntroAdvertFragment fragment;
	final View strip;

	AdvertTailListener(IntroAdvertFragment fragment, View strip) {
		this.fragment = fragment;
		this.strip = strip;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the strip's space, so the layout does not shift when it hides.
		this.strip.setVisibility(View.INVISIBLE);
	}
}
