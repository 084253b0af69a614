/*
 * Update listener for createDotsReturnAnimator. It copies each value, from maxOffset down to 0,
 * into offsetX so the dots slide back left, and posts a redraw.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class ReverseOffsetListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  ReverseOffsetListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    view.offsetX = Float.parseFloat(animation.getAnimatedValue().toString());
    view.postInvalidate();
  }
}
