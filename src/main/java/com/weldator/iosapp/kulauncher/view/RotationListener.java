/*
 * Update listener for the endless 0-to-360 animator. It stores the angle in rotation, which onDraw
 * adds to every dash angle, and posts a redraw.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class RotationListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  RotationListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    view.rotation = Float.parseFloat(animation.getAnimatedValue().toString());
    view.postInvalidate();
  }
}
