/*
 * Second step of the arc loop, run when the loop animator from SunBabyLoadingView.onLayout ends.
 * It snapshots the arc rectangle and starts a 200 ms 0-to-30 animator that drives
 * RectUpdateListener. repeatAnimator is kept only to pass on to LoopRestartListener.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class LoopStartListener extends AnimatorListenerAdapter
{
  final ValueAnimator repeatAnimator;
  final SunBabyLoadingView view;

  LoopStartListener(SunBabyLoadingView loadingView, ValueAnimator animator)
  {
    view = loadingView;
    repeatAnimator = animator;
  }

  public final void onAnimationEnd(Animator animation)
  {
    // RectUpdateListener's early frames offset the rectangle from these saved edges.
    view.savedLeft = view.arcRect.left;
    view.savedTop = view.arcRect.top;
    view.savedRight = view.arcRect.right;
    view.savedBottom = view.arcRect.bottom;
    ValueAnimator animatorPhaseOne = ValueAnimator.ofFloat(0.0F, 30.0F);
    animatorPhaseOne.setDuration(200L);
    animatorPhaseOne.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorPhaseOne.addUpdateListener(new RectUpdateListener(view));
    animatorPhaseOne.addListener(new RectEndListener(view));
    animatorPhaseOne.start();
    animatorPhaseOne.addListener(new LoopRestartListener(this));
  }
}
