/*
 * At the end of the squash phase, keeps arcOffset as the next base (for example 8 − 30 = −22) and
 * re-arms RectUpdateListener's one-time snapshot.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RectEndListener extends AnimatorListenerAdapter
{
  final SunBabyLoadingView view;

  RectEndListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationEnd(Animator animation) {
    view.baseArcOffset = view.arcOffset;
    view.savedRectPending = true;
  }
}
