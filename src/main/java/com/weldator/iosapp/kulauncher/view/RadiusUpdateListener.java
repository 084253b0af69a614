package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class RadiusUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  RadiusUpdateListener(SunBabyLoadingView paramSunBabyLoadingView)
  {
    view = paramSunBabyLoadingView;
  }

  /**
   * arcOffset = 20 - f, so the run from 0 to 12 lowers it from 20 to 8. The rect and angle are
   * both recomputed because the circle centre moves.
   */
  public final void onAnimationUpdate(ValueAnimator animation)
  {
    float f1 = Float.parseFloat(animation.getAnimatedValue().toString());
    float f2 = 20.0F - f1;
    view.arcOffset = f2;
    view.updateArcRect();
    view.updateArcAngle();
    view.postInvalidate();
  }
}
