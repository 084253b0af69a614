/*
 * A Scroller whose scrolls always last the value of duration, 2000 ms by default, whatever
 * duration the caller passes.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 定长滑动事件的Scroller
 *
 */
public final class FixedDurationScroller extends Scroller {
	
	/**
	 * Public and mutable; a change applies to the next startScroll, not to one already running.
	 */
	public int duration = 2000;

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int durationArg) {
		// 使用固定的动画时间，替换传入的duration参数
		super.startScroll(startX, startY, dx, dy, duration);
	}
	
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
	    // The four-argument form also gets the fixed duration instead of Scroller's default.
	    super.startScroll(startX, startY, dx, dy, duration);
	}
	
}
