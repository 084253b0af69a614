/*
 * Finishes ClearAdView's dismissal when the hide animation ends. It notifies the dismiss listener,
 * clears animating and removes the view, then drops the window manager, layout parameters and
 * handler and resets showing.
 */
package com.weldator.iosapp.kulauncher.view;

import android.view.animation.Animation;

final class HideAnimListener
  implements Animation.AnimationListener
{
  final HideAnimRunnable hideRunner;

  HideAnimListener(HideAnimRunnable runnable)
  {
    hideRunner = runnable;
  }

  public final void onAnimationEnd(Animation animation)
  {
    ClearAdView clearAdView = hideRunner.clearAdView;
    // An exception here skips the rest of this block, but the teardown after it still runs.
    try
    {
      clearAdView.dismissListener.onDismiss();
      clearAdView.animating = false;
      clearAdView.windowManager.removeView(clearAdView);
    }
    catch (Exception e)
    {
    }

    clearAdView.windowManager = null;
    clearAdView.layoutParams = null;
    clearAdView.handler = null;
    ClearAdView.showing = false;
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
