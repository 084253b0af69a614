/*
 * Ends the gesture page's animation chain. When the grow animation attached by GestureAnimListener
 * finishes, gestureThree is shown and faded in, with the fragment reached through
 * listener.fragment. No further listener is attached, so the sequence stops here.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class GestureAlphaListener implements Animation.AnimationListener {

	final GestureAnimListener listener;
	
	GestureAlphaListener(final GestureAnimListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		listener.fragment.animation = AnimationUtils.loadAnimation(listener.fragment.getActivity(),
				R.anim.alpha_in);
		listener.fragment.gestureThree.setVisibility(View.VISIBLE);
		listener.fragment.gestureThree.startAnimation(listener.fragment.animation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
