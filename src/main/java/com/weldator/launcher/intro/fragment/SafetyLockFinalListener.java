/*
 * Last link of the safety-lock chain. When lockFour's fade-out ends, lockThree and lockFour are
 * set INVISIBLE and lockFive fades and scales in. No listener is attached, so the sequence stops
 * with lockOne, lockTwo and lockFive on screen. The fragment is reached through three listener
 * hops.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class SafetyLockFinalListener implements Animation.AnimationListener {

	final SafetyLockFadeOutListener listener;
	
	
	SafetyLockFinalListener(final SafetyLockFadeOutListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
		listener.listener.listener.fragment.lockThree.setVisibility(View.INVISIBLE);
		listener.listener.listener.fragment.lockFour.setVisibility(View.INVISIBLE);
		listener.listener.listener.fragment.animation = AnimationUtils.loadAnimation(listener.listener.listener.fragment.getActivity(),
				R.anim.fade_scale_in);
		listener.listener.listener.fragment.lockFive.setVisibility(View.VISIBLE);
		listener.listener.listener.fragment.lockFive.startAnimation(listener.listener.listener.fragment.animation);
		
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
