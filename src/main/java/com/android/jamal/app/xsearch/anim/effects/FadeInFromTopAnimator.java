/*
 * Fades a view in while sliding it down into place, using two property animations played together
 * on the inherited animatorSet field.
 */
package com.android.jamal.app.xsearch.anim.effects;

import android.view.View;

import com.android.jamal.app.xsearch.anim.BaseAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeInFromTopAnimator extends BaseAnimator {

	@Override
	public final void animate(final View target) {
        // The start offset is top plus height: for example, top 100 and height 50 start the view
        // 150px higher, so its bottom begins at the parent's top edge.
        final int offset = target.getTop() + target.getHeight();
        final Animator[] animators = new Animator[] {
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", -offset, 0)
        };

        animatorSet.playTogether(animators);
	}
}
