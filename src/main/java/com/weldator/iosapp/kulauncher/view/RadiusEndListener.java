/*
 * When loop phase one ends, stores its final arcOffset as baseArcOffset (8 after a 0-to-12 run);
 * RectUpdateListener then subtracts from that value.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RadiusEndListener extends AnimatorListenerAdapter
{
  final SunBabyLoadingView view;

  RadiusEndListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationEnd(Animator animation) {
    view.baseArcOffset = view.arcOffset;
  }
}
