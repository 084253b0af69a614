/*
 * Hide step posted by ClearAdView.dismiss. Over 500 ms it slides the content left by the display
 * width while fading it out; HideAnimListener completes the teardown.
 */
package com.weldator.iosapp.kulauncher.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

final class HideAnimRunnable
  implements Runnable
{
  final ClearAdView clearAdView;

  HideAnimRunnable(ClearAdView view)
  {
    clearAdView = view;
  }

  public final void run()
  {
    TranslateAnimation transAnim = new TranslateAnimation(0.0F, -clearAdView.windowManager.getDefaultDisplay().getWidth(), 0.0F, 0.0F);

    AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);

    AnimationSet animation = new AnimationSet(true);

    animation.addAnimation(transAnim);
    animation.addAnimation(alphaAnim);

    // The shared interpolator accelerates both the slide and the fade, and fill-after keeps the
    // content off-screen until the view is removed.
    animation.setFillAfter(true);
    animation.setInterpolator(new AccelerateInterpolator());

    animation.setDuration(500L);

    animation.setAnimationListener(new HideAnimListener(this));

    // Set before starting, so dismiss posts nothing during the animation.
    clearAdView.animating = true;
    clearAdView.contentView.startAnimation(animation);
  }
}
