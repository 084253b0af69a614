package com.weldator.iosapp.kulauncher.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class GestureFrameLayout extends FrameLayout
{
  private GestureDetector gestureDetector;
  private int touchAllowance;

  protected GestureFrameLayout()
  {
    super(null);
  }

  /**
   * Every event goes to gestureDetector, when one is set. The event counts as consumed whenever
   * touchAllowance is non-negative, which holds at its default of 0.
   */
  public final boolean onTouchEvent(MotionEvent event) {
    if (gestureDetector != null)
      gestureDetector.onTouchEvent(event);
    return touchAllowance >= 0;
  }
}
