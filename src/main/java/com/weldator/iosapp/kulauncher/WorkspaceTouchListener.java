package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the workspace: a fling turns the page (HomeGestureListener), a drag ends on the
 * nearest page, and a tap on an icon starts its app.
 */
final class WorkspaceTouchListener implements View.OnTouchListener {
	final Home home;
	final GestureDetector pageGestures;
	private float downX, downY;
	private boolean flung;
	private SpringBoardPage pressed;

	WorkspaceTouchListener(Home home) {
		this.home = home;
		this.pageGestures = new GestureDetector(home, new HomeGestureListener(home));
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (home.loadStatus != 0) {
			return true;
		}
		if (pageGestures.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			flung = true;
		}
		int slop = home.metrics.scrollSlop;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			flung = false;
			downX = event.getX();
			downY = event.getY();
			pressed = home.getCurrentPage();
			if (pressed != null && !home.springBoard.isEditMode()) {
				pressed.select((int) downX, (int) downY);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed != null && (Math.abs(event.getX() - downX) > slop
					|| Math.abs(event.getY() - downY) > slop)) {
				pressed.deselect();
				pressed = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed != null) {
				AppInfo item = pressed.getSelectedApp();
				int index = pressed.getSelectedIndex();
				pressed.deselect();
				pressed = null;
				if (item != null) {
					home.springBoard.launchItem(item, index, false, false);
				}
				return true;
			}
			if (!flung) {
				home.snapToPage();
			}
			flung = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (pressed != null) {
				pressed.deselect();
				pressed = null;
			}
			home.snapToPage();
			break;
		default:
			break;
		}
		return false;
	}
}
