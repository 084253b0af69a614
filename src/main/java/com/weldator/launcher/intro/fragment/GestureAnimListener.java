/*
 * Second link of the gesture page's chain, attached to gestureZero's animation by
 * GestureIntroFragment. When it ends, gestureOne and gestureTwo are shown, and each grows in from
 * the top with its own animation. fragment.animation ends up holding gestureTwo's animation, so
 * only that one gets GestureAlphaListener and drives the next step.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class GestureAnimListener implements Animation.AnimationListener {

	final GestureIntroFragment fragment;
	
	GestureAnimListener(final GestureIntroFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		fragment.animation = AnimationUtils.loadAnimation(fragment.getActivity(),
				R.anim.grow_from_top);
		fragment.gestureOne.setVisibility(View.VISIBLE);
		fragment.gestureOne.startAnimation(fragment.animation);

		fragment.animation = AnimationUtils.loadAnimation(fragment.getActivity(),
				R.anim.grow_from_top);
		fragment.gestureTwo.setVisibility(View.VISIBLE);
		fragment.gestureTwo.startAnimation(fragment.animation);
		fragment.animation.setAnimationListener(new GestureAlphaListener(this));
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
	}

	@Override
	public final void onAnimationStart(Animation anim) {
	}
}
