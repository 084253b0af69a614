/*
 * Slides a view in from one full width to the left, overshooting 30px right and then 10px left
 * before settling, while it fades in.
 */
package com.android.jamal.app.xsearch.anim.effects;

import android.view.View;

import com.android.jamal.app.xsearch.anim.BaseAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class SlideInLeftAnimator extends BaseAnimator {

	@Override
	public final void animate(final View target) {
        // Alpha has four keyframes like the translation, so the view is opaque from the first
        // overshoot onward.
        final Animator[] animators = new Animator[] {
                ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 30, -10, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1)
        };

        animatorSet.playTogether(animators);
	}
}
