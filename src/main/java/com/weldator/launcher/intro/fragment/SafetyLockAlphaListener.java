/*
 * Third link of the safety-lock chain. When the fade-in of lockThree attached by
 * SafetyLockAnimListener ends, lockFour is shown and fades in, and SafetyLockFadeOutListener is
 * attached to that animation. The fragment is reached through listener.fragment.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class SafetyLockAlphaListener implements Animation.AnimationListener {

	final SafetyLockAnimListener listener;
	
	SafetyLockAlphaListener(final SafetyLockAnimListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		listener.fragment.animation = AnimationUtils.loadAnimation(listener.fragment.getActivity(),
				R.anim.alpha_in);
		listener.fragment.lockFour.setVisibility(View.VISIBLE);
		listener.fragment.lockFour.startAnimation(listener.fragment.animation);
		listener.fragment.animation.setAnimationListener(new SafetyLockFadeOutListener(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
