package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

/**
 * Final step: images four and five animate at the same time, and no further step is chained.
 */
final class EffectsFadeEndListener
  implements Animation.AnimationListener
{
  final EffectsRotateEndListener listener;
  
  EffectsFadeEndListener(EffectsRotateEndListener paramEffectsRotateEndListener)
  {
    this.listener = paramEffectsRotateEndListener;
  }
  
  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.listener.listener.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.listener.listener.listener.fragment.getActivity(), R.anim.translate_to_top);
    this.listener.listener.listener.fragment.effectsFourImage.setVisibility(View.VISIBLE);
    this.listener.listener.listener.fragment.effectsFourImage.startAnimation(this.listener.listener.listener.fragment.currentAnimation);
    // Reassigning currentAnimation leaves only image five's animation in the field. Image four's
    // animation keeps running.
    this.listener.listener.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.listener.listener.listener.fragment.getActivity(), R.anim.translate_from_top);
    this.listener.listener.listener.fragment.effectsFiveImage.setVisibility(View.VISIBLE);
    this.listener.listener.listener.fragment.effectsFiveImage.startAnimation(this.listener.listener.listener.fragment.currentAnimation);
  }
  
  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public final void onAnimationStart(Animation paramAnimation) {}
}
