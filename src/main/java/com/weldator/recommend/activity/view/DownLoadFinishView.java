/*
 * A FrameLayout that holds a moved image and its bitmap and offers a factory for a 900 ms
 * BezierTranslateAnimation. RemoveViewAnimationListener removes that image at the end and reports
 * completion through OnFinishListener.
 */
package com.weldator.recommend.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DownLoadFinishView extends FrameLayout {
	
	public int movedX;
	
    public int movedY;
	
    public int targetX;
	
    public int targetY;
	
    public ImageView movedImageView;
	
	boolean isMoving = false;
	
	public Bitmap movedBitmap = null;
	
	public Context context;
	
	public DownLoadFinishView(Context context,AttributeSet attribute){
		super(context,attribute);
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// setLayerType exists only from Honeycomb on, so older devices skip the software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			setLayerType(FrameLayout.LAYER_TYPE_SOFTWARE, null);
		}
	}
		
	public void setMovedBitmap(Bitmap b){
	    this.movedBitmap = b;
	}
	
	/**
	 *  创建贝塞尔曲线动画
	 * @param toX			移动后x轴坐标
     * @param toY			移动后y轴坐标
     * @param ctrl			控制点x坐标值
	 * @param inter			插补器
	 * @return				Animation
	 */
	public static Animation createBezierAnimation(float toX, float toY, float ctrl,Interpolator inter) {
		Animation newAnima = new BezierTranslateAnimation(toX, toY, ctrl);
		newAnima.setStartOffset(0);
		newAnima.setDuration(900L);
		newAnima.setInterpolator(inter);
		// Fill-after keeps the view at the curve's end point once the animation stops, instead of
		// letting it jump back.
		newAnima.setFillAfter(true);
		return newAnima;
	}
	
	/**
	 * Called by RemoveViewAnimationListener after the moved image has been removed and its
	 * references cleared.
	 */
	public interface OnFinishListener{
		void onFinish();
	}
	
}
