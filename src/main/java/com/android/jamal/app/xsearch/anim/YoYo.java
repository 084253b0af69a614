/*
 * Plays one effect on one view. A Composer gathers the effect, target, timing, interpolator and
 * listeners, and a YoYo takes those settings. play resets the view to a neutral transform, lets
 * the effect build its AnimatorSet, applies the settings and starts it. Composer and YoYo share
 * the same listener list object.
 */
package com.android.jamal.app.xsearch.anim;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.ArrayList;
import java.util.List;

public final class YoYo {

	private Interpolator interpolator;
	private List<Animator.AnimatorListener> listeners;
	private BaseAnimator animator;
	private long duration;
	private long delay;
	private View target;

	// accessor for the private constructor
	public YoYo(Composer composer, byte unused) {
		this(composer);
	}

	public static BaseAnimator play(YoYo yoyo) {

		BaseAnimator animator = yoyo.animator;
		View target = yoyo.target;

		// reset target view before start animation
		ViewHelper.setAlpha(target, 1.0f);
		// NEEDS_PROXY is set on platform versions without native view property setters, where the
		// AnimatorProxy wrapper stands in for setScaleX and the other setters.
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setScaleX(1.0f);
		} else {
			target.setScaleX(1.0f);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setScaleY(1.0f);
		} else {
			target.setScaleY(1.0f);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setTranslationX(0.0f);
		} else {
			target.setTranslationX(0.0f);
		}
		ViewHelper.setTranslationY(target, 0.0f);
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setRotation(0.0f);
		} else {
			target.setRotation(0.0f);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setRotationY(0.0f);
		} else {
			target.setRotationY(0.0f);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setRotationX(0.0f);
		} else {
			target.setRotationX(0.0f);
		}
		// 在旋转时，Pivot的值很关键，决定了旋转的中心点
		ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
		float pivotY = target.getMeasuredHeight() / 2.0f;
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setPivotY(pivotY);
		} else {
			target.setPivotY(pivotY);
		}

		// The effect builds its animations before the settings below are applied. setDuration on
		// the set then replaces each child animation's own duration with the YoYo duration.
		animator.animate(target);

		animator.duration = yoyo.duration;
		animator.animatorSet.setInterpolator(yoyo.interpolator);
		animator.animatorSet.setStartDelay(yoyo.delay);
		if (yoyo.listeners.size() > 0) {
			for (Animator.AnimatorListener listener : yoyo.listeners) {
				yoyo.animator.animatorSet.addListener(listener);
			}
		}

		yoyo.animator.animatorSet.setDuration(yoyo.animator.duration);
		yoyo.animator.animatorSet.start();

		// Returns the effect so the caller can reach its AnimatorSet, for example to cancel it.
		return yoyo.animator;
	}

	private YoYo(Composer composer){
		this.animator = composer.animator;
		this.duration = composer.duration;
		this.delay = composer.delay;
		this.interpolator = composer.interpolator;
		this.listeners = composer.listeners;
		this.target = composer.target;
	}

	public static final class Composer{
		/**
		 * Defaults are a 1000 ms duration, no delay, no interpolator and no listeners until a
		 * caller fills them.
		 */
		List<Animator.AnimatorListener> listeners = new ArrayList<>();
		public View target;
		BaseAnimator animator;
		public long duration = 1000;
		long delay = 0;
		Interpolator interpolator;

		// accessor for the private constructor
		public Composer(Techniques animateTechniques, byte unused){
			this(animateTechniques);
		}

		private Composer(Techniques animateTechniques){
			// Each Composer gets its own animator instance from the chosen technique.
			this.animator = animateTechniques.getAnimator();
		}
	}

	public static final class TargetHolder{
		private BaseAnimator animator;
		private View target;

		// accessor for the private constructor
		public TargetHolder(BaseAnimator animator, View target, byte unused){
			this(animator, target);
		}

		private TargetHolder(BaseAnimator animator, View target){
			this.target = target;
			this.animator = animator;
		}
	}
}
