/*
 * Fourth link of the safety-lock chain. After lockFour's fade-in ends, lockThree and lockFour each
 * play their own fade_scale_out animation. Only lockFour's animation, the last one loaded into
 * fragment.animation, gets SafetyLockFinalListener. The fragment is reached through two listener
 * hops.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class SafetyLockFadeOutListener implements Animation.AnimationListener {

	final SafetyLockAlphaListener listener;
	
	SafetyLockFadeOutListener(final SafetyLockAlphaListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		listener.listener.fragment.animation = AnimationUtils.loadAnimation(listener.listener.fragment.getActivity(),
				R.anim.fade_scale_out);
		listener.listener.fragment.lockThree.setVisibility(View.VISIBLE);
		listener.listener.fragment.lockThree.startAnimation(listener.listener.fragment.animation);
		
		listener.listener.fragment.animation = AnimationUtils.loadAnimation(listener.listener.fragment.getActivity(),
				R.anim.fade_scale_out);
		listener.listener.fragment.lockFour.setVisibility(View.VISIBLE);
		listener.listener.fragment.lockFour.startAnimation(listener.listener.fragment.animation);
		
		listener.listener.fragment.animation.setAnimationListener(new SafetyLockFinalListener(this));
		  
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
