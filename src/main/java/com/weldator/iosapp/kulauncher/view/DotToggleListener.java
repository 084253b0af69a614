package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

/**
 * Maps the 0/1 int animator onto dotsVisible. 0 hides, 1 shows, and any other value leaves it
 * unchanged.
 */
final class DotToggleListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  DotToggleListener(SunBabyLoadingView paramSunBabyLoadingView)
  {
    view = paramSunBabyLoadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    int i = Integer.parseInt(animation.getAnimatedValue().toString());
    if (i == 0)
      view.dotsVisible = false;
    else if (i == 1) {
      view.dotsVisible = true;
    }

    view.postInvalidate();
  }
}
