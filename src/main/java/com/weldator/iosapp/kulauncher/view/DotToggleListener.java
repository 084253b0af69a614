/*
 * Update listener for createDotsShowAnimator's 0-to-1 int animator. On each frame a 0 hides the
 * loading view's dots, a 1 shows them, and a redraw is posted.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class DotToggleListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  DotToggleListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    int value = Integer.parseInt(animation.getAnimatedValue().toString());
    if (value == 0)
      view.dotsVisible = false;
    else if (value == 1) {
      view.dotsVisible = true;
    }

    view.postInvalidate();
  }
}
