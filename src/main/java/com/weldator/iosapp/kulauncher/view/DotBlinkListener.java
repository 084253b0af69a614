/*
 * Update listener that LoopRestartListener attaches to an int animator running 0, 1, 0, 1. On each
 * frame a 0 hides the loading view's dots, a 1 shows them, and a redraw is posted.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class DotBlinkListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  DotBlinkListener(SunBabyLoadingView loadingView)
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
