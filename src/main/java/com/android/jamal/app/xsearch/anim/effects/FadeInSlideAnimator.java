/*
 * Fades a view in while sliding it right into place from 500 pixels left of its layout position,
 * with both property animations played together on the inherited animatorSet.
 */
package com.android.jamal.app.xsearch.anim.effects;

import android.view.View;

import com.android.jamal.app.xsearch.anim.BaseAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeInSlideAnimator extends BaseAnimator {

	@Override
	public final void animate(final View target) {
        final Animator[] animators = new Animator[] {
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationX", -500, 0)
        };

        animatorSet.playTogether(animators);
	}
}
