/*
 * When the second image's rotation ends, it hides that image, then shows the third image and fades
 * it in with alpha_in. EffectsFadeEndListener takes over once that fade ends.
 */
package com.weldator.launcher.intro.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldator.launcher.start.R;

final class EffectsRotateEndListener
  implements Animation.AnimationListener
{
  final EffectsRotateRunnable runnable;
  
  EffectsRotateEndListener(EffectsRotateRunnable runnable)
  {
    this.runnable = runnable;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // Hidden before the third image is shown, so the spun image is gone by the time the fade
    // starts.
    this.runnable.listener.fragment.effectsTwoImage.setVisibility(View.INVISIBLE);
    this.runnable.listener.fragment.currentAnimation = AnimationUtils.loadAnimation(this.runnable.listener.fragment.getActivity(), R.anim.alpha_in);
    this.runnable.listener.fragment.effectsThreeImage.setVisibility(View.VISIBLE);
    this.runnable.listener.fragment.effectsThreeImage.startAnimation(this.runnable.listener.fragment.currentAnimation);
    // The listener is set after startAnimation, and the end callback comes later, so
    // EffectsFadeEndListener still sees this fade finish.
    this.runnable.listener.fragment.currentAnimation.setAnimationListener(new EffectsFadeEndListener(this));
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
