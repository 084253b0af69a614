/*
 * Draws a progress overlay: a 70% black layer, cut to a rounded rectangle, with a transparent ring
 * and a transparent pie wedge that grows clockwise from the top as progress rises. Each onDraw in
 * Downloading or Pausing rebuilds maskBitmap, masks it with the rounded shape in cacheBitmap and
 * draws the result inside the padding. setStatus and setProgress change state, start
 * ValueAnimators and invalidate. Fields such as scaleFactor, radiusFactor, animating and finished
 * are package-private, so other classes in the package can change them between frames.
 */
package com.weldator.recommend.activity.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

@SuppressLint("NewApi")
public final class AppleProgressBar extends View{
	
	private Paint ringStrokePaint;
	private Paint arcClearPaint;
	private Paint pauseBarPaint;
	private Paint innerCirclePaint;
	
	private Bitmap maskBitmap;
	private Canvas maskCanvas;
	private Path maskPath = new Path();
	
	Bitmap cacheBitmap;
	private Bitmap resultBitmap;
	
	/**
	 * Both are read only in drawProgress: scaleFactor sizes the inner pie and the pause-bar clip
	 * when scaled is set, and radiusFactor scales the half-diagonal that bounds the finishing
	 * clip.
	 */
	float scaleFactor;
	float radiusFactor;
	
	private ValueAnimator scaleAnimator;
	private ValueAnimator fadeAnimator;
	
	private Status status = Status.Normal;
	private Path pausePathClip = new Path();
	
	private int progress;
	
	/**
	 * finished becomes true when setProgress gets 100, and FadeAnimatorListener clears it when a
	 * fade ends or is cancelled; that listener keeps animating true only while the fade runs.
	 */
	boolean scaled;
	boolean animating;
	boolean finished;
	
	int paddingLeft;
	int paddingTop;
	float viewRight;
	float viewBottom;
	
	int arcWidth;
	int arcHeight;
	
