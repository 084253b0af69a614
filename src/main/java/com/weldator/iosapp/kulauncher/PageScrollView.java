/*
 * A horizontal page scroller that, on each scroll change, asks its Home.DockHost to apply a swing
 * effect when any of several conditions allow it. It passes each change on to one optional
 * listener. A detector driven by ScrollGestureListener also gates touch interception.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class PageScrollView extends HorizontalScrollView {
	private GestureDetector gestureDetector;
	private ViewTreeObserver.OnScrollChangedListener scrollListener;
	private float lastScrollX;
	boolean intenseMode = false;
	
	public PageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PageScrollView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception needs both the parent's decision and the gesture detector reporting the
		// event handled; otherwise the children keep the touch. super runs first, so the scroll
		// view still tracks the gesture.
		boolean result =  super.onInterceptTouchEvent(ev);
		boolean actionUp = gestureDetector.onTouchEvent(ev);
		if(!actionUp){
			result = false;
		}
		return result;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		lastScrollX = x;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(home != null){
			boolean canSwing = false;
			// Swing applies when the scroll event type is not the default one, when it is the
			// default and key_swing_effect_enable is on, or whenever Home reports shouldSwing,
			// canSwing or isLocked.
			if(ScrollEvent.getType().equals(ScrollEvent.TYPE_DEFAULT)){
				if(Prefs.getBoolean(getContext(), "key_swing_effect_enable", false)){
					canSwing = true;
				}
			}else{
				canSwing = true;
			}
			if(home.shouldSwing()){
				canSwing = true;
			}
			if(home.canSwing()){
				canSwing = true;
			}
			if(home.isLocked()){
				canSwing = true;
			}
			if(canSwing){
				home.applySwing();
			}
		}
		// Called on every scroll change, whether or not home is set.
		if(scrollListener != null){
			scrollListener.onScrollChanged();
		}
	}

	/**
	 * Tilt for the swing and y-rotate effects: up to 15 degrees either way as the view scrolls
	 * away from a page boundary.
	 */
	public float getAngle() {
		int w = getWidth();
		if (w == 0) {
			return 0f;
		}
		// The offset into the current page, folded into (−w/2, w/2]. With w = 1000, scrollX 2300
		// gives 300 and 9°, while scrollX 2700 gives −300 and −9°.
		int off = getScrollX() % w;
		if (off > w / 2) {
			off -= w;
		}
		return 30f * off / w;
	}

	public void setIntenseModeEnabled(boolean enabled){
		intenseMode = enabled;
	}
	
	private GestureDetector.OnGestureListener gestureListener = new ScrollGestureListener(this);	
	
	private Home.DockHost home = null;
	
	public void setOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener){
		this.scrollListener = listener;
	}
	
	public void setHome(Home.DockHost home){
		this.home = home;
	}
}
