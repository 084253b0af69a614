/*
 * Keeps a launcher folder's child items and lays them out as pages of nine cells for a
 * horizontally paged preview image. A child's rank encodes page*10 + cell, with cells 0–8.
 * putItem, getPageCount and insertItemSorted convert between rank and list index, and relayout
 * sorts the children and re-packs ranks, closing empty pages and pushing items past the ninth on
 * to later pages. buildPreview renders every child's icon into one strip bitmap, one page wide per
 * page, and drawPreview crops a single page of it at previewOffset. The children Vector is the
 * lock for most reads and writes; replaceItem and findItem also lock the folder itself.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.weldator.iosapp.kulauncher.customitem.ClockConfig;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class FolderItem extends AppInfo {
	/**
	 * May hold null padding from setItem or insertItem. Rank page*10 + cell corresponds to list
	 * index page*9 + cell, so rank 12 belongs at index 11.
	 */
	Vector<AppInfo> children = new Vector<AppInfo>();
	/**
	 * Stays -1 until set; equals treats two folders with the same folderId as equal.
	 */
	public long folderId = -1;
	public boolean isOpen = false;
	/**
	 * Horizontal pixel offset into the preview strip; drawPreview copies a page-wide window
	 * starting here.
	 */
	public int previewOffset = 0;
	public int previewCount = 0;
	public int maxPosition = -1;
	public int extraCount = 0;

	public FolderItem() {
		this.visible = true;
	}

	/**
	 * Positions run row-major over three columns: position 4 gives row 1, col 1, one step of
	 * dockPadding + pageIndexOffset right of and below the base.
	 */
	public static Point gridPoint(LayoutMetrics metrics, int position) {
		int row = position / 3;
		int col = position % 3;
		Point point = new Point();
		int margin = metrics.dockPadding + metrics.pageIndexOffset;
		point.x = metrics.screenCenterX + col * margin;
		point.y = metrics.screenCenterX + row * margin;
		return point;
	}

	public final void addItem(AppInfo e) {
		synchronized(children) {
			children.add(e);
		}
	}

	/**
	 * Puts the item into the first gap of the rank sequence, or appends it
	 * after the last item. Returns the rank given to the item.
	 */
	public final int putItem(AppInfo e) {
		if (e != null) {
			synchronized(children) {
				int lastRank = 0;
				int idx = 0;
				// Stops at the first child whose rank does not map to its own index, which is the
				// first gap. With ranks 0, 1, 3 it stops at index 2, because rank 3 maps to index
				// 3.
				for (; idx < children.size(); ++idx) {
					AppInfo lastItem = children.get(idx);
					if (lastItem != null) {
						int currIdx = (lastItem.rank / 10) * 9
								+ (lastItem.rank % 10);
						if (idx != currIdx) {
							break;
						}
						lastRank = lastItem.rank;
					}
				}
				// 找到一个空位，把该item 放入
				if (idx != children.size()) {
					// Grows the list by one and shifts the entries from idx to the right. The
					// shifted items keep their rank values; only e gets a rank, derived from idx
					// (index 11 gives rank 12).
					children.add(children.get(children.size() - 1));
					for (int i = children.size() - 1; i > idx; i--) {
						children.set(i, children.get(i - 1));
					}
					e.rank = (idx / 9) * 10 + idx % 9;
					children.set(idx, e);
				} else {
					if (children.size() == 0) {
						e.rank = 0;
					} else {
						int newRank = lastRank;

						// Cell 8 ends a page, so the next rank jumps to cell 0 of the next page: 8
						// becomes 10, while 12 becomes 13.
						if (newRank % 10 == 8) {
							e.rank = newRank + 2;
						} else {
							e.rank = newRank + 1;
						}
					}
					children.add(e);
				}
				return e.rank;
			}
		}
		// A null item is appended as padding, and -1 is returned in place of a rank.
		addItem(e);
		return -1;
	}

	/**
	 * Locks on this and on children, so it also excludes the methods that lock only the Vector.
	 */
	public final synchronized boolean replaceItem(AppInfo e, DockListener dockListener) {
		boolean ret = false;
		synchronized(children) {
			for (int i = 0; i < children.size(); ++i) {
				AppInfo cur = children.get(i);
				// The first child equal to e is recycled and reported as removed before its slot
				// is overwritten.
				if (cur != null && cur.equals(e)) {
					cur.recycle();
					dockListener.onItemRemoved(cur);
					children.set(i, e);
					ret = true;
					break;
				}
			}
		}

		return ret;

	}
	public final boolean containsItem(AppInfo e) {
		synchronized(children) {
			for (int i = 0; i < children.size(); ++i) {
				if (children.get(i) != null && children.get(i).equals(e))
					return true;
			}
			return false;
		}
	}

	@Override
	public final void recycle() {
		synchronized(children) {
			for (int i = 0; i < children.size(); ++i) {
				// Null entries are padding from setItem or insertItem.
				if (children.get(i) != null)
					children.get(i).recycle();
			}
			// Cleared only after every child is recycled, then the folder's own AppInfo resources
			// are released.
			children.clear();
			super.recycle();
		}
	}

	@Override
	public final void draw(LayoutMetrics metrics, DragState state, Canvas canvas, int x, int y, Paint paint, Paint adjunctPaint, int radius, boolean listener) {

		if (paint == null)
			paint = AppInfo.defaultPaint;
		paint.setAntiAlias(true);
		canvas.setDrawFilter(drawFilter);
		canvas.drawBitmap(state.getBitmap(), x, y, paint);

		drawPreview(metrics, canvas, x, y, paint);
		if (listener) {
			drawOverlay(metrics, adjunctPaint, canvas, x, y, paint);
		}
	}

	public final void drawPreview(LayoutMetrics metrics, Canvas canvas, int x, int y,
								  Paint paint) {
		// Width of one preview page: three icons and two gaps, the same pageWidth that
		// buildPreview uses. For example, dockPadding 40 and pageIndexOffset 5 give 130.
		int iconSize = metrics.dockPadding * 3 + metrics.pageIndexOffset * 2;

		if (paint == null)
			paint = AppInfo.defaultPaint;
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (icon != null) {
			int iconWidth = metrics.screenCenterX;
			int iconHeight = metrics.screenCenterY;
			// The source window starts at previewOffset, so with the numbers above previewOffset
			// 130 shows the second page. The destination has the same size, so the page is copied
			// unscaled.
			android.graphics.Rect iconRect = new android.graphics.Rect(previewOffset, 0, iconSize + previewOffset, iconHeight);
			android.graphics.Rect iconRectTarget = new android.graphics.Rect();
			iconRectTarget.left = iconWidth + x;
			iconRectTarget.top = iconWidth + y;
			iconRectTarget.right = iconRectTarget.left + iconRect.width();
			iconRectTarget.bottom = iconRectTarget.top + iconRect.height();
			canvas.drawBitmap(icon, iconRect, iconRectTarget,
					paint);
		}
	}

	@Override
	public final boolean equals(Object value) {
		if (value == null)
			return false;
		// A folder with a different folderId is still an AppInfo, so it falls through to the child
		// check below.
		if ((value instanceof FolderItem)
				&& folderId == ((FolderItem) value).folderId) {
			return true;
		} else if (value instanceof AppInfo) {
			synchronized(children) {
				for (int i = 0; i < children.size(); ++i) {
					AppInfo e = children.get(i);
					if (e != null && e.equals(value)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public final synchronized AppInfo findItem(Object[] keys) {
		synchronized(children) {
			// A non-custom child matches when keys[0] equals its package name and keys[1] its
			// subtitle. Reaching that test needs keys[0] to be non-null.
			for (AppInfo e : children) {
				// A CustomItemBase is found by its item id in keys[0].
				if (e != null && e instanceof CustomItemBase) {
					if (keys[0] instanceof Long
							&& ((CustomItemBase) e).itemId == ((Long) keys[0]).longValue())
						return e;
				} else if (e != null && keys[0].equals(e.getPackageName())
						&& keys[1].equals(e.getSubtitle())) {
					return e;
				}
			}
		}

		return null;
	}

	@Override
	public final String getSubtitle() {
		return null;
	}

	public final int size() {
		synchronized(children) {
			return children.size();
		}
	}

	public final AppInfo getItem(int pos) {
		synchronized(children) {
			return children.get(pos);
		}
	}

	public final List<AppInfo> getItems() {
		synchronized(children) {
			// Returns the live Vector, not a copy; the lock covers only this read, so a caller's
			// iteration is outside it.
			return children;
		}
	}

	public final int getPageCount(LayoutMetrics metrics) {
		int maxRank = 0;
		int idx = 0;
		synchronized(children) {
			// Same gap scan as putItem: maxRank ends as the rank of the last item before the first
			// gap.
			for (; idx < children.size(); ++idx) {
				AppInfo lastItem = children.get(idx);
				if (lastItem != null) {
					int currIdx = (lastItem.rank / 10) * 9
							+ (lastItem.rank % 10);

					if (idx != currIdx) {
						break;
					}
					maxRank = lastItem.rank;
				}
			}
		}

		int add = 0;
		int pageCount = maxRank / 10;
		// With no gap, a full last page (cell 8) counts one more page. Ranks up to 8 give 1 page,
		// and ranks up to 12 also give 1. The result is pixels, that count times the page width.
		if (idx == children.size()) {
			if (maxRank % 10 == 8) {
				add = 1;
			}
		}
		return (pageCount + add) * (int) (3.0f * metrics.dockPadding + 2.0f * metrics.pageIndexOffset);
	}

	@Override
	public final String getPackageName() {
		return null;
	}

	@Override
	public final String getTitle() {
		String value;
		// When lazyTitle is set, the title is read from folderStore by folderId and held through a
		// SoftReference, so it is loaded again once the reference is cleared.
		if (!this.lazyTitle) {
			value = this.title.toString();
		} else {
			if (this.cachedTitle == null || this.cachedTitle.get() == null) {
				LauncherApplication app = (LauncherApplication) LauncherApplication.appContext;
				Home home = app.getHome();
				// Without a Home the result is null and nothing is cached, so the next call tries
				// again.
				if (home == null) {
					value = null;
				} else {
					value = home.folderStore.getTitle(folderId);
					this.cachedTitle = new SoftReference<String>(value);
				}
			} else {
				value = this.cachedTitle.get();
			}
		}
		return value;
	}

	public final void insertItem(int index, AppInfo newItem) {
		synchronized(children) {
			// Pads with nulls until index exists: size 2 with index 4 adds three nulls.
			while (index >= children.size()) {
				children.add(null);
			}
			// An occupied slot is never overwritten; the new item goes right after it, and later
			// items shift.
			if (children.get(index) != null) {
				children.insertElementAt(newItem, index + 1);
			} else {
				children.set(index, newItem);
			}
		}
	}

	public final void insertItemSorted(int rank, AppInfo item) {
		synchronized(children) {
			int idx = 0;
			boolean found = false;
			AppInfo currItem = null;
			int lastItemRank = 0, maxRank = 0;
			for (; idx < children.size(); ++idx) {
				currItem = children.get(idx);
				if (currItem != null) {
					// Stops at the first non-null child ranked at or above rank; the item is
					// inserted before it without a new rank, and relayout settles the ranks.
					if (currItem.rank >= rank) {
						found = true;
						break;
					} else {
						maxRank = Math.max(currItem.rank, maxRank);
						lastItemRank = idx;
					}
				}
			}

			if (found) {
				children.insertElementAt(item, idx);
			} else {
				// The appended item gets maxRank + 1 only while that stays within cells 0–8.
				// maxRank 5 gives 6, but for maxRank 8 the rank is left as it was.
				if ((maxRank + 1) % 10 <= 8) {
					item.rank = maxRank + 1;
				}
				children.add(item);
			}
			relayout(children);
		}
	}

	public final void buildPreview(LayoutMetrics metrics) {
		float iconSize = metrics.dockPadding;
		float padding = metrics.pageIndexOffset;
		int maxRank = 0;
		synchronized(children) {
			for (int i = 0; i < children.size(); i++) {
				AppInfo curr = children.get(i);
				if (curr != null) {
					maxRank = Math.max(curr.rank, maxRank);
				}
			}

			// Page count: (maxRank + 2) / 10 + 1. maxRank 7 gives one page and maxRank 8 gives
			// two, an extra empty page once the first is full.
			int result = (maxRank + 2) / 10;
			int x = result + 1;
			int pageWidth = (int) (3 * iconSize + 2 * padding);
			Bitmap newIcon = com.weldator.common.BitmapUtils.createBitmap((int) (x * 3 * iconSize + (x * 2 * padding)), (int) (3 * iconSize + 2 * padding), Bitmap.Config.ARGB_4444);
			Canvas newCanvas = new Canvas(newIcon);

			Paint newPaint = new Paint();
			newPaint.setFilterBitmap(true);
			int lastRank = 0;
			for (int i = 0; i < children.size(); i++) {
				AppInfo curr = children.get(i);
				int rank = lastRank;
				if (curr != null) {
					rank = curr.rank;
					// Within a page, an item is drawn right after the previous one, closing gaps
					// in cell numbers. A null child takes the previous rank and draws nothing.
					if (rank / 10 == lastRank / 10 && lastRank % 10 < 8
							&& rank != 0) {
						rank = lastRank + 1;
					}
				}
				// Rank 14 is page 1, cell 4, so col 1 and row 1: left = pageWidth + iconSize +
				// padding, top = iconSize + padding.
				int percent = (int) (rank / 10);
				int col = (int) (rank % 10) % 3;
				int row = (int) (rank % 10) / 3;
				float left = percent * pageWidth
						+ col * (iconSize + padding);
				float top = row * (iconSize + padding);
				if (curr != null && curr.icon != null) {
					Rect s = new Rect(0, 0, metrics.iconSize, metrics.iconSizeBase);
					RectF d = new RectF(left, top, left + iconSize, top
							+ iconSize);
					if (curr instanceof ClockConfig) {
						ClockConfig clock = (ClockConfig) curr;
						// The clock icon is copied into a scratch bitmap shifted by the icon
						// padding and drawClock paints over it. The result is scaled in, then the
						// scratch bitmap is recycled.
						Bitmap to = com.weldator.common.BitmapUtils.createBitmap(clock.icon.getWidth(), clock.icon.getHeight(), Bitmap.Config.ARGB_4444);
						Canvas toCanvas = new Canvas(to);
						Paint toPaint = new Paint();
						toPaint.setFilterBitmap(true);
						toCanvas.drawBitmap(clock.icon, -metrics.iconPaddingX - ICON_OFFSET + 0,
									-metrics.iconPaddingY, toPaint);
						clock.drawClock(metrics, toCanvas, 0, 0, 255);
						newCanvas.drawBitmap(to, s, d, newPaint);
						to.recycle();
					} else {
						// Ordinary icons are read past their padding; custom items are read from
						// their origin.
						int dx = metrics.iconPaddingX + ICON_OFFSET, dy = metrics.iconPaddingY;
						if (CustomItemBase.isCustomItem(curr)) {
							dx = 0;
							dy = 0;
						}
						s.offset(dx, dy);
						newCanvas.drawBitmap(curr.icon, s, d, newPaint);
					}

				}

				lastRank = rank;
			}
			this.icon = newIcon;
		}
	}

	/**
	 * An empty sub matches every subtitle; null entries are always removed. Iterates backwards so
	 * removal does not skip items. Runs under the children lock.
	 */
	public final boolean removeItems(String pack, String sub,
			DockListener dockListener) {
		boolean empty = false;
		synchronized(children) {
			for (int i = children.size() - 1; i >= 0; --i) {
				AppInfo e = children.get(i);
				// && binds tighter than ||, so a null entry is removed whatever pack is; pack
				// itself must be non-null. The flag means something was removed, not that the
				// folder is empty.
				if (e == null || pack.equals(e.getPackageName()) && (sub.equals("") || sub.equals(e.getSubtitle()))) {
					empty = true;

					if (e != null) {
						e.recycle();
						dockListener.onItemRemoved(e);
					}
					children.remove(i);
				}
			}

			if (empty) {
				relayout(children);
			}
		}

		return empty;
	}

	private void relayout(Vector<AppInfo> child) {
		if (child == null || child.isEmpty()) {
			return;
		}
		// After sorting, items are grouped by page (rank / 10).
		sortItems(child);

		Vector<AppInfo> rightChild = new Vector<AppInfo>();
		Vector<AppInfo> splitChild = new Vector<AppInfo>();
		int lastRank = -1;
		for (int i = 0; i < child.size(); i++) {
			AppInfo item = child.get(i);
			int rank = item.rank / 10;
			if (rank == lastRank) {
				splitChild.add(item);
			} else {
				// At each page boundary the previous page is renumbered. Its items past the ninth
				// are carried to the front of the next group.
				rightChild = takeOverflow(splitChild);
				splitChild.clear();
				// A jump of more than one page moves this item and all later ones back by the gap:
				// after page 0, rank 31 becomes 11. lastRank starts at -1, so a first item on page
				// 2 moves to page 0.
				if (rank - lastRank > 1) {
					int gap = rank - lastRank - 1;
					for (int j = i; j < child.size(); j++) {
						child.get(j).rank -= gap * 10;
					}
					lastRank = child.get(i).rank / 10;
				} else {
					lastRank = rank;
				}
				splitChild.addAll(rightChild);
				rightChild.clear();
				splitChild.add(item);
			}
		}
		rightChild = takeOverflow(splitChild);
		splitChild.clear();
		// Overflow from the last page keeps moving on: 20 items leave 9, then 9, then 2 on
		// successive pages.
		while (rightChild.size() != 0) {
			rightChild = takeOverflow(rightChild);
		}
	}

	/** Moves items past the ninth of a page on to the next page. */
	public final void takeOverflow(LayoutMetrics metrics) {
		synchronized(children) {
			relayout(children);
		}
	}

	/** Re-packs the pages after a change; returns the preview width the pages now take. */
	public final int relayout(LayoutMetrics metrics) {
		synchronized(children) {
			relayout(children);
		}
		return getPageCount(metrics);
	}

	private Vector<AppInfo> takeOverflow(Vector<AppInfo> childs) {
		Vector<AppInfo> ret = new Vector<AppInfo>();
		if (childs == null || childs.isEmpty()) {
			return ret;
		}
		sortItems(childs);

		int rank = childs.get(0).rank / 10;
		for (int i = 0; i < childs.size(); i++) {
			// Items past the ninth move to cell 0 of the next page; that page's pass then
			// renumbers them in order with the rest.
			if (i >= 9) {
				AppInfo app = childs.get(i);
				app.rank = (rank + 1) * 10;
				ret.add(app);
			} else {
				// The page comes from the first item after sorting, and cells follow position:
				// page 2 with i = 4 gives 24.
				childs.get(i).rank = rank * 10 + i;
			}
		}
		return ret;
	}

	private void sortItems(Vector<AppInfo> child) {
		if (child == null) {
			return;
		}
		// Sorts in place with an ItemComparator built on this folder; the renumbering in relayout
		// and takeOverflow follows this order.
		Collections.sort(child, new ItemComparator(this));
	}

	public final void removeNulls() {
		boolean relayout = false;
		synchronized(children) {
			// Vector.remove(null) drops the first null and returns true, so the loop removes every
			// null entry.
			while (children.remove(null))
				relayout = true;
			if (relayout) {
				relayout(children);
			}
		}
	}

	public final void setItem(int pos, AppInfo item) {
		synchronized(children) {
			// Pads with nulls up to pos, then overwrites the slot, unlike insertItem.
			while (children.size() < pos + 1) {
				children.add(null);
			}
			children.set(pos, item);
		}
	}

	@Override
	public final void setDragging(boolean dragging) {
		synchronized(children) {
			this.dragging = dragging;
		}
	}

	@Override
	public final String toString() {
		String t = null;
		if (title != null) {
			t = title.toString();
		}
		return "Folder: " + t;
	}

	@Override
	public final void attachIcon(LayoutMetrics metrics,
			DockListener dockListener) {
		// The listener is stored so that drawIcon can rebuild the preview helper later.
		this.iconHelper = new FolderPreview(metrics, this);
		((FolderPreview) this.iconHelper).load(dockListener, false);
		this.dockListener = dockListener;
	}

	@Override
	protected final void drawIcon(LayoutMetrics metrics, Canvas canvas, int x,
			int y, Paint mPaint, float scale) {
		// The helper is built lazily with the stored dockListener, which is null until attachIcon
		// has run.
		if (this.iconHelper == null) {
			this.iconHelper = new FolderPreview(metrics, this);
			((FolderPreview) this.iconHelper).load(this.dockListener, false);
		}
		// Nothing is drawn until the preview bitmap exists; a 120-pixel bitmap at scale 0.5 fills
		// 60 by 60 from x, y.
		Bitmap b = ((FolderPreview) this.iconHelper).bitmap;
		if (b != null) {
			int scaleW = (int) (b.getWidth() * scale);
			int scaleH = (int) (b.getHeight() * scale);
			Rect scaleSrc = new Rect(0, 0, b.getWidth(), b.getHeight());
			Rect scaleDst = new Rect(x, y, scaleW + x, scaleH + y);
			canvas.drawBitmap(b, scaleSrc, scaleDst, mPaint);
		}
	}

}
