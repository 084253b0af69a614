/*
 * A Button that draws a circular ripple from the touch point. Touch events drive ObjectAnimators
 * on the radius property: a press grows the ripple to a fixed default radius, and moving outside
 * the bounds hides it. Releasing inside expands the ripple to at least the view's diagonal.
 * setRadius rebuilds the gradient and redraws, onDraw paints the circle, and the two listener
 * classes reset the radius and set the animating flag.
 */
package com.android.jamal.app.xsearch.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import com.android.jamal.app.xsearch.R;
import com.nineoldandroids.animation.ObjectAnimator;

@SuppressLint("ClickableViewAccessibility")
public class RippleView extends Button {
    /**
     * Set and cleared by RippleDownListener and RippleUpListener; ACTION_UP cancels the running
     * animator while it is true.
     */
    boolean animating = false;
    private float alphaFactor,maxRadius,radius;
    private boolean outside, hoverEnabled = true;
    private int rippleColor;
    private float touchX, touchY;
    private Rect bounds;
    private RadialGradient gradient;
    private Paint paint;
    private Path path = new Path();
    private float density;
    private ObjectAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A software layer, so clipPath in onDraw works on older canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        // Defaults are a black ripple, alpha factor 0.2 and hover on, each replaced by its styled
        // attribute when present.
        rippleColor = Color.BLACK;
        alphaFactor = 0.2f;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        rippleColor = attributes.getColor(R.styleable.RippleView_rippleColor, rippleColor);
        alphaFactor = attributes.getFloat(R.styleable.RippleView_alphaFactor, alphaFactor);
        hoverEnabled = attributes.getBoolean(R.styleable.RippleView_hover, hoverEnabled);
        attributes.recycle();
    }

    public void setHover(boolean hover) {
        hoverEnabled = hover;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diagonal, e.g. 500 for a 300 x 400 view, is the smallest radius the release
        // animation ends at.
        maxRadius = (float) Math.sqrt((w * w) + (h * h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String.valueOf(event.getActionMasked());
        String.valueOf(this.animating);
        String.valueOf(this.outside);
        boolean superResult = super.onTouchEvent(event);
        // the gesture is claimed even when the button itself did not consume it
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && hoverEnabled) {
            bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
            outside = false;
            touchX = event.getX();
            touchY = event.getY();
            // The property name radius makes the animator call setRadius by reflection, so
            // renaming that method stops the animation.
            animator = ObjectAnimator.ofFloat(this, "radius", new float[]{0, getDefaultRadius()}).setDuration(400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new RippleDownListener(this));
            animator.start();
            if (!superResult) {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && hoverEnabled) {
            touchX = event.getX();
            touchY = event.getY();
            boolean isOutside = !bounds.contains(getLeft() + ((int) event.getX()), getTop() + ((int) event.getY()));
            outside = isOutside;
            // Leaving the bounds hides the ripple and sets outside, which stops ACTION_UP from
            // expanding it. Coming back shows the ripple at the default radius at once, without
            // animation.
            if (isOutside) {
                setRadius(0.0f);
            } else {
                setRadius(getDefaultRadius());
            }
            if (!superResult) {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !outside && isEnabled()) {
            touchX = event.getX();
            touchY = event.getY();
            // The larger of the touch's distance from the top-left corner and the diagonal: a
            // touch at 30, 40 on a 300 x 400 view gives max(50, 500) = 500.
            float finalRadius = Math.max((float) Math.sqrt((touchX * touchX) + (touchY * touchY)), maxRadius);
            if (this.animating) {
                // Cancelling also ends the press animation through RippleDownListener, which
                // zeroes the radius before the release animation starts from the default radius.
                this.animator.cancel();
            }
            animator = ObjectAnimator.ofFloat(this, "radius", new float[]{getDefaultRadius(), finalRadius});
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new RippleUpListener(this));
            animator.start();
            if (!superResult) {
                return true;
            }
        }
        return superResult;
    }

    private int getDefaultRadius() {
        // 50 dp rounded to pixels: at density 2.0, 100.5 truncates to 100.
        return (int) ((50.0f * density) + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor; at radius 0 the circle is not visible.
        if (!isInEditMode()) {
            canvas.save(2);
            this.path.reset();
            this.path.addCircle(this.touchX, this.touchY, radius, Path.Direction.CW);
            if (!canvas.isHardwareAccelerated()) {
                canvas.clipPath(this.path);
            }
            canvas.restore();
            canvas.drawCircle(this.touchX, this.touchY, radius, paint);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // RadialGradient rejects a radius that is not positive, so radius 0 keeps the old shader
        // and only redraws.
        if (radius > 0) {
            // The ripple colour with its alpha scaled by alphaFactor: opaque black at 0.2 gives
            // alpha round(255 x 0.2) = 51 at the centre, shading to the full ripple colour at the
            // edge.
            int argb = Color.argb(Math.round(Color.alpha(rippleColor) * alphaFactor), Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
            gradient = new RadialGradient(touchX, touchY, radius, argb, rippleColor, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
        invalidate();
    }
}
