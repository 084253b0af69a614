/*
 * Show step that ClearAdView posts 100 ms after attaching. It makes the content visible, slides it
 * in from the right by the display width, and fades it in.
 */
package com.weldator.iosapp.kulauncher.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class ShowAnimRunnable
  implements Runnable
{
  final ClearAdView clearAdView;

  ShowAnimRunnable(ClearAdView view)
  {
    clearAdView = view;
  }

  public final void run()
  {
    clearAdView.contentView.setVisibility(View.VISIBLE);
    clearAdView.contentView.invalidate();
    TranslateAnimation transAnim = new TranslateAnimation(clearAdView.windowManager.getDefaultDisplay().getWidth(), 0.0F, 0.0F, 0.0F);

    transAnim.setInterpolator(new BounceInterpolator());

    AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);

    alphaAnim.setInterpolator(new DecelerateInterpolator());

    // With false, each child keeps its own interpolator: bounce for the slide and deceleration for
    // the fade. The set's 1500 ms duration still applies to both.
    AnimationSet animation = new AnimationSet(false);
    animation.setDuration(1500L);

    animation.addAnimation(transAnim);
    animation.addAnimation(alphaAnim);
    animation.setAnimationListener(new ShowAnimListener(this));
    clearAdView.contentView.startAnimation(animation);
  }
}
