/*
 * Base for effects: a subclass's animate fills animatorSet for a view, and duration starts at 1000
 * ms.
 */
package com.android.jamal.app.xsearch.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseAnimator {
	public AnimatorSet animatorSet;

    long duration;

	public BaseAnimator() {
		duration = 1000;
		animatorSet = new AnimatorSet();
	}

	public abstract void animate(View view);
}
