package com.facebook.ads.internal.view.adchoices;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.util.AdClickUtil;
import com.facebook.ads.internal.util.AdDrawables;
import com.facebook.ads.internal.util.AdImageUtil;

/**
 * Hosts a single AdChoicesBadge; the label is always the fixed string "AdChoices".
 */
public class AdChoicesView extends AdFrameLayout {
  private final AdChoicesBadge badge;

  /**
   * Constructor to instantiate an new AdChoices View.
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   * @param clickUrl The url to which the user will be directed when he clicks
   *                 on the AdChoices badge.
   * @param cornerRadii A 4-element float array corresponding to the background corners.
   *                    The corner radius, in DPs, of the top-left corner of the view.
   *                    The corner radius, in DPs, of the top-right corner of the view.
   *                    The corner radius, in DPs, of the bottom-right corner of the view.
   *                    The corner radius, in DPs, of the bottom-left corner of the view.
   * @param referralUrl The referrer passed along when clickUrl is opened
   */
  public AdChoicesView(final Context context, final String clickUrl,
      final String referralUrl, final float[] cornerRadii) {
    super(context);
    // cornerRadii must hold at least four entries, or the badge constructor throws
    // ArrayIndexOutOfBoundsException.
    this.badge = new AdChoicesBadge(context, "AdChoices", clickUrl, cornerRadii, referralUrl);
    addView(badge);
  }

  // widget
  public static class AdChoicesBadge extends RelativeLayout {
    // Private members
    private final String label;
    private final String url;
    private final String referrer;

    private final DisplayMetrics displayMetrics;
    /**
     * False shows only the icon; the first tap sets it true and widens the badge, and a tap while
     * true opens the url.
     */
    private boolean expanded = false;

    // Elements
    private ImageView icon;
    private TextView text;

    public AdChoicesBadge(final Context context, final String label, final String url,
        final float[] cornerRadii, String referrer) {
      super(context);
      this.label = label;
      this.url = url;
      this.referrer = referrer;

      displayMetrics = context.getResources().getDisplayMetrics();

      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(Color.BLACK);
      // 178 of 255 is about 70% opacity over black.
      gradientDrawable.setAlpha(178);
      // GradientDrawable takes eight values, an x and a y radius per corner, so each DP radius is
      // doubled and scaled to pixels; e.g. 2dp at density 3 gives 6px for both.
      gradientDrawable.setCornerRadii(
          new float[]{cornerRadii[0] * displayMetrics.density, cornerRadii[0] * displayMetrics.density,
              cornerRadii[1] * displayMetrics.density, cornerRadii[1] * displayMetrics.density,
              cornerRadii[2] * displayMetrics.density, cornerRadii[2] * displayMetrics.density,
              cornerRadii[3] * displayMetrics.density, cornerRadii[3] * displayMetrics.density});
      // setBackground exists only from API 16; older devices need the deprecated
      // setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        setBackground(gradientDrawable);
      } else {
        setBackgroundDrawable(gradientDrawable);
      }

      setupTouchListener();

      addIconView();
      addTextView();

      // Keeps the collapsed badge big enough for the 16dp icon plus its margins: 4+16 = 20dp wide,
      // 2+16 = 18dp tall.
      setMinimumWidth(Math.round(20 * displayMetrics.density));
      setMinimumHeight(Math.round(18 * displayMetrics.density));
    }

    /**
     * Add click listener to expand the layout when tapped and redirect the user to the url on a second tap.
     */
    private void setupTouchListener() {
      this.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
          // Acting on ACTION_DOWN alone means one tap triggers once, not again on move or up;
          // returning true consumes the rest of the gesture.
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (expanded) {
              // An empty or null url makes the expanded tap do nothing.
              if (!TextUtils.isEmpty(url)) {
                AdClickUtil.openUrl(getContext(), Uri.parse(url), referrer);
              }
            } else {
              animateExpand();
            }
            return true;
          }
          return false;
        }
      });
    }

    /**
     * Add a logo for AdChoices.
     */
    private void addIconView() {
      final Context context = getContext();
      icon = new ImageView(context);
      icon.setImageBitmap(AdImageUtil.loadBitmap(context, AdDrawables.IC_AD_CHOICES));
      addView(icon);

      final RelativeLayout.LayoutParams layoutParams =
          new RelativeLayout.LayoutParams(Math.round(16 * displayMetrics.density),
              Math.round(16 * displayMetrics.density));
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      // An anchor-less rule needs RelativeLayout.TRUE.
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      layoutParams.setMargins(Math.round(4 * displayMetrics.density), Math.round(2 * displayMetrics.density),
          Math.round(2 * displayMetrics.density), Math.round(2 * displayMetrics.density));
      icon.setLayoutParams(layoutParams);
    }

    /**
     * Add text that will be displayed when the AdChoicesLayout is expanded.
     */
    private void addTextView() {
      text = new TextView(getContext());
      addView(text);

      final RelativeLayout.LayoutParams layoutParams =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The label starts at zero width so only the icon shows until the expand animation grows it.
      layoutParams.width = 0;
      // 20dp clears the icon: 4dp left margin plus 16dp icon.
      layoutParams.leftMargin = (int) (20 * displayMetrics.density);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      text.setLayoutParams(layoutParams);
      text.setSingleLine();
      text.setText(label);
      text.setTextSize(10);
      text.setTextColor(0xffbdc1c9);
    }

    /**
     * Enable the expand animation, and retract it after 3 seconds.
     */
    private void animateExpand() {
      // Get the full width of the text
      final Paint textPaint = new Paint();
      textPaint.setTextSize(text.getTextSize());
      // Measures the label at its real pixel size plus 4dp padding; a 40px label at density 2
      // gives 48px added.
      final int textWidth = Math.round(textPaint.measureText(label) + (4 * displayMetrics.density));
      // Width before expansion, reused as the target when collapsing.
      final int initialWidth = getWidth();
      final int finalWidth = textWidth + initialWidth;
      // Set before the animation, so a second tap during expansion already opens the url.
      expanded = true;
      // Expand the layout
      Animation animation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
          // Interpolates badge width from initialWidth to finalWidth; the label gets whatever
          // exceeds initialWidth.
          final int width = (int) (initialWidth + ((finalWidth - initialWidth) * interpolatedTime));
          getLayoutParams().width = width;
          requestLayout();
          text.getLayoutParams().width = width - initialWidth;
          text.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
          // The width changes mid-animation, so the parent must re-layout every frame.
          return true;
        }
      };

      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              // After 3 seconds, if the layout is in expanded state
              // then collapse it
              if (expanded) {
                expanded = false;
                Animation animation = new Animation() {
                  @Override
                  protected void applyTransformation(float interpolatedTime, Transformation t) {
                    final int width = (int) (finalWidth + ((initialWidth - finalWidth) * interpolatedTime));
                    getLayoutParams().width = width;
                    requestLayout();
                    text.getLayoutParams().width = width - initialWidth;
                    text.requestLayout();
                  }

                  @Override
                  public boolean willChangeBounds() {
                    return true;
                  }
                };
                animation.setDuration(300);
                animation.setFillAfter(true);
                startAnimation(animation);
              }
            }
          }, 3000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });

      animation.setDuration(300);
      // Keeps the final width after the animation ends rather than snapping back.
      animation.setFillAfter(true);
      startAnimation(animation);
    }
  }


}
