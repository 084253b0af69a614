/*
 * Third step of the arc loop, run when LoopStartListener's squash animator ends. It starts a
 * delayed dot blink and a 3-second 0-to-18 animator, and hands the original loop animator to
 * SunBabyLoopStartListener.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

final class LoopRestartListener extends AnimatorListenerAdapter
{
  final LoopStartListener loopStartListener;

  LoopRestartListener(LoopStartListener listener)
  {
    loopStartListener = listener;
  }

  public final void onAnimationEnd(Animator animation)
  {
    // After a 400 ms delay, the values 0, 1, 0, 1 run over 500 ms and make DotBlinkListener switch
    // the dots between hidden and shown.
    ValueAnimator dotAnim = ValueAnimator.ofInt(0, 1, 0, 1);
    dotAnim.setInterpolator(new LinearInterpolator());
    dotAnim.setStartDelay(400L);
    dotAnim.setDuration(500L);
    dotAnim.addUpdateListener(new DotBlinkListener(loopStartListener.view));
    dotAnim.start();
    dotAnim.addListener(new SunBabyPhaseTwoListener(loopStartListener.view));

    ValueAnimator sunBabyAnim = ValueAnimator.ofFloat(0.0F, 18.0F);
    sunBabyAnim.setDuration(3000L);
    sunBabyAnim.setInterpolator(new LinearInterpolator());
    sunBabyAnim.addUpdateListener(new SunBabyReverseUpdateListener(loopStartListener.view));
    sunBabyAnim.addListener(new SunBabyOffsetSaveListener(loopStartListener.view));

    sunBabyAnim.start();
    sunBabyAnim.addListener(new SunBabyLoopStartListener(loopStartListener.view, loopStartListener.repeatAnimator));
  }
}
