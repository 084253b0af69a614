/*
 * Key listener that ClearAdView registers on itself; onKey returns false for every key, so events
 * pass on to the view's onKeyDown.
 */
package com.weldator.iosapp.kulauncher.view;

import android.view.KeyEvent;
import android.view.View;

final class DismissKeyListener
  implements View.OnKeyListener
{
  final ClearAdView clearAdView;

  DismissKeyListener(ClearAdView view)
  {
    clearAdView = view;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    return false;
  }
}
