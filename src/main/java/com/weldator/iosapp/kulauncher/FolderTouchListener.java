package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on an open folder: a tap on an icon starts its app, a tap beside the icons closes it.
 */
final class FolderTouchListener implements View.OnTouchListener {
	final Home home;
	final SpecialPage page;

	FolderTouchListener(Home home, SpecialPage page) {
		this.home = home;
		this.page = page;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = page.getHitTestResult((int) event.getX(), (int) event.getY());
			AppInfo item = index >= 0 && index < page.getCount() ? page.getIcon(index) : null;
			if (item != null) {
				home.springBoard.launchItem(item, index, false, false);
			} else {
				home.springBoard.closeFolder();
			}
		}
		return true;
	}
}
