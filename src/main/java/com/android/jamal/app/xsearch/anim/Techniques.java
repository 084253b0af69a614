/*
 * Maps each named effect to a BaseAnimator subclass and creates a new instance of it on request.
 */
package com.android.jamal.app.xsearch.anim;

import com.android.jamal.app.xsearch.anim.effects.FadeInFromTopAnimator;
import com.android.jamal.app.xsearch.anim.effects.FadeInSlideAnimator;
import com.android.jamal.app.xsearch.anim.effects.FadeOutSlideAnimator;
import com.android.jamal.app.xsearch.anim.effects.SlideInLeftAnimator;
import com.android.jamal.app.xsearch.anim.effects.TadaEffect;
import com.android.jamal.app.xsearch.anim.effects.ZoomBounceAnimator;

public enum Techniques {

	Tada(TadaEffect.class),

	FadeInLeft(FadeInSlideAnimator.class),

	FadeOutRight(FadeOutSlideAnimator.class),

	DropOutAnimator(FadeInFromTopAnimator.class),

	ZoomInDownAnimator(ZoomBounceAnimator.class),

	BounceInLeftAnimator(SlideInLeftAnimator.class);

	private Class animatorClazz;

	private Techniques(Class clazz) {
		animatorClazz = clazz;
	}

	/**
	 * Each call builds a new animator through the class's no-argument constructor, so effects
	 * never share an AnimatorSet. Any failure to construct or cast is rethrown as an Error.
	 */
	public BaseAnimator getAnimator() {
		try {
			return (BaseAnimator) animatorClazz.newInstance();
		} catch (Exception e) {
			throw new Error("Can not init animatorClazz instance");
		}
	}
}
