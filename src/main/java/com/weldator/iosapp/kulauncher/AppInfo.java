package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.animation.Animation;

import java.lang.ref.SoftReference;

/**
 * A launcher item (an app; FolderItem and CustomItemBase extend it): its place, icon bitmaps, the
 * helpers that draw it while animating, and the drawing of icon and title at a cell.
 */
public class AppInfo extends ItemInfo {
	public static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/** Extra x offset of the icon inside its padded bitmap `icon`. */
	public static int ICON_OFFSET = 0;

	/** The icon scaled to the layout's icon size; null until IconLoader loads it. */
	public Bitmap iconBitmap;
	/** Pooled bitmap of the whole cell (high quality drawing path). */
	public Bitmap backBuffer;
	/** Position in a folder: page * 10 + cell. */
	public int rank;
	public int appId;
	public boolean persistent, fixedPosition, dropping, busy, locked, dynamicIcon, dragging;
	public boolean visible = true;
	public boolean lazyTitle;
	public SoftReference<String> cachedTitle;
	/** Dock and folder drawing helper. */
	public IconHolder iconHelper;
	/** Edit mode (jiggle) drawing helper. */
	public IconHolder jiggleHolder;
	/** Entry animation helper. */
	public IconHolder animHolder;
	public DockListener dockListener;
	public int animState;
	public float scale = 1f;
	public float offsetX, offsetY;
	public FlingScroller scaleAnim, alphaAnim;
	public Animation moveAnimation, animation;
	public int badgeCount;
	public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public AppInfo() {
	}

	public String getSubtitle() {
		return getClassName();
	}

	public String getTitle() {
		// Never null: an item without a title gives "".
		return title == null ? "" : title.toString();
	}

	public String getName() {
		return getTitle();
	}

	public void setTitle(String t) {
		title = t;
		// The cached and lazy title are dropped so the new title is the one shown.
		cachedTitle = null;
		lazyTitle = false;
	}

	/** Frees the bitmaps and helpers; the item loads them again when drawn. */
	public void recycle() {
		// Release needs the listener the helper was built with. Without it the helper is only
		// dropped.
		if (iconHelper != null && dockListener != null) {
			iconHelper.release(dockListener);
		}
		iconHelper = null;
		jiggleHolder = null;
		animHolder = null;
		backBuffer = null;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public final void attach(LayoutMetrics metrics, DockListener drawer) {
		attachIcon(metrics, drawer);
	}

	public void attachIcon(LayoutMetrics metrics, DockListener drawer) {
		bindIcon(metrics, drawer);
	}

	/** Prepares the helper that draws this item in the dock. */
	public void bindIcon(LayoutMetrics metrics, DockListener drawer) {
		// This always builds without rocking. The listener is kept so recycle can release the
		// helper.
		iconHelper = new BitmapHolder(metrics, this);
		((BitmapHolder) iconHelper).build(drawer, false);
		dockListener = drawer;
	}

	/** Icon and title at (x, y), the icon's top left; overlay tints it (selection), may be null. */
	public void draw(LayoutMetrics metrics, DragState state, Paint textPaint, Canvas canvas,
			int x, int y, Paint overlay, int shadowType) {
		// The overlay paint is used as the icon paint, which tints the icon. The title is always
		// drawn fully opaque.
		draw(metrics, state, canvas, x, y, overlay, null, 0, false);
		drawTitle(metrics, textPaint, canvas, x, y, 255);
		if (badgeCount > 0) {
			drawBadge(metrics, canvas, x, y);
		}
	}

	/** The red count at the icon's top right corner. */
	public void drawBadge(LayoutMetrics metrics, Canvas canvas, int x, int y) {
		// Example: 9dp at density 3 is r = 27. With iconSize 120 the centre is (x+106.5, y+13.5),
		// so the circle spills past the corner.
		int r = metrics.dpToPx(9);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.RED);
		float cx = x + metrics.iconSize - r / 2f, cy = y + r / 2f;
		canvas.drawCircle(cx, cy, r, p);
		p.setColor(Color.WHITE);
		p.setTextSize(r * 1.3f);
		p.setTextAlign(Paint.Align.CENTER);
		// Counts above 99 show "99+".
		String n = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
		// Subtracting half of ascent plus descent centres the digits vertically on cy.
		canvas.drawText(n, cx, cy - (p.ascent() + p.descent()) / 2, p);
	}

	public void draw(LayoutMetrics metrics, DragState state, Paint textPaint, Canvas canvas,
			int x, int y, int alpha) {
		// A copy, so setting alpha leaves the shared defaultPaint untouched.
		Paint paint = new Paint(defaultPaint);
		paint.setAlpha(alpha);
		draw(metrics, state, canvas, x, y, paint, null, 0, false);
		drawTitle(metrics, textPaint, canvas, x, y, alpha);
	}

	/** The icon alone; withOverlay adds the delete badge. */
	public void draw(LayoutMetrics metrics, DragState state, Canvas canvas, int x, int y,
			Paint paint, Paint adjunctPaint, int radius, boolean withOverlay) {
		if (paint == null) {
			paint = defaultPaint;
		}
		// The filter stays set on the canvas after this returns.
		canvas.setDrawFilter(drawFilter);
		drawIcon(metrics, canvas, x, y, paint, 1f);
		if (withOverlay) {
			drawOverlay(metrics, adjunctPaint, canvas, x, y, paint);
		}
	}

