/*
 * Animated loading indicator drawn entirely in onDraw. It shows a horizontal baseline, a circular
 * arc cut off at that line, two dots, dashes at eight angles around the circle and a label below.
 * onLayout derives all geometry from the view size. On its first run after attaching, it starts an
 * endless rotation animator and a chain of animators. Their listener classes write the
 * package-private fields (arcOffset, baseArcOffset, the saved edges, offsetX, dotsVisible,
 * rotation) and post redraws. updateArcRect and updateArcAngle turn arcOffset into the arc's
 * bounds and cut angle.
 */
package com.weldator.iosapp.kulauncher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class SunBabyLoadingView
  extends View
{
  /**
   * Degrees by which each end of the drawn arc stops short of the horizontal.
   */
  private float arcAngle;
  private float arcWidth;
  private float baseY;
  private float centerX;
  private float leftMargin;
  private float radius;
  private float textY;

  private double dashEndX;
  private double dashEndY;
  private double dashStartX;
  private double dashStartY;
  /**
   * Distance of the circle's center below the baseline; a negative value lifts the center above
   * it. Outside ±radius, the asin in updateArcAngle yields NaN.
   */
  float arcOffset = 20.0F;
  /**
   * arcOffset at the end of the last finished phase; RectUpdateListener subtracts its value from
   * this.
   */
  float baseArcOffset = arcOffset;
  float offsetX;
  private Paint arcPaint;
  /**
   * Bounds of the circle the arc is cut from, rewritten by updateArcRect and RectUpdateListener.
   */
  RectF arcRect;
  private Paint bgPaint;
  private Paint dotPaint;
  boolean dotsVisible = true;
  /**
   * Half of radius plus half the arc stroke. It is also the gap between the two dots, so sliding
   * by it moves the left dot to where the right one started.
   */
  float maxOffset;
  private Paint linePaint;
  float rotation;
  /**
   * Snapshot of arcRect's edges that RectUpdateListener offsets from.
   */
  float savedLeft;
  float savedRight;
  /**
   * While true, RectUpdateListener re-snapshots arcRect once it reaches the middle of its range;
   * RectEndListener sets it back to true.
   */
  boolean savedRectPending = true;
  float savedTop;
  float savedBottom;
  private TextPaint textPaint;
  /**
   * Makes onLayout start the animators once per attachment; onDetachedFromWindow clears it.
   */
  private boolean animating;
  private ValueAnimator rotationAnimator;
  /** The arc loop's first animator; SunBabyLoopRestartListener restarts only this one. */
  ValueAnimator loopAnimator;

  public SunBabyLoadingView(Context context)
  {
    this(context, null);
  }

  public SunBabyLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SunBabyLoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The version guard keeps the call off platforms that lack setLayerType.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    setBackgroundColor(Color.TRANSPARENT);

    // Paint for the baseline and the dashes: a 5 px stroke with round caps.
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setStrokeWidth(5.0F);linePaint.setColor(Color.WHITE);

    // The arc's 10 px stroke; dot spacing and dash radii add half or all of this width.
    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(10.0F);arcPaint.setColor(Color.WHITE);

    dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dotPaint.setStyle(Paint.Style.FILL);
    dotPaint.setStrokeCap(Paint.Cap.ROUND);
    dotPaint.setStrokeJoin(Paint.Join.ROUND);
    dotPaint.setStrokeWidth(1.0F);dotPaint.setColor(Color.WHITE);

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    textPaint.setStrokeWidth(1.0F);textPaint.setTextSize(20.0F);textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);

    // Fills the band below the baseline in onDraw, with a transparent color.
    bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bgPaint.setStyle(Paint.Style.FILL);
    bgPaint.setStrokeCap(Paint.Cap.ROUND);
    bgPaint.setStrokeJoin(Paint.Join.ROUND);
    bgPaint.setStrokeWidth(1.0F);bgPaint.setColor(Color.TRANSPARENT);

    arcRect = new RectF();
  }

  // Moves the arc back up towards its resting offset.
  ValueAnimator createArcRestoreAnimator() {
    // remaining is the distance from baseArcOffset back to the initial 20. For example,
    // baseArcOffset −22 gives a 0-to-42 animation and passes 21 to the frame listener.
    float remaining = 20.0F - this.baseArcOffset;
    this.savedLeft = this.arcRect.left;
    this.savedTop = this.arcRect.top;
    this.savedRight = this.arcRect.right;
    this.savedBottom = this.arcRect.bottom;
    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, remaining);
    animator.setDuration(200L);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new SunBabyFrameUpdateListener(this, 0.5F * remaining));
    animator.addListener(new SunBabyResetFlagListener(this));
    return animator;
  }

  ValueAnimator createDotsSlideAnimator() {
    // Slides the dots right by maxOffset over 150 ms, starting 200 ms after this animator starts.
    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, this.maxOffset);
    animator.setStartDelay(200L);
    animator.setDuration(150L);
    animator.addUpdateListener(new OffsetListener(this));
    return animator;
  }

  ValueAnimator createDotsShowAnimator() {
    // IntEvaluator truncates, so the value stays 0 until the end of the 100 ms run. The dots are
    // hidden at first and shown again when it finishes.
    ValueAnimator animator = ValueAnimator.ofInt(0, 1);
    animator.setInterpolator(new LinearInterpolator());
    animator.setStartDelay(600L);
    animator.setDuration(100L);
    animator.addUpdateListener(new DotToggleListener(this));
    return animator;
  }

  ValueAnimator createDotsReturnAnimator() {
    // Mirror of the slide: from maxOffset back to 0 over 150 ms, after an 800 ms delay.
    ValueAnimator animator = ValueAnimator.ofFloat(this.maxOffset, 0.0F);
    animator.setStartDelay(800L);
    animator.setDuration(150L);
    animator.addUpdateListener(new ReverseOffsetListener(this));
    return animator;
  }

  /**
   * UNSPECIFIED and AT_MOST are both replaced by EXACTLY 120dp, even when the
   * parent allows less. At density 2.0 this is 240 px.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // The system display metrics supply the density for the 120 dp conversion.
    Resources r = Resources.getSystem();
    if ((widthMode == MeasureSpec.UNSPECIFIED) || (widthMode == MeasureSpec.AT_MOST))
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, r.getDisplayMetrics()), MeasureSpec.EXACTLY);
    if ((heightMode == MeasureSpec.UNSPECIFIED) || (heightMode == MeasureSpec.AT_MOST))
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, r.getDisplayMetrics()), MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Derives all geometry from the laid-out size. The first layout pass after attaching starts the
   * endless rotation animator and the arc loop.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int width = getWidth();
    int height = getHeight();
    // For a 240 × 240 px view: arcWidth 200, leftMargin 20, baseY 180, centerX 120, radius 60,
    // maxOffset 32.5.
    this.arcWidth = (width * 0.8333333F);
    this.leftMargin = ((width - this.arcWidth) * 0.5F);
    this.baseY = (0.75F * height);
    this.centerX = (width * 0.5F);
    // Centers the label in the band between the baseline and the bottom. Ascent is negative, so
    // half of |descent + ascent| moves the text baseline down to center the glyphs.
    this.textY = (this.baseY + (height - this.baseY) * 0.5F + Math.abs(this.textPaint.descent() + this.textPaint.ascent()) * 0.5F);
    // radius is 30% of arcWidth, which is a quarter of the view width.
    this.radius = ((this.arcWidth - this.arcWidth * 0.4F) * 0.5F);
    this.maxOffset = ((this.radius + this.arcPaint.getStrokeWidth() * 0.5F) * 0.5F);
    updateArcRect();
    updateArcAngle();
    // Geometry is refreshed on every layout, but the animators start only once per attachment.
    if (animating)
      return;
    animating = true;
    // One full turn of the dashes every 24 s, repeated forever.
    rotationAnimator = ValueAnimator.ofFloat(0.0F, 360.0F);
    rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotationAnimator.setDuration(24000L);
    rotationAnimator.setInterpolator(new LinearInterpolator());
    rotationAnimator.addUpdateListener(new RotationListener(this));
    rotationAnimator.start();

    // Loop phase one runs 0 to 12 over 2.5 s, so RadiusUpdateListener lowers arcOffset from 20 to
    // 8.
    final ValueAnimator animator = loopAnimator = ValueAnimator.ofFloat(0.0F, 12.0F);
    animator.setDuration(2500L);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new RadiusUpdateListener(this));
    animator.addListener(new RadiusEndListener(this));

    // Added after RadiusEndListener, so baseArcOffset is already stored when this listener starts
    // the squash phase.
    animator.addListener(new LoopStartListener(this, animator));
    animator.start();
  }

  /**
   * Stops the rotation, and the arc loop at the end of its current pass, so a detached view is not
   * kept animating; the next layout starts both again.
   */
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animating) {
      rotationAnimator.cancel();
      loopAnimator = null;
      animating = false;
      // forceLayout makes the next layout pass call onLayout even at the same size, and with
      // animating false that run starts the animators again.
      forceLayout();
    }
  }

  // Angle (in degrees) at which the baseline cuts the arc's circle.
  final void updateArcAngle() {
    // For example, arcOffset 20 and radius 60 give asin(1/3), about 19.47°.
    this.arcAngle = (float)(Math.asin(this.arcOffset / this.radius) * 180.0D / Math.PI);
  }

  final void updateArcRect() {
    // The circle is centered at the view's horizontal middle and at baseY + arcOffset. With the
    // sample layout and arcOffset 20, the rectangle is 60,140,180,260.
    float left = this.leftMargin + this.arcWidth * 0.5F - this.radius;
    float top = this.baseY - this.radius + this.arcOffset;
    float right = this.arcWidth - left + this.leftMargin * 2.0F;
    float bottom = top + 2.0F * this.radius;
    this.arcRect.set(left, top, right, bottom);
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawLine(this.leftMargin, this.baseY, this.arcWidth + this.leftMargin, this.baseY, this.linePaint);
    // Draws only the part of the circle above the baseline, from −180 + angle clockwise by 180 −
    // 2·angle. At 19.47° that is −160.5° sweeping 141°. A negative arcOffset makes the angle
    // negative and the sweep exceed 180°.
    canvas.drawArc(this.arcRect, -180.0F + this.arcAngle, 180.0F - this.arcAngle * 2.0F, false, this.arcPaint);

    if (this.dotsVisible) {
      // Before offsetX is added, the left dot sits maxOffset left of center and the right dot sits
      // at center.
      float leftDotCenterX = getWidth() * 0.5F - (this.radius + this.arcPaint.getStrokeWidth() * 0.5F) * 0.5F + this.offsetX;

      float dotY = this.baseY + this.arcOffset - 6.0F;
      // Equivalent to arcOffset < 0, so the dots appear only while the circle's center is above
      // the baseline. Their bottoms then touch the center's height.
      if ((dotY + 6.0F < this.baseY)) {
        float rightDotCenterX = getWidth() * 0.5F + this.offsetX;

        canvas.drawCircle(leftDotCenterX, dotY, 6.0F, this.dotPaint);
        canvas.drawCircle(rightDotCenterX, dotY, 6.0F, this.dotPaint);
      }
    }

    // i takes 0, 45, …, 360: nine passes, with 360 falling on the same angle as 0.
    for (int i = 0; i <= 360; i = (int)(i + 45.0F)) {
      // Each dash runs radially from radius + 22 to radius + 37 px around (width/2, baseY +
      // arcOffset): a 12 px gap plus the 10 px stroke, then a 15 px length. With radius 60, that
      // is 82 to 97 px.
      this.dashStartX = (getWidth() * 0.5F + Math.cos(Math.toRadians(i + this.rotation)) * (this.radius + 12.0F + this.arcPaint.getStrokeWidth()));
      this.dashStartY = (Math.sin(Math.toRadians(i + this.rotation)) * (this.radius + 12.0F + this.arcPaint.getStrokeWidth()) + this.arcOffset + this.baseY);
      this.dashEndX = (getWidth() * 0.5F + Math.cos(Math.toRadians(i + this.rotation)) * (this.radius + 12.0F + 15.0F + this.arcPaint.getStrokeWidth()));
      this.dashEndY = (Math.sin(Math.toRadians(i + this.rotation)) * (this.radius + 12.0F + 15.0F + this.arcPaint.getStrokeWidth()) + this.arcOffset + this.baseY);

      // A dash is drawn only when both ends are at or above the baseline, so no dash reaches below
      // it.
      if ((this.dashStartY <= this.baseY) && (this.dashEndY <= this.baseY))
        canvas.drawLine((float)this.dashStartX, (float)this.dashStartY, (float)this.dashEndX, (float)this.dashEndY, this.linePaint);
    }
    canvas.save();

    // Begins half the baseline stroke (2.5 px) below baseY, leaving the baseline's stroke
    // uncovered.
    canvas.drawRect(0.0F, this.baseY + this.linePaint.getStrokeWidth() * 0.5F, getWidth(), getHeight(), this.bgPaint);

    canvas.drawText("loading news", this.centerX, this.textY, this.textPaint);
    canvas.restore();
  }
}
