package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on an open folder: a tap on an icon starts its app, a tap beside the icons closes it.
 * In the edit mode an icon dragged off the folder's icons is taken out of the folder.
 */
final class FolderTouchListener implements View.OnTouchListener {
	final Home home;
	final SpecialPage page;
	private AppInfo dragged;

	FolderTouchListener(Home home, SpecialPage page) {
		this.home = home;
		this.page = page;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Hit testing runs in page coordinates, because in edit mode the page is drawn scaled.
		int[] p = unscale(event.getX(), event.getY());
		int index = page.getHitTestResult(p[0], p[1]);
		// An index outside 0..count-1 counts as empty space, the same as no hit.
		AppInfo item = index >= 0 && index < page.getCount() ? page.getIcon(index) : null;
		// Drags start only in edit mode. Outside it, DOWN and MOVE do nothing and UP launches or
		// closes.
		if (event.getAction() == MotionEvent.ACTION_DOWN && home.springBoard.isEditMode()
				&& item != null) {
			dragged = item;
			android.graphics.Point at = page.getIconLocation(index);
			// Adding v.getTop() moves folder coordinates into the root view that DragController
			// fills.
			home.dragController.startDrag(item, at.x, at.y + v.getTop(), (int) event.getX(),
					(int) event.getY() + v.getTop());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
			home.dragController.moveTo((int) event.getX(), (int) event.getY() + v.getTop());
		} else if (event.getAction() == MotionEvent.ACTION_UP && dragged != null) {
			home.dragController.endDrag();
			// item is whatever lies under the finger at UP. Nothing there means the icon left the
			// folder's icons.
			if (item == null) {
				home.springBoard.takeOutOfFolder(page.folderOwner, dragged);
			}
			dragged = null;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (item != null) {
				home.springBoard.launchItem(item, index, false, false);
			} else {
				home.springBoard.closeFolder();
			}
		}
		// Always consumed, so no touch on the folder reaches the pages beneath it.
		return true;
	}

	/** Page coordinates of a touch; in the edit mode the page is drawn at editingScale. */
	private int[] unscale(float x, float y) {
		float s = home.springBoard.isEditMode() ? home.editingScale : 1f;
		// Width 1000 at scale 0.9: x 950 maps to 500 + 450 / 0.9 = 1000.
		return new int[] {(int) (page.getWidth() / 2f + (x - page.getWidth() / 2f) / s),
				(int) (page.getHeight() / 2f + (y - page.getHeight() / 2f) / s)};
	}
}
