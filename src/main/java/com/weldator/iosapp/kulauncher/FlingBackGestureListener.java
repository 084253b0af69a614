/*
 * Gesture listener that treats a fast, mostly horizontal fling as a Back press on the home
 * activity, and consumes that fling.
 */
package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*** 创建手势监听 */
final class FlingBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	final NegativeLayout layout;

	FlingBackGestureListener(NegativeLayout layout) {
		this.layout = layout;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = false;
		// A fling counts only with horizontal speed over 800 pixels per second, less than 100
		// pixels of vertical travel, and horizontal travel more than twice the vertical. For
		// example, 300 across and 50 down passes.
		if(Math.abs(velocityX) > 800F && Math.abs(e1.getY() - e2.getY()) < 100F && Math.abs(e1.getX() - e2.getX()) > 2F * Math.abs(e1.getY() - e2.getY())) {
			LauncherApplication.getInstance().getHome().onBackPressed();
			handled = true;
		}
		return handled;
	}
}
