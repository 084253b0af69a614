package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*** 创建手势监听 */
final class FlingBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	final NegativeLayout layout;

	FlingBackGestureListener(NegativeLayout mm) {
		layout = mm;
	}

	/**
	 * A fast horizontal fling, over 800 px/s, under 100 px vertical and horizontal travel over
	 * twice the vertical, acts as Back.
	 */
	public final boolean onFling(MotionEvent motionevent, MotionEvent touchevent, float f, float topf) {
		boolean b = false;
		if(Math.abs(f) > 800F && Math.abs(motionevent.getY() - touchevent.getY()) < 100F && Math.abs(motionevent.getX() - touchevent.getX()) > 2F * Math.abs(motionevent.getY() - touchevent.getY())) {
			LauncherApplication.getInstance().getHome().onBackPressed();
			b = true;
		}
		return b;
	}
}
