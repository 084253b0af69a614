package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

/**
 * When the rotation ends, hides image two and fades in image three.
 */
final class EffectsRotateEndListener
  implements Animation.AnimationListener
{
  final EffectsRotateRunnable listener;
  
  EffectsRotateEndListener(EffectsRotateRunnable paramEffectsRotateRunnable)
  {
    this.listener = paramEffectsRotateRunnable;
  }
  
  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.listener.listener.fragment.effectsTwoImage.setVisibility(View.INVISIBLE);
    this.listener.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.listener.listener.fragment.getActivity(), R.anim.alpha_in);
    this.listener.listener.fragment.effectsThreeImage.setVisibility(View.VISIBLE);
    this.listener.listener.fragment.effectsThreeImage.startAnimation(this.listener.listener.fragment.currentAnimation);
    // Chains the final step to the end of the fade.
    this.listener.listener.fragment.currentAnimation.setAnimationListener(new EffectsFadeEndListener(this));
  }
  
  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public final void onAnimationStart(Animation paramAnimation) {}
}
