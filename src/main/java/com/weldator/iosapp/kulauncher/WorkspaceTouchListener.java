package com.weldator.iosapp.kulauncher;

import com.android.jamal.app.xsearch.utils.DelayedRunnable;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the workspace: a fling turns the page (HomeGestureListener), a drag ends on the
 * nearest page, a tap on an icon starts its app and a long press on one starts the edit mode,
 * where a tap on an icon's badge deletes it and dragging an icon moves it on the page or into
 * the dock.
 */
final class WorkspaceTouchListener implements View.OnTouchListener {
	final Home home;
	final GestureDetector pageGestures;
	private float downX, downY;
	private boolean flung;
	private SpringBoardPage pressed;
	private DelayedRunnable longPress;
	private AppInfo dragged;
	private int draggedFrom;
	private SpringBoardPage draggedPage;
	private long lastTurn;

	WorkspaceTouchListener(Home home) {
		this.home = home;
		this.pageGestures = new GestureDetector(home, new HomeGestureListener(home));
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// While Home is loading, every touch is taken and nothing moves.
		if (home.loadStatus != 0) {
			return true;
		}
		// A fling is noted only on the up event; it then keeps the up from snapping, as the fling
		// already turned the page.
		if (pageGestures.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			flung = true;
		}
		int slop = home.metrics.scrollSlop;
		// getAction is not masked, so events of a second finger fall to default and are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			flung = false;
			downX = event.getX();
			downY = event.getY();
			pressed = home.getCurrentPage();
			if (pressed != null && home.springBoard.isEditMode()) {
				// In edit mode a down on an icon body lifts the icon at once; any other down
				// scrolls.
				startDrag(pressed, downX, downY);
				if (dragged != null) {
					return true;
				}
			} else if (pressed != null) {
				// The long press is armed only when the down selected an icon and editing is not
				// locked; 600 ms later it enters edit mode.
				if (pressed.select((int) downX, (int) downY) && !Home.editLocked) {
					longPress = new DelayedRunnable(home.handler, 600, new EditModeRunnable(this));
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				// The drag works in root coordinates, so the view's top is added to y.
				home.dragController.moveTo((int) event.getX(), (int) event.getY() + v.getTop());
				turnAtEdge(v, event);
				return true;
			}
			// Moving past scrollSlop on either axis turns the press into a scroll and cancels the
			// long press.
			if (pressed != null && (Math.abs(event.getX() - downX) > slop
					|| Math.abs(event.getY() - downY) > slop)) {
				pressed.deselect();
				pressed = null;
				cancelLongPress();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Cancelled first, so an up before 600 ms never enters edit mode.
			cancelLongPress();
			if (dragged != null) {
				drop(event.getX(), event.getY() + v.getTop());
				pressed = null;
				return true;
			}
			if (pressed != null && home.springBoard.isEditMode()) {
				// In edit mode a tap that lifted no icon can hit a delete badge.
				deleteAt(pressed, event.getX(), event.getY());
				pressed = null;
				return true;
			}
			if (pressed != null) {
				AppInfo item = pressed.getSelectedApp();
				int index = pressed.getSelectedIndex();
				pressed.deselect();
				pressed = null;
				if (item instanceof FolderItem) {
					home.springBoard.openFolder(index, false);
				} else if (item != null) {
					home.springBoard.launchItem(item, index, false, false);
				}
				return true;
			}
			// A lift without a fling settles on the nearest page.
			if (!flung) {
				home.snapToPage();
			}
			flung = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			cancelLongPress();
			if (dragged != null) {
				// A cancelled drag drops at the down point.
				drop(downX, downY);
			}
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
		// Cleared first so a later cancelLongPress does not cancel a task that has already run.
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
		// The page is drawn scaled about its centre, so the touch is moved out from the centre by
		// 1/s; e.g. width 600, s 0.8, x 380 gives 300 + 80 / 0.8 = 400.
		int px = (int) (page.getWidth() / 2f + (x - page.getWidth() / 2f) / s);
		int py = (int) (page.getHeight() / 2f + (y - page.getHeight() / 2f) / s);
		HitTestResult hit = page.hitTest(px, py);
		// Only a badge (overlay) hit deletes; a tap on the icon body does nothing here.
		if (hit == null || !hit.overlay) {
			return;
		}
		AppInfo item = page.getIcon(hit.index);
		// Locked or busy items and folders are never deleted by a badge tap.
		if (item == null || item.locked || item.busy || item instanceof FolderItem) {
			return;
		}
		if (item instanceof CustomItemBase) {
			home.springBoard.deleteItem((CustomItemBase) item);
		} else {
			home.springBoard.deleteItem(item);
		}
	}

	/** Page coordinates of a touch on the page drawn at editingScale. */
	private int[] unscale(SpringBoardPage page, float x, float y) {
		float s = home.editingScale;
		return new int[] {(int) (page.getWidth() / 2f + (x - page.getWidth() / 2f) / s),
				(int) (page.getHeight() / 2f + (y - page.getHeight() / 2f) / s)};
	}

	/** A dragged icon held at a side of the pages turns to the page there (once in 800 ms). */
	private void turnAtEdge(View v, MotionEvent event) {
		// The edge zone is 20 dp wide on each side.
		int edge = home.metrics.dpToPx(20);
		int index = home.getCurrentIndex();
		// At most one turn per 800 ms while the icon is held at the edge.
		if (event.getEventTime() - lastTurn < 800) {
			return;
		}
		// Pages count from 1: there is no turn left of page 1 or right of the last page.
		if (event.getX() < edge && index > 1) {
			home.scrollToPageAndRun(index - 1, null);
		} else if (event.getX() > v.getWidth() - edge && index < home.getPageCount()) {
			home.scrollToPageAndRun(index + 1, null);
		} else {
			return;
		}
		// The time is stored only when a turn happened.
		lastTurn = event.getEventTime();
	}

	/** Edit mode: a press on an icon body lifts it off the page. */
	private void startDrag(SpringBoardPage page, float x, float y) {
		int[] p = unscale(page, x, y);
		HitTestResult hit = page.hitTest(p[0], p[1]);
		// A press on a badge lifts nothing; the up then deletes.
		if (hit == null || hit.overlay) {
			return;
		}
		AppInfo item = page.getIcon(hit.index);
		if (item == null || item.locked || item.busy) {
			return;
		}
		android.graphics.Point at = page.getIconLocation(hit.index);
		draggedFrom = hit.index;
		draggedPage = page;
		// The icon leaves its page now; draggedFrom and draggedPage let drop put it back.
		dragged = page.removeIcon(hit.index);
		// The icon's place and the finger are both moved into root coordinates by the workspace
		// top.
		home.dragController.startDrag(item, at.x, at.y + home.workspace.getTop(), (int) x,
				(int) y + home.workspace.getTop());
	}

	/** Drops the dragged icon: into the dock when over it (and it has room), else on the cell
	 * under the finger of the current page; the new places are stored. */
	private void drop(float x, float rootY) {
		AppInfo item = dragged;
		// Cleared first, so later move and up events no longer drag.
		dragged = null;
		home.dragController.endDrag();
		SpringBoardPage page = home.getCurrentPage();
		// A full page (another than the icon's own) sends the icon back to its place.
		boolean full = page != draggedPage && page.getCount() >= LayoutMetrics.iconsPerPage;
		DockBar dock = home.dockBar;
		// The dock takes the icon only while it holds fewer than columnCount + 1; with 4 columns
		// it accepts up to a fifth icon.
		if (rootY >= dock.getTop() && dock.getCount() < home.metrics.columnCount + 1) {
			int slot = 0;
			// The slot follows the last icon whose x plus half the icon size lies left of the
			// finger; left of all icons gives slot 0.
			for (int i = 0; i < dock.getCount(); i++) {
				if (x > dock.getIconPosition(i).x + home.metrics.iconSize / 2) {
					slot = i + 1;
				}
			}
			dock.icons.insertElementAt(item, slot);
			home.springBoard.jiggleDockIcon(item);
			dock.invalidate();
			home.launcherModel.saveDock(dock.getIcons());
		} else if (full) {
			draggedPage.insertIcon(draggedFrom, item);
		} else if (!dropOnIcon(page, item, x, rootY - home.workspace.getTop())) {
			int[] p = unscale(page, x, rootY - home.workspace.getTop());
			int index = page.getHitTestResult(p[0], p[1]);
			// An index outside 0..count falls back to the old index, capped at the page's count.
			if (index < 0 || index > page.getCount()) {
				index = Math.min(draggedFrom, page.getCount());
			}
			page.insertIcon(index, item);
		}
		// Every dropped icon gets a new jiggle holder for its new place.
		item.jiggleHolder = new BitmapHolder(home.metrics, item);
		home.launcherModel.savePage(page.getIcons(), home.getCurrentIndex());
		page.invalidate();
		if (draggedPage != page) {
			// The source page is saved under its own index, found among pages 1..count.
			for (int i = 1; i <= home.getPageCount(); i++) {
				if (home.getPage(i) == draggedPage) {
					home.launcherModel.savePage(draggedPage.getIcons(), i);
				}
			}
			draggedPage.invalidate();
		}
	}

	/** Dropped on the middle of an icon: onto a folder it joins it, onto an app the two make a
	 * folder. */
	private boolean dropOnIcon(SpringBoardPage page, AppInfo item, float x, float y) {
		int[] p = unscale(page, x, y);
		HitTestResult hit = page.hitTest(p[0], p[1]);
		// A folder is never dropped into another icon.
		if (hit == null || hit.overlay || item instanceof FolderItem) {
			return false;
		}
		AppInfo target = page.getIcon(hit.index);
		android.graphics.Point at = page.getIconLocation(hit.index);
		// E.g. iconSize 96 gives quarter 24, so the band runs from at + 24 to at + 72 on each
		// axis.
		int quarter = home.metrics.iconSize / 4;
		// Only the middle of the icon takes the drop; its edges leave the icon to move aside.
		if (target == null || p[0] < at.x + quarter || p[0] > at.x + 3 * quarter
				|| p[1] < at.y + quarter || p[1] > at.y + 3 * quarter) {
			return false;
		}
		FolderItem folder;
		if (target instanceof FolderItem) {
			folder = (FolderItem) target;
			folder.putItem(item);
			home.launcherModel.saveFolder(folder);
		} else {
			// A new folder takes the target's cell.
			folder = home.launcherModel.createFolder(Home.resolveItem(home, item, target));
			folder.title = home.getString(R.string.folder_default_title);
			page.setIcon(hit.index, folder);
		}
		folder.buildPreview(home.metrics);
		folder.iconBitmap = null;
		folder.jiggleHolder = new BitmapHolder(home.metrics, folder);
		page.dirty();
		return true;
	}
}
