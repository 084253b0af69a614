/*
 * Zooms a view from a tenth of its size to full size while it drops from above and fades in, with
 * all four animations played together on the inherited animatorSet.
 */
package com.android.jamal.app.xsearch.anim.effects;

import android.view.View;

import com.android.jamal.app.xsearch.anim.BaseAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ZoomBounceAnimator extends BaseAnimator {

	@Override
	public final void animate(final View target) {
        final Animator[] animators = new Animator[] {
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 60, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
        };

        animatorSet.playTogether(animators);
	}
}
