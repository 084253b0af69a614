/*
 * Moves a view along a quadratic Bezier curve from its own position to (toX, toY), bending toward
 * a control point at (ctrl, -450). applyTransformation evaluates the curve at each interpolated
 * time and sets a pure translation. initialize resolves the pivot to pixels at the centre of the
 * view.
 */
package com.weldator.recommend.activity.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class BezierTranslateAnimation extends Animation {
	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;
	private int startXType = ABSOLUTE;
	private int startYType = ABSOLUTE;
	private float startX = 0.0f;
	private float endX = 0.0f;
	private float startY = 0.0f;
	private float endY = 0.0f;
	private float pivotX;
	private float pivotY;
	
	float	fromDegrees	= 0.0f;
	float	toDegrees	= 720.0f;

    private int pivotXMode = ABSOLUTE;
    private int pivotYMode = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

	private float controlX = 0.0f;
	private float controlY = 0.0f;
	
	//构造函数
	public BezierTranslateAnimation(float toX, float toY, float ctrl) {
		// 起航点
		startX = 0;
		// 着陆点
		endX = toX;
		startY = 0;
		endY = toY;
		pivotXType = ABSOLUTE;
		pivotYType = ABSOLUTE;
		startXType = ABSOLUTE;
		startYType = ABSOLUTE;
		// 二次贝塞尔曲线的控制点
		this.controlX = ctrl;
		// The control point's y is fixed 450 pixels above the start, because negative y points up
		// in view coordinates, so the path bows upward.
		this.controlY = -450;
		// 取中点作为默认坐标
		pivotXValue = 0.5f;
		pivotXMode = Animation.RELATIVE_TO_SELF;
		pivotYValue = 0.5f;
		pivotYMode = Animation.RELATIVE_TO_SELF;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float sx = 0.0f;
		float sy = 0.0f;
		if (startX != endX) {
			// B(t) = (1-t)^2*start + 2t(1-t)*control + t^2*end; with toX 300, ctrl 100 and t 0.5
			// this gives 0.5*100 + 0.25*300 = 125.
			sx = (float) (((1.0 - interpolatedTime) * (1.0 - interpolatedTime) * startX + 2.0
					* interpolatedTime * (1.0 - interpolatedTime) * controlX + interpolatedTime
					* interpolatedTime * endX));
		}
		// When toY is 0 the start and end match, so sy stays 0 and the motion has no vertical arc
		// despite controlY.
		if (startY != endY) {
			sy = (float) (((1.0 - interpolatedTime) * (1.0 - interpolatedTime) * startY + 2.0
					* interpolatedTime * (1.0 - interpolatedTime) * controlY + interpolatedTime
					* interpolatedTime * endY));
		}
		t.getMatrix().setTranslate(sx, sy);
	}

	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
        // RELATIVE_TO_SELF with 0.5 resolves to half the view's own size, for example 40 for an
        // 80-pixel-wide view.
        pivotX = resolveSize(pivotXMode, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYMode, pivotYValue, height, parentHeight);
        
    	new StringBuilder("mPivotX = ").append(pivotX);
    	new StringBuilder("mPivotY = ").append(pivotY);
	}
}
