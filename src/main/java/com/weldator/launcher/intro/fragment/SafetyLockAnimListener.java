/*
 * Second link of the safety-lock chain, attached to lockOne's fade-in by SafetyLockIntroFragment.
 * When it ends, lockTwo and lockThree are shown and fade and scale in, each with its own
 * animation. fragment.animation ends up holding lockThree's animation, so only that one gets
 * SafetyLockAlphaListener and drives the next step.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class SafetyLockAnimListener implements Animation.AnimationListener {

	final SafetyLockIntroFragment fragment;
	
	SafetyLockAnimListener(final SafetyLockIntroFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {

		fragment.animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_scale_in);
		fragment.lockTwo.setVisibility(View.VISIBLE);
		fragment.lockTwo.startAnimation(fragment.animation);

		fragment.animation = AnimationUtils.loadAnimation(fragment.getActivity(),
				R.anim.fade_scale_in);
		fragment.lockThree.setVisibility(View.VISIBLE);
		fragment.lockThree.startAnimation(fragment.animation);

		fragment.animation.setAnimationListener(new SafetyLockAlphaListener(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