	public void drawSelected(LayoutMetrics metrics, DragState state, Canvas canvas, int x, int y,
			Paint textPaint) {
		// A copy, so the selection filter does not stick to defaultPaint.
		Paint paint = new Paint(defaultPaint);
		paint.setColorFilter(state.getSelectedFilter());
		draw(metrics, state, textPaint, canvas, x, y, paint, 0);
	}

	/** Edit mode: the delete badge over an icon drawn at (x, y). */
	public void drawJiggle(DockListener drawer, Canvas canvas, int x, int y) {
		// Persistent and locked items never get the delete badge.
		if (!persistent && !locked) {
			drawOverlay(drawer.metrics, null, canvas, x, y, null);
		}
	}

	/** The delete badge at the icon's top left corner. */
	public void drawOverlay(LayoutMetrics metrics, Paint badgePaint, Canvas canvas, int x, int y,
			Paint paint) {
		// The radius is 12px when metrics is null, otherwise 10dp.
		int r = metrics == null ? 12 : metrics.dpToPx(10);
		Paint p = badgePaint != null ? badgePaint : new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.DKGRAY);
		p.setStyle(Paint.Style.FILL);
		// Integer halves put the centre at (x + r/2, y + r/2). Example: r = 30 gives a centre at
		// (x+15, y+15) and a cross from (x, y) to (x+30, y+30).
		canvas.drawCircle(x + r / 2, y + r / 2, r, p);
		p.setColor(Color.WHITE);
		// The stroke is r/4 but never under 2px.
		p.setStrokeWidth(Math.max(2, r / 4));
		int d = r / 2;
		canvas.drawLine(x + r / 2 - d, y + r / 2 - d, x + r / 2 + d, y + r / 2 + d, p);
		canvas.drawLine(x + r / 2 + d, y + r / 2 - d, x + r / 2 - d, y + r / 2 + d, p);
	}

	/** Draws the icon bitmap at (x, y) scaled by scale of the layout's icon size. */
	protected void drawIcon(LayoutMetrics metrics, Canvas canvas, int x, int y, Paint paint,
			float scale) {
		// Loading is tried lazily. If the bitmap is still null afterwards, nothing is drawn.
		if (iconBitmap == null) {
			IconLoader.loadIcon(this);
		}
		Bitmap b = iconBitmap;
		if (b == null) {
			return;
		}
		// Width follows iconSize and height follows iconSizeBase, both scaled. Example: iconSize
		// 96 at scale 0.5 gives 48.
		int w = (int) (metrics.iconSize * scale);
		int h = (int) (metrics.iconSizeBase * scale);
		canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()),
				new Rect(x, y, x + w, y + h), paint);
	}

	/** The title centred under the icon, cut to the cell width. */
	public void drawTitle(LayoutMetrics metrics, Paint textPaint, Canvas canvas, int x, int y,
			int alpha) {
		String t = getTitle();
		if (textPaint == null || t == null || t.length() == 0) {
			return;
		}
		// The title may use the padded cell width, e.g. 96 + 2 * 12 = 120.
		int width = metrics.iconSize + metrics.iconPaddingX * 2;
		int n = textPaint.breakText(t, true, width, null);
		if (n < t.length()) {
			// On overflow this keeps n - 1 chars plus an ellipsis. When n is 0 only the ellipsis
			// remains.
			t = t.substring(0, Math.max(0, n - 1)) + "\u2026";
		}
		int oldAlpha = textPaint.getAlpha();
		// The alphas multiply: a paint alpha of 200 drawn at 128 gives 200 * 128 / 255 = 100. The
		// paint's own alpha is restored below.
		textPaint.setAlpha(alpha * oldAlpha / 255);
		float tw = textPaint.measureText(t);
		// The title is centred on the icon width. Its top sits 3dp under the icon, because ascent
		// is negative.
		canvas.drawText(t, x + (metrics.iconSize - tw) / 2, y + metrics.iconSizeBase
				+ metrics.dpToPx(3) - textPaint.ascent(), textPaint);
		textPaint.setAlpha(oldAlpha);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Folders and custom items equal only themselves, and so does an item without an intent.
		if (!(o instanceof AppInfo) || o instanceof FolderItem || o instanceof CustomItemBase
				|| intent == null) {
			return false;
		}
		AppInfo other = (AppInfo) o;
		ComponentName a = intent.getComponent();
		ComponentName b = other.intent == null ? null : other.intent.getComponent();
		// Distinct objects with the same component are equal. A null component never matches.
		return a != null && a.equals(b);
	}

	@Override
	public int hashCode() {
		ComponentName cn = intent == null ? null : intent.getComponent();
		// This matches equals: a component hash when there is one, otherwise identity.
		return cn == null ? System.identityHashCode(this) : cn.hashCode();
	}

	@Override
	public String toString() {
		return "App: " + getTitle();
	}
}
