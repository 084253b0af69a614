package com.weldator.iosapp.kulauncher.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Image loader callback for ClearAdView. Only the bitmap callback has an effect.
 */
public final class ImageLoadListener
  implements com.nostra13.universalimageloader.core.d.a_2
{
  final ClearAdView clearAdView;

  public ImageLoadListener(ClearAdView paramClearAdView)
  {
    clearAdView = paramClearAdView;
  }

  public final void a(String s, View view)
  {
  }

  /**
   * Hides the progress bar once the bitmap arrives. The other callbacks leave it showing.
   */
  public final void a(Bitmap loadedImage)
  {
    clearAdView.loadView.setVisibility(View.GONE);
  }

  public final void a(FailReason failReason)
  {
  }
}
