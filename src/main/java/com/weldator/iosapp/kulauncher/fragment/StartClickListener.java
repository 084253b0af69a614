/*
 * Handles the guide's start button. It clears the intro zoom, then runs a scaleDuration-long exit
 * on every view: the background zooms to 1.1x, the icon shrinks and fades, and the title, slogan
 * and button fade out. Only the background's set carries GuideAnimationListener, so its end is
 * what dismisses the guide and reports completion.
 */
package com.weldator.iosapp.kulauncher.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

final class StartClickListener implements View.OnClickListener {

	final GuideDialogFragment fragment;

	StartClickListener(GuideDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.clearAnimations();

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f,
				1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(fragment.scaleDuration);

		// false lets the scale keep its own interpolator; the set is there to carry the end
		// listener.
		AnimationSet backgroundAnimationSet = new AnimationSet(false);
		backgroundAnimationSet.addAnimation(scaleAnimation);
		backgroundAnimationSet.setAnimationListener(new GuideAnimationListener(
				fragment));

		fragment.backgroundImage.setAnimation(backgroundAnimationSet);

		ScaleAnimation iconScale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation iconFade = new AlphaAnimation(1, 0);

		// Shared timing: the icon halves in size about its centre while fading out, slowing
		// strongly (factor 2) toward the end.
		AnimationSet iconAnimationSet = new AnimationSet(true);
		iconAnimationSet.addAnimation(iconScale);
		iconAnimationSet.addAnimation(iconFade);
		iconAnimationSet.setInterpolator(new DecelerateInterpolator(2));
		iconAnimationSet.setDuration(fragment.scaleDuration);
		fragment.iconImage.setAnimation(iconAnimationSet);

		AlphaAnimation titleAnimation = new AlphaAnimation(1.0f, 0.0f);
		titleAnimation.setDuration(fragment.scaleDuration);
		fragment.titleImage.setAnimation(titleAnimation);

		AlphaAnimation sloganAnimation = new AlphaAnimation(1, 0);
		sloganAnimation.setDuration(fragment.scaleDuration);
		fragment.sloganText.setAnimation(sloganAnimation);

		AlphaAnimation startButtonAnimation = new AlphaAnimation(1, 0);
		startButtonAnimation.setDuration(fragment.scaleDuration);

		// The button stops taking clicks, so a second tap cannot restart the exit animations.
		fragment.startButton.setClickable(false);
		fragment.startButton.setAnimation(startButtonAnimation);
	}
}
