/*
 * Listener attached to ClearAdView's show animation. Its three callbacks are empty, so nothing
 * happens when the slide-in starts, repeats or ends.
 */
package com.weldator.iosapp.kulauncher.view;

import android.view.animation.Animation;

final class ShowAnimListener
  implements Animation.AnimationListener
{
  final ShowAnimRunnable showRunner;

  ShowAnimListener(ShowAnimRunnable runnable)
  {
    showRunner = runnable;
  }

  public final void onAnimationEnd(Animation animation)
  {
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
