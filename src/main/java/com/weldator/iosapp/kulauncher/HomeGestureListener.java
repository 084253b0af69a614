/*
 * Turns horizontal flings on the home workspace into page changes and leaves most other gestures
 * unhandled.
 */
package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HomeGestureListener implements GestureDetector.OnGestureListener {
	final Home home;

	HomeGestureListener(Home Context) {
		this.home = Context;
	}

	public final boolean onDown(MotionEvent e) {
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2,
								 float velocityX, float velocityY) {
		// While gestures are blocked, the fling is consumed without scrolling.
		if (Home.gestureBlocked) {
			return true;
		}
		// Flings under 50 pixels per second horizontally are left unhandled.
		if (Math.abs(velocityX) < 50.0f) {
			return false;
		} else {
			int scrollX = home.workspace.getScrollX();
			// lastOffset is the start of the second-to-last page plus lastPageOffset. Past it, the
			// fling scrolls by -velocityX / 50 over 200 ms (-1000 moves 20 px), and the runnable
			// returns the view to lastOffset.
			int lastOffset = (home.pageContainer.getChildCount() - 2)
					* home.pageWidth + home.lastPageOffset;

			if (scrollX > lastOffset) {
				home.flingScroller.startScroll(scrollX, 0,
						(int) (-velocityX / 50), 0, 200);
				HomeScrollRunnable homeRunaable = new HomeScrollRunnable(
						HomeGestureListener.this, lastOffset);
				home.new PageScroller(homeRunaable).start(home.flingScroller);
			} else if (velocityX > 0.0f) {
				Home.scrollToPreviousPage(home, null);
			} else {
				Home.scrollToNextPage(home, null);
			}
		}
		return true;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// Consumes a scroll only on page 0 with the finger moving right (distanceX negative).
		return home.getCurrentIndex() == 0 && distanceX < 0.0f;
	}

	public final void onShowPress(MotionEvent e) {
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
