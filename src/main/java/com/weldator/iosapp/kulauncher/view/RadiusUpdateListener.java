/*
 * Loop phase one sets arcOffset to 20 minus the value, so the 0-to-12 animator raises the circle's
 * center from 20 to 8 px below the baseline. Each frame it recomputes the rectangle and angle,
 * then redraws.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class RadiusUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  RadiusUpdateListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    float f = Float.parseFloat(animation.getAnimatedValue().toString());
    view.arcOffset = 20.0F - f;
    view.updateArcRect();
    view.updateArcAngle();
    view.postInvalidate();
  }
}
