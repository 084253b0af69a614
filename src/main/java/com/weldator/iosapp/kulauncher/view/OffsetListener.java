/*
 * Update listener for createDotsSlideAnimator. It copies each value, from 0 up to maxOffset, into
 * offsetX, shifting both dots right, and posts a redraw.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class OffsetListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  OffsetListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    view.offsetX = Float.parseFloat(animation.getAnimatedValue().toString());
    view.postInvalidate();
  }
}