	public AppleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// Until setStatus is called the status is Normal, which draws nothing.
		switch (status) {
			case Downloading:
				drawProgress(canvas);
				break;
				
			case Pausing:
				drawProgress(canvas);
				break;
				
			default:
				break;
		}
	}
	
	private void drawProgress(Canvas canvas){
		paddingLeft =getPaddingLeft();
		viewRight = getWidth() - getPaddingRight();
		paddingTop = getPaddingTop();
		viewBottom = getHeight() - getPaddingBottom();
		
		arcWidth = (int)(viewRight - paddingLeft);
		arcHeight = (int)(viewBottom - paddingTop);

		// The shape bitmap and the mask are made once, at the size of the first frame drawn, and
		// keep that size afterwards.
		if (cacheBitmap == null){
			Bitmap b = Bitmap.createBitmap((int)(viewRight - paddingLeft), (int)(viewBottom - paddingTop), Bitmap.Config.RGB_565);
			cacheBitmap = makeRoundedCorner(b);
		}
		
		if (cacheBitmap != null){
			if (maskBitmap == null) {
				maskBitmap = Bitmap.createBitmap((int)(viewRight - paddingLeft), (int)(viewBottom - paddingTop), Bitmap.Config.ARGB_8888);
				maskCanvas = new Canvas(maskBitmap);
			}

			boolean clipped = false;
			// While a finishing fade runs, all mask drawing in this frame is confined to a centred
			// circle; clipped records the save so the restore near the end matches it.
			if ((clipped = finished && animating)) {
				maskCanvas.save();
				maskPath.reset();
				// The halves are integers: for a 200 by 100 area, sqrt(100*100 + 50*50) is about
				// 111.8, which is then multiplied by radiusFactor.
				float radius = (float) Math.sqrt((arcWidth / 2 * (arcWidth / 2) + (arcHeight / 2 * (arcHeight / 2))))	* radiusFactor; 
				maskPath.addCircle(arcWidth / 2, arcHeight / 2, radius, Path.Direction.CCW);
				maskCanvas.clipPath(maskPath, Region.Op.INTERSECT);
			}
			
			// The mask is wiped to transparent first and then filled with translucent black, so
			// each frame starts from a fresh overlay.
			maskCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			maskCanvas.drawColor(0xb2000000);
			
			float centerX = (viewRight - paddingLeft) / 2;
			float centerY = (viewBottom - paddingTop) / 2;
			
			// The ring box covers 62% of the content around its centre: for 200 by 200 it spans 38
			// to 162, which gives radius 62 and stroke width 12.4.
			float left = centerX - ((viewRight - paddingLeft) / 2) * 0.62f;
			float top = centerY - ((viewBottom - paddingTop) / 2) * 0.62f;
			float right = centerX + ((viewRight - paddingLeft) / 2) * 0.62f;
			float bottom = centerY + ((viewBottom - paddingTop) / 2) * 0.62f;
			
			float radius = (right - left) / 2;
			float strokeWidth = radius * 0.2f;
			

			if (ringStrokePaint == null){
				ringStrokePaint = new Paint();
				ringStrokePaint.setAntiAlias(true);
				ringStrokePaint.setColor(0x00000000);
				ringStrokePaint.setStrokeWidth(strokeWidth);
				// CLEAR makes every pixel these paints touch transparent, so the ring, the wedge
				// and the pause bars become holes in the dark mask.
				ringStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				ringStrokePaint.setAlpha(0);
				ringStrokePaint.setStyle(Paint.Style.STROKE);
			}
			
			if (innerCirclePaint == null){
				innerCirclePaint = new Paint();
				innerCirclePaint.setAntiAlias(true);
				innerCirclePaint.setColor(0xb2000000);
			}
			
			if (arcClearPaint == null){
				arcClearPaint = new Paint();
				arcClearPaint.setAntiAlias(true);
				arcClearPaint.setColor(0x00000000);
				arcClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				arcClearPaint.setAlpha(0);
			}
			
			if (pauseBarPaint == null){
				pauseBarPaint = new Paint();
				pauseBarPaint.setAntiAlias(true);
				pauseBarPaint.setColor(0x00000000);
				pauseBarPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				pauseBarPaint.setAlpha(0);
			}
			
			RectF rect = new RectF();
			rect.set(left, top, right, bottom);
			
			maskCanvas.drawArc(rect, 0, 360, false, ringStrokePaint);
			// The wedge starts at -90 degrees (the top) and sweeps progress*3.6 degrees: progress
			// 25 clears a quarter pie.
			maskCanvas.drawArc(rect, -90, progress * 360 / 100f, true, arcClearPaint);
			
			 // && binds tighter, so this block runs when paused, or when scaled is set and no fade
			 // is running.
			 if (status == Status.Pausing || scaled && !animating) {
				 float tempScale = scaleFactor;
				 // A zero scale becomes 0.001 so that the inverse scale below never divides by
				 // zero.
				 if (tempScale == 0) tempScale = 0.001f;
				 if (scaled) {
					 maskCanvas.save();
					 maskCanvas.scale(tempScale, tempScale, maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);
				 }
				 
				 RectF innerRect = new RectF();
				 innerRect.set(centerX - radius * 0.7f, centerY - radius * 0.7f, centerX + radius * 0.7f, centerY + radius * 0.7f);
				 maskCanvas.drawArc(innerRect, -90, progress * 360 / 100f, true, innerCirclePaint);
			
				 if (scaled) {
					 maskCanvas.scale(1 / tempScale, 1 / tempScale, maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);
					 maskCanvas.restore();
				 }
				 
				 // With radius 62 and stroke 12.4, each bar is about 14.9 wide and 39.1 tall, with
				 // a 5.0 gap between them at the centre; Rect truncates the edges to whole pixels.
				 float w = strokeWidth * 1.2f;
				 float gap = strokeWidth * 0.4f;
				 float h = radius  * 0.7f * 0.9f;
				 Rect leftBarRect = new Rect((int)(centerX - w - gap / 2), (int)(centerY - h / 2), (int)(centerX -  gap / 2), (int)(centerY + h / 2));
				 Rect rightBarRect = new Rect((int)(centerX + gap / 2), (int)(centerY - h / 2), (int)(centerX + w + gap / 2), (int)(centerY + h / 2));
				 
				 if (scaled){
					 maskCanvas.save();
					 pausePathClip.reset();
					 // When scaled, the bars are clipped to a circle that shrinks with the inner
					 // pie, so they disappear as tempScale nears zero.
					 pausePathClip.addCircle(centerX, centerY, radius * 0.7f * tempScale, Path.Direction.CCW);
					 maskCanvas.clipPath(pausePathClip, Region.Op.INTERSECT);
				 }
				 
				 if (!finished){
					 maskCanvas.drawRect(leftBarRect, pauseBarPaint);
					 maskCanvas.drawRect(rightBarRect, pauseBarPaint);
				 }
				 
				 if (scaled) maskCanvas.restore();
			 }
			 
			 if (clipped) maskCanvas.restore();
			 
			 // The final image is rebuilt every frame: the mask is drawn first, then the shape
			 // bitmap with DST_IN, which keeps mask pixels only where the shape is opaque and so
			 // trims the overlay to rounded corners.
			 Bitmap bmp = Bitmap.createBitmap (cacheBitmap.getWidth(), cacheBitmap.getHeight(), Bitmap.Config.ARGB_8888); 
			 Canvas resultCanvas = new Canvas(bmp); 
			 Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
			
			 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
			 resultCanvas.drawBitmap(maskBitmap, 0, 0, null); 
			 resultCanvas.drawBitmap(cacheBitmap, 0, 0, paint); 
			 paint.setXfermode(null); 
			
			 resultBitmap = bmp;
		}
		
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, paddingLeft, paddingTop, null);
		}
	}

	/**
	 * Only a value of exactly 100 marks the bar finished and starts a 1-to-0 fade; any other value
	 * just redraws with a sweep of progress*3.6 degrees.
	 */
	public void setProgress(int progress){
		this.progress = progress;
		
		if (progress == 100) {
			finished = true;
			animateFade(1, 0);
		}
		
		invalidate();
	}
	
	public void setStatus(Status status){
		setStateChange(status);
	}
	
	public Status getStatus(){
		return status;
	}
	
	private void animateScale(float from, float to) {
		if (scaleAnimator != null) {
			scaleAnimator.cancel();
		}
		
		scaleAnimator = ValueAnimator.ofFloat(from, to);
		scaleAnimator.setDuration(900);
		scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
		scaleAnimator.addListener(new ScaleAnimatorListener(this));
		scaleAnimator.start();
	}
	
	/**
	 * Cancelling a running fade triggers FadeAnimatorListener.onAnimationCancel, which clears
	 * animating and finished before the new fade starts.
	 */
	private void animateFade(float from, float to) {
		if (fadeAnimator != null) {
			fadeAnimator.cancel();
		}
		
		fadeAnimator = ValueAnimator.ofFloat(from, to);
		fadeAnimator.setDuration(900);
		fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
		fadeAnimator.addListener(new FadeAnimatorListener(this));
		fadeAnimator.start();
	}
	
	/**
	 * Animates only on a real change: a finished bar fades from 0 to 1, entering Downloading
	 * scales from 1 to 0, and any other status scales from 0 to 1. The status is still stored and
	 * redrawn when it is unchanged.
	 */
	private void setStateChange(Status status){
		if (this.status != status) {
			if (finished) {
				animateFade(0, 1);
			} else {
				if (status == Status.Downloading) {
					animateScale(1, 0);
				} else {
					animateScale(0, 1);
				}
			}
		}
		
		this.status = status;
		
		invalidate();
	}
	
	public enum Status
	{
		Normal, Downloading, Pausing;
	}
	
	/**
	 * Returns an ARGB copy of the bitmap cut to a rounded rectangle with 15-pixel corners: the
	 * grey round rect is drawn first, then SRC_IN keeps source pixels only inside it.
	 */
	private static Bitmap makeRoundedCorner(Bitmap bitmap){
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		final int color = 0xff424242;
		final Paint paint = new Paint();
	
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectf = new RectF(rect);
		final float roundPx = 15;
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0); 
		
		paint.setColor(color);
		canvas.drawRoundRect(rectf, roundPx, roundPx, paint);   
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
		canvas.drawBitmap(bitmap, rect, rect, paint);   
		
		return output;
	}
}
