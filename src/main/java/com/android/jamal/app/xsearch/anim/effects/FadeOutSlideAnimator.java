/*
 * Fades a view out while moving it right by a quarter of its width, with both animations played
 * together on the inherited animatorSet.
 */
package com.android.jamal.app.xsearch.anim.effects;

import android.view.View;

import com.android.jamal.app.xsearch.anim.BaseAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeOutSlideAnimator extends BaseAnimator {

	@Override
	public final void animate(final View target) {
        // Integer division happens before widening, so a width of 402 gives a 100px shift.
        final Animator[] animators = new Animator[] {
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationX", 0, target.getWidth() / 4)
        };

        animatorSet.playTogether(animators);
	}
}
