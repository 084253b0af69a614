/*
 * Last step of the effects page: once the third image has faded in, it shows the fourth and fifth
 * images and starts translate_to_top on the fourth and translate_from_top on the fifth.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class EffectsFadeEndListener
  implements Animation.AnimationListener
{
  final EffectsRotateEndListener listener;
  
  EffectsFadeEndListener(EffectsRotateEndListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The fragment is reached through listener.runnable.listener, back along the chain of steps
    // that led here.
    this.listener.runnable.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.listener.runnable.listener.fragment.getActivity(), R.anim.translate_to_top);
    this.listener.runnable.listener.fragment.effectsFourImage.setVisibility(View.VISIBLE);
    this.listener.runnable.listener.fragment.effectsFourImage.startAnimation(this.listener.runnable.listener.fragment.currentAnimation);
    // currentAnimation is overwritten, so after this method it holds the fifth image's animation.
    // No listener is set on it, so the sequence stops here.
    this.listener.runnable.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.listener.runnable.listener.fragment.getActivity(), R.anim.translate_from_top);
    this.listener.runnable.listener.fragment.effectsFiveImage.setVisibility(View.VISIBLE);
    this.listener.runnable.listener.fragment.effectsFiveImage.startAnimation(this.listener.runnable.listener.fragment.currentAnimation);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
