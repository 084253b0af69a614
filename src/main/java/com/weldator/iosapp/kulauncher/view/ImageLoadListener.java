/*
 * Image-loading callback tied to a ClearAdView. When a load completes it hides the panel's
 * progress spinner; load starts and failures leave the spinner as it is.
 */
package com.weldator.iosapp.kulauncher.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class ImageLoadListener
  extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
  final ClearAdView clearAdView;

  public ImageLoadListener(ClearAdView view)
  {
    clearAdView = view;
  }

  public final void onLoadingStarted(String imageUri, View view)
  {
  }

  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    clearAdView.loadView.setVisibility(View.GONE);
  }

  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
  }
}
