/*
 * Scrolls the workspace from its current position to targetX over 200 ms. HomeGestureListener
 * passes it to PageScroller after a fling past lastOffset, with lastOffset as the target.
 */
package com.weldator.iosapp.kulauncher;

final class HomeScrollRunnable implements Runnable {
	final HomeGestureListener owner;
	final int targetX;

	HomeScrollRunnable(HomeGestureListener gestureListener, int currentX) {
		this.owner = gestureListener;
		this.targetX = currentX;
	}

	public final void run() {
		int scrollX = owner.home.workspace.getScrollX();
		owner.home.scroller.startScroll(scrollX, 0, targetX - scrollX, 0, 200);
		owner.home.new PageScroller(null).start(owner.home.scroller);
	}

}
