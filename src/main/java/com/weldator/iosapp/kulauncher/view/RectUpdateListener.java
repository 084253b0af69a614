/*
 * Squash phase of the arc loop, fed values from 0 to 30. Up to 15, the arc rectangle widens and
 * flattens by the value; after that it narrows and grows back. Throughout, arcOffset drops by the
 * full value.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;

final class RectUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SunBabyLoadingView view;

  RectUpdateListener(SunBabyLoadingView loadingView)
  {
    view = loadingView;
  }

  public final void onAnimationUpdate(ValueAnimator animation)
  {
    float f = Float.parseFloat(animation.getAnimatedValue().toString());
    // For example, saved edges 60,128,180,248 with f = 10 give 50,138,190,238.
    if (f < 15.0F) {
      view.arcRect.set(view.savedLeft - f, view.savedTop + f, view.savedRight + f, view.savedBottom - f);
    }
    else
    {
      // The snapshot is taken once, on the first frame at or past 15, so the second half starts
      // from the squashed shape.
      if (view.savedRectPending) {
        view.savedLeft = view.arcRect.left;
        view.savedTop = view.arcRect.top;
        view.savedRight = view.arcRect.right;
        view.savedBottom = view.arcRect.bottom;
        view.savedRectPending = false;
      }
      view.arcRect.set(view.savedLeft + (f - 15.0F), view.savedTop - (f - 15.0F), view.savedRight - (f - 15.0F), view.savedBottom + (f - 15.0F));
    }

    view.arcOffset = (view.baseArcOffset - f);
    view.updateArcAngle();
    view.postInvalidate();
  }
}
