package com.weldator.iosapp.kulauncher;

import com.android.jamal.app.xsearch.utils.DelayedRunnable;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the workspace: a fling turns the page (HomeGestureListener), a drag ends on the
 * nearest page, a tap on an icon starts its app and a long press on one starts the edit mode,
 * where a tap on an icon's badge deletes it.
 */
final class WorkspaceTouchListener implements View.OnTouchListener {
	final Home home;
	final GestureDetector pageGestures;
	private float downX, downY;
	private boolean flung;
	private SpringBoardPage pressed;
	private DelayedRunnable longPress;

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
				if (pressed.select((int) downX, (int) downY) && !Home.editLocked) {
					longPress = new DelayedRunnable(home.handler, 600, new EditModeRunnable(this));
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed != null && (Math.abs(event.getX() - downX) > slop
					|| Math.abs(event.getY() - downY) > slop)) {
				pressed.deselect();
				pressed = null;
				cancelLongPress();
			}
			break;
		case MotionEvent.ACTION_UP:
			cancelLongPress();
			if (pressed != null && home.springBoard.isEditMode()) {
				deleteAt(pressed, event.getX(), event.getY());
				pressed = null;
				return true;
			}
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
			cancelLongPress();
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

	private void cancelLongPress() {
		if (longPress != null) {
			longPress.cancel();
			longPress = null;
		}
	}

	/** The long press held: edit mode. */
	void onLongPress() {
		longPress = null;
		if (pressed != null) {
			pressed.deselect();
			pressed = null;
		}
		home.springBoard.enterEditMode();
	}

	/** A tap in edit mode: on an icon's badge it deletes the icon. The pages are drawn scaled. */
	private void deleteAt(SpringBoardPage page, float x, float y) {
		float s = home.editingScale;
		int px = (int) (page.getWidth() / 2f + (x - page.getWidth() / 2f) / s);
		int py = (int) (page.getHeight() / 2f + (y - page.getHeight() / 2f) / s);
		HitTestResult hit = page.hitTest3(px, py);
		if (hit == null || !hit.overlay) {
			return;
		}
		AppInfo item = page.getIcon(hit.index);
		if (item == null || item.locked || item.busy || item instanceof FolderItem) {
			return;
		}
		if (item instanceof CustomItemBase) {
			home.springBoard.deleteItem((CustomItemBase) item);
		} else {
			home.springBoard.deleteItem(item);
		}
	}
}
