package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets PageScrollView take a touch only for a mainly horizontal scroll or fling.
 */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PageScrollView view;

	ScrollGestureListener(PageScrollView view) {
		this.view = view;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		// Equal distances count as vertical, so a drag at exactly 45 degrees is not taken.
		return Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return Math.abs(vx) > Math.abs(vy);
	}
}
