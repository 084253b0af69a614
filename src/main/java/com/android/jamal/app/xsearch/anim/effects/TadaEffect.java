package com.android.jamal.app.xsearch.anim.effects;

import android.view.View;

import com.android.jamal.app.xsearch.anim.BaseAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class TadaEffect extends BaseAnimator {

	@Override
	public final void animate(final View target) {
        // Shrinks a little, then swells while rocking left and right, and settles back.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0)
        );
	}
}
