/*
 * Ends the guide when the background's exit animation finishes: it removes the fragment, then
 * calls onGuideFinished on the activity if one is still attached.
 */
package com.weldator.iosapp.kulauncher.fragment;

import android.view.animation.Animation;

final class GuideAnimationListener implements Animation.AnimationListener {

	final GuideDialogFragment fragment;

	GuideAnimationListener(GuideDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.dismissAllowingStateLoss();
		if (fragment.callbacks != null) {
			fragment.callbacks.onGuideFinished();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
