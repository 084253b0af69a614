/*
 * Draws one launcher page: a grid of AppInfo icons stored in the icons vector in row-major order,
 * where null entries are empty cells and the vector may run past one page. onDraw first runs
 * onPreDraw to reset the per-frame flags and save the canvas and camera. It then applies any
 * edit-mode scaling and, when an effect id is set, a whole-page transform from the matching
 * do...Effect method, then draws for the current state (normal, jiggle, search, move animation or
 * restore animation), and onPostDraw restores everything. Effects reach the per-icon loops only
 * through mScreenFlipAlpha, mRecalculateLayout and mSingleFlipEffect, which select moved positions
 * from getUpdatedLocation and per-icon canvas transforms from preSingleIconTransfer and
 * postSingleIconTransfer. Back buffers and missing icon bitmaps are produced by AsyncTasks tracked
 * in AtomicReferences, and the add, set, insert, push and remove methods call waitForAllAsyncDraw
 * first so those tasks never see the list mid-change.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.weldator.anim.IconAnimation;
import com.weldator.anim.NewInstallAnimation;
import com.weldator.anim.PopIconAnimation;
import com.weldator.anim.SlideIconAnimation;
import com.weldator.anim.Vec2;
import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.kulauncher.customitem.ClockConfig;
import com.weldator.iosapp.kulauncher.effect.PageEffector;
import com.weldator.iosapp.kulauncher.settings.LauncherFlags;
import com.weldator.iosapp.kulauncher.utilities.Util;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SpringBoardPage extends View {
	public static final boolean GRAPHIC_DEBUG = false;
	/**
	 * Unscaled baseline of the folder title text; getFolderBackground passes it through
	 * layoutConfig.scaleIconSize before drawing the title.
	 */
	private static final int TOP_FOLDER_TITLE = 30;

	/**
	 * Values of state, on which the switch in onDraw picks the drawing path. STATE_BLANK has no
	 * case there, so after setBlank the page draws no icons until another state is set.
	 */
	private static final int STATE_READY = 0;
	private static final int STATE_BLANK = 1;
	private static final int STATE_ANIMATING_RESTORE = 2;
	private static final int STATE_JIGGLE = 3;
	private static final int STATE_READY_ANIMATING = 4;
	private static final int STATE_SEARCH = 5;

	/**
	 * Restore animation length in milliseconds: processConcentrateAnimation divides elapsed time
	 * by it to get a 0..1 phase and returns to STATE_READY once it is reached.
	 */
	private static final long ANIM_RESTORING_TIME = 500;
	private long mLastDrawTime = 0;
	
	private StringBuilder mSb = null;
	
	private Paint mDebugPaint = null;
	
	/**
	 * Page opacity 0..255 set through setOpacity; drawNormal puts it on the paint used by the
	 * buffered paths, while the direct path applies it as view alpha instead.
	 */
	private int alpha = 0xff;
	/**
	 * Holds the running BackBufferTask or null; compareAndSet in drawBackBufferInBackground keeps
	 * at most one in flight, and the task clears it in onPostExecute.
	 */
	private AtomicReference<BackBufferTask> asyncDraw = new AtomicReference<BackBufferTask>();
	/**
	 * Raised by releaseBackBuffer while it waits for the task; drawBackBufferHigh checks it before
	 * each icon and returns, so the buffers can go back to the pool soon.
	 */
	private boolean asyncDrawCancelled = false;
	/**
	 * Running JiggleBufferTask or null, guarded the same way as asyncDraw and cleared by the task
	 * when it finishes or is cancelled.
	 */
	private AtomicReference<JiggleBufferTask> asyncDrawJiggling =
			new AtomicReference<JiggleBufferTask>();

	/**
	 * Single page-sized back buffer used by the non-tablet path (drawBackBufferLow and
	 * drawNormalLow); tablet layout keeps one bitmap per icon in AppInfo.backBuffer instead.
	 */
	private Bitmap buffer;

	/**
	 * Reused canvas targeting buffer, or on tablets each icon's backBuffer in turn;
	 * releaseBackBuffer nulls it along with the bitmaps so it never points at a recycled bitmap.
	 */
	private Canvas cvBuffer;
	/**
	 * Pools that hand out and take back buffer bitmaps; obtain may return null, after which the
	 * page asks home.reclaimBitmaps and tries once more.
	 */
	private BackBufferManager bitmapPool;
	private BackBufferManager jiggleBitmapPool;
	private DockListener jiggleDrawer;
	private IconLoader iconLoader;
	private DragState pageResources;
	/**
	 * Label paint held through a SoftReference so memory pressure can drop it; getPaintText
	 * rebuilds it from pageResources when cleared, and resetTextPaint drops it on purpose to force
	 * a rebuild.
	 */
	private SoftReference<Paint> paintText;

	Home.DockHost home;
	LayoutMetrics layoutConfig;
	/**
	 * True when the back buffers no longer match icons; the mutators set it and the back-buffer
	 * draw methods clear it only after a complete redraw.
	 */
	private boolean dirty = true;
	private boolean folderDirty = false;
	/**
	 * Slot index i is row i / columnCount and column i % columnCount; the draw loops stop at
	 * rowCount rows, so entries past a page are kept but not drawn.
	 */
	Vector<AppInfo> icons = new Vector<AppInfo>(30);

	/**
	 * Grid position of the selected icon, cached so deselect and drawNormal do not recompute it;
	 * selected is -1 when nothing is highlighted.
	 */
	private Point selectedLocation;
	private int selected = -1;

	/**
	 * Passed to every icon.draw call; getFolderBackground switches it to 0 for its shadowless
	 * snapshot and restores it afterward.
	 */
	public int shadowType = 1;

	private int state = STATE_READY;

	/**
	 * When set, drawJiggleIcons falls back to drawNormal and drawNormalHQ skips the folder
	 * jiggle-holder branch.
	 */
	private boolean pauseJiggleForFolder = false;
	
	
	/**
	 * Scroll progress below this magnitude counts as at rest: effects then request no per-icon
	 * layout and getUpdatedLocation returns null.
	 */
	static final float sMinimalDelta = 0.001f;
	/**
	 * Start offsets in [0, 0.3) for the random single-flip effect, one per snake-order cell index;
	 * the array is static, so every constructor re-rolls it for all pages.
	 */
	static float random[] = new float[30];

	/**
	 * Only this constructor creates newInstallAnimation and loads its five lens bitmaps; pages
	 * built through the two AttributeSet constructors leave the field null, which drawNormalHQ
	 * checks for.
	 */
	public SpringBoardPage(Context context) {
		super(context);
		// sAlphaPaint is static and shared by all pages, so each constructor re-applies the same
		// anti-alias and centred text settings.
		sAlphaPaint.setAntiAlias(true);
		sAlphaPaint.setTextAlign(Paint.Align.CENTER);

		for(int i = 0; i < random.length; i++) {
			random[i] = (float) (Math.random() * 0.6f / 2);
		}

		this.newInstallAnimation = new NewInstallAnimation(context);
		NewInstallAnimation animation = this.newInstallAnimation;
		animation.lensBitmaps[0] = BitmapFactory.decodeResource(animation.context.getResources(), R.drawable.lens0);
		animation.lensBitmaps[1] = BitmapFactory.decodeResource(animation.context.getResources(), R.drawable.lens1);
		animation.lensBitmaps[2] = BitmapFactory.decodeResource(animation.context.getResources(), R.drawable.lens2);
		animation.lensBitmaps[3] = BitmapFactory.decodeResource(animation.context.getResources(), R.drawable.lens3);
		animation.lensBitmaps[4] = BitmapFactory.decodeResource(animation.context.getResources(), R.drawable.lens4);
	}
	
	public SpringBoardPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		sAlphaPaint.setAntiAlias(true);
		sAlphaPaint.setTextAlign(Paint.Align.CENTER);

		for(int i = 0; i < random.length; i++) {
			random[i] = (float) (Math.random() * 0.6f / 2);
		}
	}

	public SpringBoardPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sAlphaPaint.setAntiAlias(true);
		sAlphaPaint.setTextAlign(Paint.Align.CENTER);

		for(int i = 0; i < random.length; i++) {
			random[i] = (float) (Math.random() * 0.6f / 2);
		}
	}

	/**
	 * Appends one icon; only when it lands on the visible page, index below iconsPerPage, is the
	 * buffer marked dirty, and only that cell's bounds are invalidated.
	 */
	private void addIcon(AppInfo info, boolean fnmOnly) {
		// Waits up to a second per background task so neither reads icons while it grows.
		waitForAllAsyncDraw();

		icons.add(info);
		if (icons.size() - 1 < LayoutMetrics.iconsPerPage) {
			Point pos = getIconLocation(icons.size() - 1);

			dirty = true;
			invalidate(layoutConfig.getIconBounds(pos.x, pos.y));
		}
	}

	/**
	 * Runs on the BackBufferTask worker thread; tablet layout uses per-icon buffers, other layouts
	 * one page buffer.
	 */
	private void drawBackBuffer() {
		if (layoutConfig.isTabletLayout) {
			drawBackBufferHigh();
		} else {
			drawBackBufferLow();
		}
	}

	/**
	 * Renders each icon into its own pooled bitmap at the fixed origin (minPageWidth, labelGap),
	 * so drawNormalHigh can blit it back with that origin subtracted. Icons that already own a
	 * buffer are redrawn only while dirty, and missing icon bitmaps are loaded synchronously
	 * first.
	 */
	private void drawBackBufferHigh() {
		int x = layoutConfig.minPageWidth;
		int y = layoutConfig.labelGap;
		Paint paint = getPaintText();
		Canvas cv = cvBuffer;
		if (cv == null) {
			cv = cvBuffer = new Canvas();
		}

		for (int i = 0; i < icons.size(); i++) {
			// Returning here leaves dirty set, so the next pass redraws every icon rather than
			// only the ones not reached.
			if (asyncDrawCancelled) {
				return;
			}

			AppInfo icon = icons.get(i);
			if (icon == null) {
				continue;
			}

			if (icon.iconBitmap == null) {
				IconLoader.loadIcon(icon);
			}

			// A pool miss triggers home.reclaimBitmaps and a single retry; the result may still be
			// null.
			Bitmap newBuffer = icon.backBuffer;
			if (newBuffer == null || dirty) {
				if (newBuffer == null) {
					newBuffer = bitmapPool.obtain();
					if (newBuffer == null) {
						home.reclaimBitmaps(this);
						newBuffer = bitmapPool.obtain();
					}
				}

				icon.backBuffer = newBuffer;
				cv.setBitmap(newBuffer);
				// SRC mode with a transparent colour replaces every pixel, clearing whatever the
				// reused bitmap held before; a normal blend would leave the old icon showing
				// through.
				cv.drawColor(0x00000000, PorterDuff.Mode.SRC);

				icon.draw(layoutConfig, pageResources, paint, cvBuffer, x, y, null, shadowType);
			}
		}
		// Cleared only after every icon was visited; a cancelled or failed pass keeps it set.
		dirty = false;
	}

	/**
	 * Paints the whole grid into one page bitmap. Cells start at (minPageWidth, labelGap) and step
	 * by iconSize + cellGapX across and rowPitch + cellGapY down; example with labelGap 10,
	 * rowPitch 100 and cellGapY 20: rows start at y 10, 130 and 250.
	 */
	private void drawBackBufferLow() {
		// No work when the existing buffer is present, not recycled and clean.
		if (buffer == null || buffer.isRecycled() || dirty) {
			if (buffer == null) {
				buffer = bitmapPool.obtain();
				if (buffer == null) {
					home.reclaimBitmaps(this);
					buffer = bitmapPool.obtain();
					// Returns with dirty still set, so a later call retries once the pool has a
					// bitmap.
					if (buffer == null)
						return;
				}
			}

			Canvas cv = cvBuffer;
			// The canvas is created bound to buffer once and reused; releaseBackBuffer nulls both
			// together, so a new buffer always gets a new canvas.
			if (cv == null)
				cv = cvBuffer = new Canvas(buffer);
			cv.drawColor(0x00000000, PorterDuff.Mode.SRC);

			if (icons == null && asyncDrawCancelled) {
				return;
			}

			AppInfo icon;

			int cellGapYHalf = getVerticalGap();
			int horizontalGap = layoutConfig.cellGapX;
			int iconSize = layoutConfig.iconSize;
			int padTop = layoutConfig.rowPitch;
			Paint paint = getPaintText();
			int paddY = layoutConfig.labelGap;

			for (int i = 0; i < layoutConfig.rowCount; i++) {
				int padBottom = paddY + padTop;
				int left = layoutConfig.minPageWidth;

				for (int j = 0; j < layoutConfig.columnCount; j++) {
					int k = i * layoutConfig.columnCount + j;
					// Running out of icons breaks only the inner loop, so the remaining rows each
					// break on their first cell.
					if (k < icons.size()) {
						icon = icons.get(k);

						if (icon != null) {
							if (icon.iconBitmap == null) {
								IconLoader.loadIcon(icon);
							}

							icon.draw(layoutConfig, pageResources, paint, cv, left, paddY,
									null, shadowType);
						}
					} else {
						break;
					}

					left += iconSize + horizontalGap;
				}

				// Next row origin: this row's top plus rowPitch plus the vertical gap.
				paddY = padBottom + cellGapYHalf;
			}
			dirty = false;
		}
	}
	/**
	 * While an icon is persistent, releaseIcons leaves the bitmaps of its folder children alone;
	 * drawNormalHQ sets this before its loop and clears it afterward.
	 */
	public void setAllIconsPresist(boolean value) {
		for (AppInfo icon : icons) {
			if (icon != null)
				icon.persistent = value;
		}
	}

	/**
	 * Vertical push in pixels for rows around an opening folder; it moves toward
	 * layoutConfig.pageMarginBottom while folderOpenFlag is set and back toward 0 while
	 * folderCloseFlag is set.
	 */
	public int yTransfer = 0;
	/**
	 * Cell index of the folder being opened, or -1; in drawJiggleIcons rows above it move up by
	 * yTransfer, rows below move down and its own row stays.
	 */
	public int folderOpenningIndex = -1;
	public boolean folderOpenFlag = false;
	public boolean folderCloseFlag = false;
	/**
	 * Alpha for the folder icon while it opens or closes, derived from calcucateScale in
	 * drawNormalHQ.
	 */
	private int mTransAlpha = 0xFF;

	/**
	 * Steps yTransfer once per frame. Opening starts at 2 and doubles until it passes
	 * pageMarginBottom, where the next frame clamps it; with pageMarginBottom 100 that is 2, 4, 8,
	 * 16, 32, 64, 128, then 100. Closing subtracts pageMarginBottom / 15 per frame and snaps a
	 * negative result to 0.
	 */
	private void changeTransferY() {
		if (folderOpenFlag) {
			if (yTransfer == 0)
				yTransfer = 2;
			else if (yTransfer < layoutConfig.pageMarginBottom)
				yTransfer += yTransfer;
			else if (yTransfer > layoutConfig.pageMarginBottom)
				yTransfer = layoutConfig.pageMarginBottom;
			invalidate();
		} else if (folderCloseFlag) {
			if (yTransfer > 0)
				yTransfer -= layoutConfig.pageMarginBottom / 15;
			else if (yTransfer < 0) {
				yTransfer = 0;
			}
			invalidate();
		} else {
			if (!home.isFolderOpen())
			yTransfer = 0;
		}
		// A fully open folder on the current page jumps straight to the final offset, covering
		// frames in which the flags were not driving it.
		if (home.isFolderFullyOpen()
				&& yTransfer != layoutConfig.pageMarginBottom && home.isCurrentPage(this)) {
			yTransfer = layoutConfig.pageMarginBottom;
			invalidate();
		}

		// With no folder open any leftover offset is dropped, whatever the flags say.
		if (!home.isFolderOpen() && yTransfer != 0) {
			yTransfer = 0;
			invalidate();
		}
	}
	/**
	 * Only position is read: a cell draws while it is within 0.9 of 1, so in (0.1, 1.9). Outside
	 * folder transitions srcScale is 1 and every cell passes.
	 */
	private boolean needDrawIconInFolderState(float position, int left, int bottom){
		return Math.abs(position - 1) < 0.9f;
	}

	/**
	 * Per-icon paint chosen by the alpha effects: null when fully opaque, otherwise sAlphaPaint
	 * with its alpha set; a field so the pre-transfer helpers can set it for the draw that follows
	 * them.
	 */
	private Paint workPaint = null;
	/**
	 * Computes the per-icon matrix and alpha for effect ids 15 and 16 and for the push and pull
	 * scroll effects.
	 */
	private PageEffector mEffector = new PageEffector();
	
	/**
	 * Runs every frame, and the order matters: onPreDraw saves canvas and camera and resets the
	 * effect flags, the edit-mode scale is applied, doEffect may concat a page matrix and raise
	 * the flags, the state switch draws using them, and onPostDraw restores both save points. The
	 * three preferences are read again on each frame, so a changed setting applies on the next
	 * draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		long ct = System.currentTimeMillis();
		
		// Stops drawing once the owning activity has been marked destroyed.
		if(home!=null && home.owner.isDestroyed) return;
		
		// Layout-editor previews draw only the plain View.
		if (isInEditMode()) {
			super.onDraw(canvas);
			return;
		}

		if (Home.sOffsetEnabled)
			canvas.translate(0.0f, Home.sOffsetY);
		
		// Effect id 0 means no transition; other ids select cases in doEffect, getUpdatedLocation
		// and preSingleIconTransfer.
		mCurrentPageAniValue = ScrollEvent.getEffectId();
		
		mIsEntryAnimationEnabled = Prefs.getBoolean(home.getHome(), 
				"key_entry_animation_enable", true);
		
		mIsSwingEffectEnabled = Prefs.getBoolean(home.getHome(), 
				"key_swing_effect_enable", false);
		
		mIsYRotateEffectEnabled = Prefs.getBoolean(home.getHome(), 
				"key_y_rotate_effect_enable", false);

		onPreDraw(canvas);
		
		// editScale is refreshed from the owner on every frame before any scaling uses it.
		editScale = home.owner.editingScale;
		boolean isEditingPointTo1 = home.isEnteringEdit();
		if (isEditingPointTo1) {
			invalidate();
			if (home.getPullDistance() > 300.0f) {
				home.pullDistance = 300.0f;
			}
			// Entering edit maps a pull distance clamped to 300 px linearly from scale 1 down to
			// editScale; with editScale 0.8 and pull 150, ff = 1 - 0.5 * 0.2 = 0.9. The invalidate
			// above keeps frames coming during the gesture.
			float ff = 1.0f - (float) (home.getPullDistance() / 300.0f)
					* (1.0f - editScale);
			if (ff < editScale) {
				ff = editScale;
			}
			canvas.scale(ff, ff, canvas.getWidth() / 2, canvas.getHeight() / 2);
		}
		// Steady edit mode scales the whole page about the canvas centre.
		if (home.isEditMode()) {
			canvas.scale(editScale, editScale, canvas.getWidth() / 2, canvas.getHeight() / 2);

		}

		if (home.isLeavingEdit()) {
			invalidate();
			if (home.getPullDistance() > 300.0f) {
				home.pullDistance = 300.0f;
			}
			// Leaving edit mirrors entering: with editScale 0.8 and pull 150, ff = 0.5 * 0.2 + 0.8
			// = 0.9, capped at 1.
			float ff = (float) (home.getPullDistance() / 300.0f)
					* (1.0f - editScale) + editScale;
			if (ff > 1.0f) {
				ff = 1.0f;
			}
			canvas.scale(ff, ff, canvas.getWidth() / 2, canvas.getHeight() / 2);
		}

		// SpecialPage instances never get a transition effect.
		if (mCurrentPageAniValue != 0 && !(this instanceof SpecialPage)) {
			doEffect(canvas);
		}
		
		// A page an effect has faded or flipped out (alpha at or below 0.001) draws nothing; that
		// frame is used to start icon loading if the task has not run yet.
		if(mScreenFlipAlpha > 0.001f) {
			switch (state) {
			case STATE_READY:
				drawNormal(canvas);
				break;
			case STATE_SEARCH:
				// Search and jiggle states invalidate after each draw, so they redraw continuously
				// while active.
				drawSearchJiggleIcons(canvas);
				invalidate();
				break;
			case STATE_JIGGLE:
				drawJiggleIcons(canvas);
				invalidate();
				break;
			case STATE_READY_ANIMATING:
				drawNormalAnimate(canvas);
				break;
			case STATE_ANIMATING_RESTORE:
				processConcentrateAnimation(canvas);
				break;
			}

		} else {
			if (loadIconsTask.isPending()) {
				loadIconsTask.execute();
			}
		}
		
		onPostDraw(canvas);
	}

	/**
	 * Page-level alpha written by the effects; draw paths compare it with 0.001 to skip invisible
	 * icons. onPreDraw and onPostDraw both reset it, so a value never carries into the next frame.
	 */
	private float mScreenFlipAlpha = 1.0f;
	/**
	 * When set, the per-icon loops ask getUpdatedLocation for moved positions instead of the plain
	 * grid cell.
	 */
	private boolean mRecalculateLayout = false;
	/**
	 * When set, preSingleIconTransfer applies a per-icon flip, domino or cylinder transform
	 * instead of the swing rotation.
	 */
	private boolean mSingleFlipEffect = false;
	/**
	 * The camera and canvas saves here pair with the restores in onPostDraw, so anything an effect
	 * concats in between is undone at frame end. View alpha is reset to 1 so a frame whose effect
	 * sets none stays opaque.
	 */
	private void onPreDraw(Canvas canvas) {
		mCamera.save();
		mScreenFlipAlpha = 1.0f;
		mRecalculateLayout = false;
		mSingleFlipEffect = false;
		ViewHelper.setAlpha(this, 1.0f);
		canvas.save();
	}
	
	private void onPostDraw(Canvas canvas) {
		mScreenFlipAlpha = 1.0f;
		mRecalculateLayout = false;
		mSingleFlipEffect = false;
		mCamera.restore();
		canvas.restore();
	}
	
	/**
	 * Returns the moved position {x, y} of one cell for the current position effect (chariot adds
	 * an angle in [2]), or null. Both draw loops skip drawing a cell whose result is null; that
	 * happens near zero progress, for cells the slice effect has carried off, and once the snake
	 * shift has left the grid.
	 */
	private int[] getUpdatedLocation(int x, int y, int column, int row, float progress, LayoutMetrics layout) {
		if(Math.abs(progress) <= sMinimalDelta) {
			return null;
		}
		switch (mCurrentPageAniValue) {
		case 11:
			return getUpdatedLocationForSliceEffect(x, y, column, row, progress, layout);
		case 9:
			// The snake helper receives column and row here and forwards them to
			// getSnakelizedIndexFromPosition as its x and y.
			return getUpdatedLocationForSnakeEffect(column, row, progress, layout);
		case 14:
			return getUpdatedLocationForChariotSlideEffect(x, y, column, row, progress, layout);
		case 17:
			return getUpdatedLocationForFerrisWheelEffect(x, y, column, row, progress, layout);
		case 18:
			return getUpdatedLocationForGatheringEffect(x, y, column, row, progress, layout);
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Progress at or above 0 leaves the layout as is. Otherwise 0..-1 is split into columnCount
	 * slices: columns before the active slice return null, the active column slides down and later
	 * columns stay. Example with 4 columns and progress -0.3: interval 0.25, the loop stops at
	 * upperBound -0.5 with positionIdx 1, fraction = (0.25 - 0.2) / 0.25 = 0.2, so column 1 moves
	 * down by 0.2 * pageLeftPadding / rowCount and column 0 is hidden.
	 */
	private int[] getUpdatedLocationForSliceEffect(int x, int y, int column, int row, 
			float progress, LayoutMetrics layout) {
		int[] newLoc = new int[] {x,y};
		if(progress >= 0.0f) {
			return newLoc;
		}
		int positionIdx = -1;
		float interval = 1.0f / layout.columnCount;
		float upperBound = 0;
		while(positionIdx < layout.columnCount) {
			upperBound -= interval;
			positionIdx++;
			if(progress >= upperBound) {
				break;
			}
		}
		
		if(column < positionIdx) {
			return null;
		}
		
		if(column == positionIdx) {
			float fraction = (interval - (progress - upperBound)) / interval;
			newLoc[1] = (int) (y + fraction * layout.pageLeftPadding / layout.rowCount);
		}
		return newLoc;
	}
	
	/**
	 * Shifts a cell backward along the snake order by rowCount * columnCount * progress cells and
	 * turns the fractional index back into a position; with a 4 by 4 grid and progress 0.1 each
	 * cell moves 1.6 cells along the path. On odd rows a negative floor column puts the cell at
	 * the left edge, and on even rows after the first a ceiling past the last column puts it at
	 * the right edge, with y interpolated between the two rows so it appears to turn the corner.
	 * Returns null once the shifted index leaves the grid.
	 */
	private int[] getUpdatedLocationForSnakeEffect(int x, int y, float progress, LayoutMetrics layout) {
		float[] dest = new float[] {0, 0};
		float progressInRowUnit = layout.rowCount * progress * layout.columnCount;
		int[] newLoc = null;
		float pos[] = getPosiontFromSnakelizedIndex(getSnakelizedIndexFromPosition(x, y) - progressInRowUnit);
		if(pos != null) { // animation not finished yet
			int rowIdx = Math.round(pos[1]);
			int beneathColumnIdx = (int) Math.floor(pos[0]);
			int aboveColumnIdx = (int) Math.ceil(pos[0]);
			float offset = pos[0] + 1;
			if(rowIdx == 0) {
				dest[0] = layout.offsetX + layout.cellGapX * offset + pos[0] * layout.iconSize;
				dest[1] = layout.offsetY + rowIdx * layout.rowPitch + (rowIdx + 1) * layout.cellGapY;
			} else if((rowIdx % 2) == 1) {
				if(beneathColumnIdx < 0){
					dest[0] = layout.offsetX + layout.cellGapX  * 1;
					dest[1] = (rowIdx - (aboveColumnIdx - pos[0])) * (layout.cellGapY + layout.rowPitch)
							+ layout.offsetY + layout.cellGapY;
				} else {
					dest[0] = layout.offsetX + layout.cellGapX * offset + pos[0] * layout.iconSize;
					dest[1] = layout.offsetY + rowIdx * layout.rowPitch + (rowIdx + 1) * layout.cellGapY;
				}
			} else {
				if(aboveColumnIdx >= layout.columnCount) {
					dest[0] = layout.offsetX + layout.columnCount * layout.cellGapX + layout.iconSize * beneathColumnIdx;
					dest[1] = (rowIdx + (beneathColumnIdx - pos[0])) * (layout.cellGapY + layout.rowPitch)
							+ layout.offsetY + layout.cellGapY;
				} else {
					dest[0] = layout.offsetX + layout.cellGapX * offset + pos[0] * layout.iconSize;
					dest[1] = layout.offsetY + rowIdx * layout.rowPitch + (rowIdx + 1) * layout.cellGapY;
				}
			}
			newLoc = new int[] {0,0};
			newLoc[0] = (int) dest[0];
			newLoc[1] = (int) dest[1];
		}
		return newLoc;
	}
	
	/**
	 * Numbers cells in serpentine order: even rows run right to left, odd rows left to right. With
	 * 4 columns, (0, 0) is 3, (3, 0) is 0 and (0, 1) is 4.
	 */
	private int getSnakelizedIndexFromPosition(int x, int y) {
		if(y % 2 == 0) {
			return y * layoutConfig.columnCount + (layoutConfig.columnCount - 1 - x);
		} else {
			return y * layoutConfig.columnCount + x;
		}
	}
	
	/**
	 * Inverse of getSnakelizedIndexFromPosition for a fractional index; returns {column, row} with
	 * a fractional column, or null outside [-1, cell count). The loop finds the row from
	 * ceil(index) and the row is clamped to the last one. With 4 columns, 5.5 gives ceil 6, odd
	 * row 1 and column 1.5, while 2.5 gives even row 0 and column 3 - 2.5 = 0.5.
	 */
	private float[] getPosiontFromSnakelizedIndex(float index) {
		float[] result = new float[] {0,0};
		if(index < -1 ||
				index >= layoutConfig.columnCount * layoutConfig.rowCount) { // transition-completed
			return null;
		}
		int sloppyRowIdx;
		int upperBound = (int) Math.ceil(index);
		for(sloppyRowIdx = 0; sloppyRowIdx <= layoutConfig.rowCount; sloppyRowIdx++) {
			int remainToRowIndex = upperBound - (sloppyRowIdx * layoutConfig.columnCount);
			if(remainToRowIndex < 0) {
				sloppyRowIdx--;
				break;
			}
		}
		if(sloppyRowIdx >= layoutConfig.rowCount) {
			sloppyRowIdx = layoutConfig.rowCount - 1;
		}
		result[1] = sloppyRowIdx;
		if((sloppyRowIdx % 2) == 0) {
			result[0] = layoutConfig.columnCount - 1 - (index - sloppyRowIdx * layoutConfig.columnCount);
		} else {
			result[0] = index - sloppyRowIdx * layoutConfig.columnCount;
		}
		return result;
	}
	
	/**
	 * Moves icons onto a circle of radius 0.3 times the smaller of workspaceWidth and
	 * pageLeftPadding - pageHeight. coef ramps from 0 to 1 over the first third of the scroll and
	 * blends each icon from its cell to its circle point. Each icon's angle is 360 / icon count *
	 * index + 90, scaled by coef and turned against the scroll, and past |progress| 0.333 the ring
	 * keeps turning at 360 degrees per unit of extra progress. Example with 12 icons, index 3,
	 * progress 0.5: angle -180, then -240. Returns {x, y, angle in degrees}.
	 */
	private int[] getUpdatedLocationForChariotSlideEffect(int x, int y, int column, int row, 
			float progress, LayoutMetrics layout) {
		int[] location = new int[]{x,y,0};
		float coef = Math.abs(progress) * 3.003003f;
		if(coef > 1) {
			coef = 1;
		}
		
		int finalPageWidth = layout.workspaceWidth;
		int finalPageHeight = layout.pageLeftPadding - layout.pageHeight;
		
		int index = column + row * layout.columnCount;
		float r = 0;
		if(finalPageWidth < finalPageHeight) {
			r = 0.3f * finalPageWidth;
		} else {
			r  = 0.3f * finalPageHeight;
		}
		
		float cX = finalPageWidth / 2;
		float cY = finalPageHeight / 2 - layout.rowPitch / 2;
		float angle = (360.0f / icons.size() * index + 90);
		angle = angle * coef * Math.signum(progress) * -1;
		
		if(Math.abs(progress) > 0.333f) {
			float excess = Math.abs(progress) - 0.333f;
			angle -= 360 * excess * Math.signum(progress);
		}
		location[2] = (int) angle;
		
		angle = (float) (angle * Math.PI / 180.0);
		float destX = (float) (cX + r * Math.sin(angle) * -1);
		float destY = (float) (cY- r * Math.cos(angle));
		
		location[0] = (int) (destX * coef + (1 - coef) * x); 
		location[1] = (int) (destY * coef + (1 - coef) * y);
		return location;
	}
	
	/**
	 * Turns each icon centre about the view centre by -progress whole turns at a fixed distance.
	 * The start angle is asin of the horizontal offset over the distance, replaced by pi minus it
	 * for points above the centre, so sin yields the x offset and cos the y offset; at progress
	 * 0.25 every icon has moved a quarter turn. A centre exactly on the view centre uses distance
	 * 1 to avoid dividing by zero.
	 */
	private int[] getUpdatedLocationForFerrisWheelEffect(int x, int y, int column, int row, float progress,
			LayoutMetrics layout) {
		int[] newLoc = new int[]{x,y};
		int cX = x + (layout.iconSize + layout.offsetX) / 2;
		int cY = y + layout.iconSizeBase / 2;
		
		int centralX = getWidth() / 2;
		int centralY = getHeight() / 2;
		
		// 计算该点距离中心的距离及角度
		double d = Math.sqrt(Math.pow(cX - centralX, 2) + Math.pow(cY - centralY, 2));
		
		double angel;
		if(d == 0) {
			d = 1;
		}
		
		// 判断在圆心上边还是下边
		double angelCos = Math.asin((cX - centralX) / d);
		if(cY - centralY < 0 ) {
			angelCos = Math.PI - angelCos;
		}
		
		angel = angelCos % (2 * Math.PI) + progress * Math.PI * 2 * -1;
		
		float destX = (float) (centralX + Math.sin(angel) * d);
		float destY = (float) (centralY + Math.cos(angel) * d);
		newLoc[0] = (int) (destX - (layout.iconSize + layout.offsetX) / 2);
		newLoc[1] = (int) (destY - (layout.iconSizeBase) / 2);
		return newLoc;
	}
	
	/**
	 * Pulls icon centres to the view centre and back as the page scrolls: mappedCoef is 1 at
	 * progress 0, 0 at |progress| 0.5, where every icon sits on the centre, and 1 again at
	 * |progress| 1. At |progress| 0.25 it is 0.5, so each centre is halfway to the view centre.
	 */
	private int[] getUpdatedLocationForGatheringEffect(int x, int y, int column, int row, float progress,
			LayoutMetrics layout) {
		int[] newLoc = new int[]{x,y};
		float coef = Math.abs(progress);
		float mappedCoef = Math.abs(coef - 0.5f) / 0.5f;
		
		int cX = (layout.iconSize + layout.offsetX) / 2 + x;
		int cY = (layout.iconSizeBase) / 2 + y;
		int centralX = getWidth() / 2;
		int centralY = getHeight() / 2;
		newLoc[0] = (int) (cX * (mappedCoef) + (1 - mappedCoef) * centralX
				- (layout.iconSize + layout.offsetX) / 2);
		newLoc[1] = (int) (cY * (mappedCoef) + (1 - mappedCoef) * centralY  
				- (layout.iconSizeBase) / 2);
		return newLoc;
	}
	
	/**
	 * Cleared by the snake, domino and single-flip effects; drawNormal then drops the edit-mode
	 * backdrop once the page is more than half scrolled.
	 */
	private boolean needPaint = true;
	/**
	 * Dispatches the effect id to its page transform. Outside edit mode editScale is forced to 1,
	 * so the slides divided by it move exactly one page width per unit of progress.
	 */
	private void doEffect(Canvas canvas) {
		if (!home.isEditMode()) {
			editScale = 1;
		}
		needPaint = true;
		switch (mCurrentPageAniValue) {
		case 4:
			doCubeEffect(canvas);
			break;
		case 5:
			doScaleEffect(canvas);
			break;
		case 1:
			doZRotateEffect(canvas);
			break;
		case 2:
			doBullDozeEffect(canvas);
			break;
		case 3:
			doWildEffect(canvas);
			break;
		case 8:
			doFadeEffect(canvas);
			break;
		case 6:
			doFlipEffect(canvas);
			break;
		case 12:
			doCardStackEffect(canvas);
			break;
		case 7:
			doFlipEffect2(canvas);
			break;
		case 10:
			doDominoEffect(canvas);
			break;
		case 9:
			doSnakeEffect(canvas);
			break;
		case 11:
			doSliceEffect(canvas);
			break;
		case 15:
			doCylinderEffect(canvas);
			break;
		case 16:
			doSphereEffect(canvas);
			break;
		case 13:
			doSingleRandomFlipEffect(canvas);
			break;
		case 14:
			doChariotSlideEffect(canvas);
			break;
		case 17:
			doFerrisWheelEffect(canvas);
			break;
		case 18:
			doGatheringEffect(canvas);
			break;
		}
	}
	
	private static final int Z_DEGREE = 2;
	private static final int X = 0;
	private static final int Y = 1;
	/**
	 * Shared scratch Camera and Matrix used by every effect and per-icon helper; each user resets
	 * the matrix and brackets camera changes with save and restore, so uses must not overlap.
	 */
	final Camera mCamera = new Camera();
	final Matrix mMatrix = new Matrix();
	/**
	 * Camera depth fed to the cube effect's angle formula.
	 */
	private final int cameraDistance = 580;

	/**
	 * Shrinks the page by 1 - |progress| while sliding it by progress widths, pivoting on the
	 * bottom edge for positive progress and the top edge for negative. Example with width 1000 and
	 * progress 0.2: offset 200, scale 0.8, pivot (800, h).
	 */
	private void doScaleEffect(Canvas canvas) {

		final int w = home.owner.pageWidth;
		final int h = getHeight();
		final float progress = home.getScrollProgress(this);
		final Matrix m = mMatrix;
		 
		m.reset();
		float off = w * progress;
		float scale = 1 - Math.abs(progress);

		float exchrooX = 0;
		if (progress > 0) {
			exchrooX = w - off;
		} else {
			exchrooX = -off;
		}

		if (progress > 0) {
			m.setScale(scale, scale, exchrooX, h);
		} else if (progress < 0) {
			m.setScale(scale, scale, exchrooX, 0);
		}
		if (progress != 0)
			m.preTranslate(-off, 0);

		canvas.concat(m);

	}

	/**
	 * Finds the Y rotation that makes the page look like a cube face: tanD is the angle from
	 * camera depth 580 to the remaining page width, sinD corrects it for the shrinking face, and
	 * their difference converted to degrees is the turn. Positive degrees pivot on the left edge
	 * and others on the right, both at a third of the height.
	 */
	private void doCubeEffect(Canvas canvas) {

		final int h = getHeight();

		float hh = h / 3.0f;

		final float progress = home.getScrollProgress(this); 

		final Camera camera = mCamera;
		final Matrix m = mMatrix;
		m.reset();

		final Float zDepth = cameraDistance + 0.f;
		float degree = 0.f; 
		int w = home.owner.pageWidth;

		if (progress > 0) { 
			float tanD = (float) Math.atan(zDepth / ((1 - progress) * w));
			float sinD = (float) Math
					.asin(Math.sin(tanD) * (1 - progress));
			degree = (float) ((tanD - sinD) * 180 / Math.PI); 
		} else if (progress < 0) { 
			float tanD = (float) Math.atan(zDepth / ((1 + progress) * w));
			float sinD = (float) Math
					.asin(Math.sin(tanD) * (1 + progress));
			degree = (float) ((sinD - tanD) * 180 / Math.PI);
		}

		float fadeAlpha = getFadeAlpha(progress);

		camera.save(); 
		// Camera.setLocation exists from API 12 (HONEYCOMB_MR1); older devices keep the default
		// camera position.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
			camera.setLocation(0, 0, -8);
		} 
		camera.rotateY(degree);
		camera.getMatrix(m);
		camera.restore();

		if (degree > 0) { 
			m.preTranslate(-0, -hh);
			m.postTranslate(0, hh);
		} else {
			m.preTranslate(-w, -hh);
			m.postTranslate(w, hh);
		} 

		// onPreDraw has already reset view alpha to 1, so this applies the fade only when it is at
		// least one 8-bit step (1/255) below 1 and leaves the page opaque otherwise; the same
		// check follows each fading effect.
		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha); 
		} else {
			ViewHelper.setAlpha(this, 1.0f); 
		}
		canvas.concat(m);

	}
	
	/**
	 * Tilts the page about its Y axis by 30 degrees per unit of progress, with a pivot shifted
	 * half a page width per unit; at progress 0 no translation is applied and the matrix stays
	 * identity.
	 */
	private void doZRotateEffect(Canvas canvas) {

		final int w = home.owner.pageWidth;
		final int h = getHeight();
		final float progress = home.getScrollProgress(this);

		final Camera camera = mCamera;
		final Matrix m = mMatrix;
		m.reset();

		final float deepIntoScreen = -8;
 
		float halfHeight = h / 2.0f;
		float degree = 30 * -progress;
		float shift = -progress * w / 2.0f;

		float fadeAlpha = getFadeAlpha(progress);

		camera.save(); 
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
			camera.setLocation(0, 0, deepIntoScreen);
		}  
		camera.rotateY(degree);
		camera.getMatrix(m);
		camera.restore();

		if (degree < 0) {
			m.preTranslate(-(w - shift) / 2.0f, -halfHeight);
			m.postTranslate(w / 2, halfHeight);
		} else if (degree > 0) {
			m.preTranslate(-(w - shift) / 2.0f, -halfHeight);
			m.postTranslate(w / 2, halfHeight);
		}
		
		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha); 
		} else {
			ViewHelper.setAlpha(this, 1.0f); 
		}

		canvas.concat(m);

	}
	
	/**
	 * Squeezes the page horizontally by 1 - |progress| toward its trailing edge while sliding it,
	 * with the slide rounded to whole pixels.
	 */
	private void doBullDozeEffect(Canvas canvas) {

		final int w = home.owner.pageWidth;
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);
		final Matrix m = mMatrix;
		m.reset();

		float off = Math.round(w * progress);
		float scale = 1 - Math.abs(progress);
		float exchrooX = 0;
		if (progress > 0) {
			exchrooX = w - off;
		} else {
			exchrooX = -off;
		}

		m.setScale(scale, 1, exchrooX, 0);
		m.preTranslate(-off, 0);
		 
		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha); 
		} else {
			ViewHelper.setAlpha(this, 1.0f); 
		}

		canvas.concat(m);
		 
	}
	
	/**
	 * Rotates the page 30 degrees per unit of progress about a bottom corner: bottom-right for
	 * negative progress, bottom-left for positive.
	 */
	private void doWildEffect(Canvas canvas) {
 
		final int w = home.owner.pageWidth;
		final int h = getHeight();
 
		final float progress = home.getScrollProgress(this);

		float fadeAlpha = getFadeAlpha(progress);
		final Matrix m = mMatrix;
		m.reset();
		float degree = 30 * progress;

		if (progress < 0) {
			m.setRotate(degree, w, h);
		} else if (progress > 0) {
			m.setRotate(degree, 0, h);
		}  
		 
		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha); 
		} else {
			ViewHelper.setAlpha(this, 1.0f); 
		}

		canvas.concat(m);
		 
	}
	
	/**
	 * Turns the page up to 180 degrees about its vertical centre line and slides it back by
	 * progress widths so it turns in place. Past half a turn the back would face the viewer, so
	 * mScreenFlipAlpha drops to 0 and onDraw skips drawing the page. Before API 12 the camera is
	 * instead pushed back by up to 0.375 of the width at mid-turn.
	 */
	private void doFlipEffect(Canvas canvas) {

		final float progress = home.getScrollProgress(this);
		final Camera camera = mCamera;
		final Matrix m = mMatrix;
		m.reset();

		final int w = getWidth();
		final int h = getHeight();
		float degree = 180.f * progress; 

		camera.save(); 
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){ 
			camera.setLocation(0, 0, -30); 
		}else{
			float root = (float) Math.abs(0.5 * Math.sin(progress * Math.PI));
			camera.translate(0, 0, 0.75f * w * root);
		}
		camera.rotateY(degree);
		camera.getMatrix(m);
		m.preTranslate(-0.5f * w, -0.5f * h);
		m.postTranslate(0.5f * w, h * 0.5f);
		m.postTranslate(-progress * w / editScale, 0);
		camera.restore(); 

		if (progress >= 0)
		{
			if (progress <= 0.5f) {
				mScreenFlipAlpha = 1;
			} else {
				mScreenFlipAlpha = 0.0f;
			}
		}
		else
		{
			if (progress >= -0.5f) {
				mScreenFlipAlpha = 1;
			} else {
				mScreenFlipAlpha = 0.0f;
			}
		}
		
		ViewHelper.setAlpha(this, mScreenFlipAlpha);
		canvas.concat(m);

	}

	/**
	 * Scales the page about its centre by cos(progress * pi / 2)^4 and sets alpha to that value
	 * squared. Example at progress 0.5: cos 0.707, scale 0.25, alpha 0.0625.
	 */
	private void doFadeEffect(Canvas canvas) {

		final float progress = home.getScrollProgress(this);
		final Camera camera = mCamera;
		final Matrix m = mMatrix;
		m.reset();

		final int w = home.owner.pageWidth;
		final int h = getHeight();
 
		camera.getMatrix(m);
		float cosD = (float) Math.abs(Math.cos(progress * Math.PI / 2));
		float sinD = (float) Math.pow(cosD, 4);
		m.preScale(sinD, sinD);
		m.preTranslate(-0.5f * w, -0.5f * h);
		m.postTranslate(0.5f * w, h * 0.5f);
		m.postTranslate(-progress * w / editScale, 0);
		canvas.concat(m);
		mScreenFlipAlpha = sinD * sinD;
	}

	/**
	 * Only positive progress gets the cos squared shrink and slide; with negative progress no
	 * matrix is applied, while mScreenFlipAlpha fades either way, for example 0.5 at |progress|
	 * 0.5.
	 */
	private void doCardStackEffect(Canvas canvas) {

		final float progress = home.getScrollProgress(this);
		final Camera camera = mCamera;
		final Matrix m = mMatrix;
		m.reset();

		final int w = home.owner.pageWidth;
		final int h = getHeight(); 

		camera.getMatrix(m);

		float cosD = (float) Math.abs(Math.cos(progress * Math.PI / 2));
		float sinD = (float) Math.pow(cosD, 2);
		if (progress >= 0.0f) {
			m.preScale(sinD, sinD);
			m.preTranslate(-0.5f * w, -0.5f * h);
			m.postTranslate(0.5f * w, h * 0.5f);
			m.postTranslate(-progress * w / editScale, 0);
			canvas.concat(m);
		} 
		mScreenFlipAlpha = sinD;
	}

	
	/**
	 * Turns the page up to 90 degrees and fades it with cos^4 of that angle, reaching alpha 0 at
	 * one full page of progress. Before API 12 a camera translation and a 45-degree turn are used
	 * instead, without the extra slide.
	 */
	private void doFlipEffect2(Canvas canvas) {

		final float progress = home.getScrollProgress(this);
		final Camera camera = mCamera;
		final Matrix m = mMatrix;
		m.reset();

		final int w = getWidth();
		final int h = getHeight();
		float degree = 90 * progress;
		float cosD = (float) Math.cos((float) (degree / 180 * Math.PI));

		camera.save(); 
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
			camera.rotateY(degree);
			camera.setLocation(0, 0, -30); 
		}else{
			camera.translate(-progress*w, 0, 0);
			camera.rotateY(-45*progress);
		}  
		camera.getMatrix(m);
		camera.restore();

		m.preTranslate(-0.5f * w, -0.5f * h);
		m.postTranslate(0.5f * w, 0.5f * h);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
			m.postTranslate(-progress * w / editScale, 0);
		} 
		canvas.concat(m);
		mScreenFlipAlpha = (float) Math.pow(Math.abs(cosD), 4);
	}

	/**
	 * Page-level part of the snake effect: slides back by progress widths, fades near the end and
	 * asks the icon loops for per-cell positions.
	 */
	private void doSnakeEffect(Canvas canvas) {
		needPaint = false;
		final float progress = home.getScrollProgress(this);
		final Matrix m = mMatrix;
		final int w = home.owner.pageWidth;
		float fadeAlpha = getFadeAlpha(progress);
		m.reset();
		m.postTranslate(w * -progress / editScale, 0);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		canvas.concat(m);
		if (Math.abs(progress) >= sMinimalDelta) {
			mRecalculateLayout = true;
		}
	}

	/**
	 * Applies no page matrix; it only sets the fade and asks for per-cell positions.
	 */
	private void doSliceEffect(Canvas canvas) {
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		if (Math.abs(progress) >= sMinimalDelta) {
			mRecalculateLayout = true;
		}
	}

	/**
	 * Slides back by progress widths and hands the per-icon flip to transferForDominoPre through
	 * mSingleFlipEffect.
	 */
	private void doDominoEffect(Canvas canvas) {
		needPaint = false;
		final float progress = home.getScrollProgress(this);
		final Matrix m = mMatrix;
		final int w = getWidth();
		m.reset();
		m.postTranslate(w * -progress / editScale, 0);
		canvas.concat(m);
		if (Math.abs(progress) >= sMinimalDelta) {
			mSingleFlipEffect = true;
		}
	}

	/**
	 * Same page slide as the domino effect, with the per-icon flip done by
	 * transferForSingleFlipPre.
	 */
	private void doSingleRandomFlipEffect(Canvas canvas) {
		needPaint = false;
		final float progress = home.getScrollProgress(this);
		final Matrix m = mMatrix;
		final int w = getWidth();
		m.reset();
		m.postTranslate(w * -progress / editScale, 0);
		canvas.concat(m);
		if (Math.abs(progress) >= sMinimalDelta) {
			mSingleFlipEffect = true;
		}
	}

	/**
	 * No page matrix: the per-icon matrices come from mEffector in the draw loops and are
	 * concatenated by preSingleIconTransfer.
	 */
	private void doCylinderEffect(Canvas canvas) {
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		if (Math.abs(progress) >= sMinimalDelta) {
			mSingleFlipEffect = true;
		}
	}

	private void doSphereEffect(Canvas canvas) {
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		if (Math.abs(progress) >= sMinimalDelta) {
			mSingleFlipEffect = true;
		}
	}

	/**
	 * No page matrix: icons are placed on the circle by getUpdatedLocationForChariotSlideEffect,
	 * and needSingleTransferForEach turns on the per-icon rotation for this id.
	 */
	private void doChariotSlideEffect(Canvas canvas) {
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		if (Math.abs(progress) >= sMinimalDelta) {
			mRecalculateLayout = true;
		}
	}

	private void doFerrisWheelEffect(Canvas canvas) {
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		if (Math.abs(progress) >= sMinimalDelta) {
			mRecalculateLayout = true;
		}
	}

	private void doGatheringEffect(Canvas canvas) {
		final float progress = home.getScrollProgress(this);
		float fadeAlpha = getFadeAlpha(progress);

		boolean alphaDiffers = Math.abs(ViewHelper
				.getAlpha(this) - fadeAlpha) >= minStepAlpha;
		if (alphaDiffers) {
			ViewHelper.setAlpha(this, fadeAlpha);
		} else {
			ViewHelper.setAlpha(this, 1.0f);
		}
		if (Math.abs(progress) >= sMinimalDelta) {
			mRecalculateLayout = true;
		}
	}
	
	/**
	 * Linear fade past |progress| 0.8: alpha = -5 * |progress| + 5, reaching 0 at |progress| 1; at
	 * 0.9 alpha is 0.5.
	 */
	private static final float fadeSlope = -5.0000005f;
	private static final float fadeIntercept = 5.0000005f;
	/**
	 * Fraction of the scroll over which each cell of the random flip turns once its start offset
	 * is reached.
	 */
	private static final float duration = 0.4f;
	private static final float fadeThreshold = 0.8f;
	private static final float minStepAlpha = 1 / 255f;
	
	/**
	 * Returns 1 up to |progress| 0.8 and the linear fade beyond it.
	 */
	private float getFadeAlpha(float progress) {
		float fadeAlpha = 1.f;
		if (Math.abs(progress) > fadeThreshold){   
			fadeAlpha =  fadeSlope * Math.abs(progress) + fadeIntercept; 
		} 
		return fadeAlpha;
	}
	
	/**
	 * Copied from home.owner.editingScale on every frame; doEffect resets it to 1 outside edit
	 * mode, and the effect slides divide by it.
	 */
	float editScale = 1.0f;
	public void restoreToFolderOpenState() {
		tmOpenState = false;
		invalidate();
	}
	/**
	 * While true, drawNormal draws through a zero-saturation filter and skips the selection
	 * highlight.
	 */
	private boolean tmOpenState;
	/**
	 * Two-phase restore animation using timing fields shared on home. While concentrateStarted is
	 * false it waits: the timer starts once a frame arrives within 20 ms of the previous one or
	 * 500 ms after animateRestoring, and a slower frame only records its time. Then for 500 ms it
	 * draws normally and lowers home.concentrateOffset from pageHeight to 0 along an accelerating
	 * curve, runs the callback once at the end and returns to STATE_READY.
	 */
	private void processConcentrateAnimation(Canvas canvas) {
		long ct = SystemClock.uptimeMillis();
		if (!home.concentrateStarted) {
			boolean restarted = false;
			if (!(ct - home.startMillis > ANIM_RESTORING_TIME || ct - home.lastTickMillis <= 20)) {
				restarted = true;
				home.lastTickMillis = ct;
			}
			if (!restarted) {
				home.startMillis = ct;
				home.concentrateStarted = true;
			}
			invalidate();
		} else {
			long t = ct - home.startMillis;
			int offset_max = layoutConfig.pageHeight;
			// Finished: the callback is cleared after running so it cannot fire twice.
			if (t >= ANIM_RESTORING_TIME) {
				state = STATE_READY;
				drawNormal(canvas);
				if (home.concentrateCallback != null) {
					home.concentrateCallback.run();
					home.concentrateCallback = null;
				}
				home.concentrateOffset = 0;
			} else {
				drawNormal(canvas);
				if (pageResources.fadeInterpolator == null) {
					pageResources.fadeInterpolator = new AccelerateInterpolator();
				} // 淡入用加速
				float phase = pageResources.fadeInterpolator.getInterpolation(t
						/ (float) ANIM_RESTORING_TIME);
				float factor = 1.0f;
				// With the entry animation turned off factor stays 1, so the offset is 0 from the
				// first frame.
				if (!Prefs.getBoolean(getContext(), "key_entry_animation_enable", true)) {
					factor = 1.0f;
				} else {
					factor = phase;
				}
				// AccelerateInterpolator squares the phase; at t = 250 ms the phase is 0.25 and
				// the offset is 0.75 * pageHeight.
				home.concentrateOffset = (int) ((1.0f - factor) * offset_max);
				invalidate();
				if (home.owner.homeLogo != null) {
					home.owner.homeLogo.setVisibility(View.VISIBLE);
				}
			}
		}
		// home.finishFrame runs on every frame of this state, waiting or not.
		home.finishFrame();
	}

	/**
	 * Replaces slot which, or appends when which equals the current size; which must be at most
	 * the size because Vector.set throws for larger indices.
	 */
	private void setIcon(int which, AppInfo info, boolean fromNmOnly) {
		waitForAllAsyncDraw();

		if (icons.size() == which) {
			icons.add(info);
		} else {
			icons.set(which, info);
		}
		if (which < LayoutMetrics.iconsPerPage) {
			Point pos = getIconLocation(which);
			dirty = true;
			invalidate(layoutConfig.getIconBounds(pos.x, pos.y));
		}
	}

	public void addIcon(AppInfo info) {
		addIcon(info, true);
	}

	public void addNonFolderIcon(AppInfo info) {
		addIcon(info, false);
	}

	/**
	 * Arms the restore animation: both timestamps are now and concentrateStarted is false, so
	 * processConcentrateAnimation begins in its waiting phase. The callback runs once at the end
	 * unless stopConcentrateAnimation clears it first.
	 */
	public void animateRestoring(Runnable callback) {
		home.startMillis = home.lastTickMillis = SystemClock.uptimeMillis();
		home.concentrateStarted = false;
		home.concentrateCallback = callback;
		state = STATE_ANIMATING_RESTORE;
		invalidate();
	}

	/**
	 * Invalidates only the previously selected cell's bounds, using the cached selectedLocation.
	 */
	public void deselect() {
		if (selected >= 0) {
			selected = -1;

			int translateTop = getTranslateTop();
			Point pos = selectedLocation;
			invalidate(layoutConfig.getIconBounds(pos.x, pos.y + translateTop));
		}
	}

	public void destroy() {
		destroy(true);
	}
	
	/**
	 * Stops both background tasks and returns their bitmaps to the pools before clearing icons;
	 * with sure false the AppInfo objects are dropped without recycle being called on them.
	 */
	public void destroy(boolean sure) {
		releaseJigglingBuffers();
		releaseBackBuffer();

		for (int i = 0; i < icons.size(); i++) {
			AppInfo icon = icons.get(i);
			if (icon != null && sure)
				icon.recycle();
			icons.set(i, null);
		}
		icons.clear();
	}

	
	public void dirty() {
		dirty = true;
		invalidate();
	}

	/**
	 * Starts a BackBufferTask only when none runs and the buffers are dirty or missing;
	 * compareAndSet decides between two callers that both saw null.
	 */
	public void drawBackBufferInBackground() {
		if (asyncDraw.get() == null) {
			if (dirty || needRedraw()) {
				BackBufferTask task = new BackBufferTask(this);
				if (asyncDraw.compareAndSet(null, task))
					task.execute();
			}
		}
	}

	/**
	 * The task gets its own DockListener built with the current label paint. run is called on the
	 * UI thread after loading finishes; cancelling the task clears it so it never runs.
	 */
	public void drawJiggleBufferInBackground(boolean reverse, Runnable run) {
		if (asyncDrawJiggling.get() == null) {
			DockListener iconDrawer = new DockListener(jiggleDrawer, getPaintText());
			JiggleBufferTask task = new JiggleBufferTask(this, iconDrawer, reverse);
			if (asyncDrawJiggling.compareAndSet(null, task)) {
				task.onFinished = run;
				task.execute();
			}
		}
	}

	public void setPauseJiggleForFolder(boolean pauseJiggleForFolder) {
		this.pauseJiggleForFolder = pauseJiggleForFolder;
	}
	/**
	 * Draws edit-mode icons from their jiggleHolder snapshots rather than icon.draw, applying
	 * folder row offsets, move animations, scroll effects and per-icon transforms. Icons without a
	 * holder, and folders while Home.sFolderMode is on, are skipped.
	 */
	public void drawJiggleIcons(Canvas canvas) {
		// && binds tighter than ||, so this draws when the entry animation is enabled, or
		// otherwise only when no folder is open or fully open.
		if(Prefs.getBoolean(home.getHome(), "key_entry_animation_enable", true)
				|| !home.isFolderFullyOpen() && !home.isFolderOpen()){

			if (pauseJiggleForFolder) {
				drawNormal(canvas);
				return;
			}

			if (icons == null)
				return;
			// With direct drawing only one page draws jiggle icons: the current page (index 0
			// counted as 1), or the page after it when that index is not a multiple of pageWidth.
			if(LauncherApplication.enabled)
			{
				Home.DockHost dock = home;
				boolean drawsThisPage = false;
				int index = dock.owner.getCurrentPageIndex();
				if(index==0) index=1;
				SpringBoardPage sbpage =  dock.owner.getPageAt(index);
				if(sbpage!=null && sbpage==this)
				{
					drawsThisPage = true;
				}
				else
				{
					int cut = index % dock.owner.pageWidth;
					if(cut>0)
					{
						sbpage =  dock.owner.getPageAt(++index);
						if(sbpage!=null && sbpage==this)
						{
							drawsThisPage = true;
						}
					}
				}
				
				if(!drawsThisPage) return;
			}
			
			Rect clip = canvas.getClipBounds();
			int top = getVerticalGap() + layoutConfig.offsetY;
			AppInfo icon;
			for (int row = 0; row < layoutConfig.rowCount; row++) {
				int bottom = top + layoutConfig.rowPitch;
				int left = layoutConfig.offsetX + layoutConfig.cellGapX;
				int yTransferHalf;
				if (folderOpenningIndex == -1) { // 没有图标被打开
					yTransferHalf = -yTransfer;
				} else { // 有图标被打开
					if (row < folderOpenningIndex / layoutConfig.columnCount) {
						yTransferHalf = -yTransfer;
					} else if (row > folderOpenningIndex / layoutConfig.columnCount) {
						yTransferHalf = yTransfer;
					} else {
						yTransferHalf = 0;
					}
				}
				// The folder offset also moves here, one pixel per row per frame, on top of any
				// step changeTransferY takes in the same frame.
				if (folderOpenFlag) {
					if (yTransfer < layoutConfig.pageMarginBottom)
						yTransfer++;
					invalidate();
				} else if (folderCloseFlag) {
					if (yTransfer > 0)
						yTransfer--;
					invalidate();
				}

				if (home.isFolderFullyOpen()
						&& yTransfer != layoutConfig.pageMarginBottom && home.isCurrentPage(this)) {
					yTransfer = layoutConfig.pageMarginBottom;
					invalidate();
				}
				
				if (!home.isFolderOpen() && yTransfer != 0) {
					yTransfer = 0;
					invalidate();
				}

				float angle = 0;
				for (int col = 0; col < layoutConfig.columnCount; col++) {
					int position = col + row * layoutConfig.columnCount;
					if (position >= icons.size() || clip == null)
						break;

					int right = left - layoutConfig.cellPadRight;
					if (layoutConfig.getFullCellWidth() + (left - layoutConfig.cellPadLeft) <= clip.left
							&& right >= clip.right) continue;
					icon = icons.get(position);
					if (icon == null)
						continue;

					if (icon.iconBitmap == null) {
						IconLoader.loadIcon(icon);
					}

					// Only icons that have a jiggle holder are drawn in this loop.
					if (icon.jiggleHolder == null || Home.sFolderMode && icon instanceof FolderItem)
						continue;

					// Cell origin is cellGapX + (iconSize + cellGapX) * col + offsetX; with
					// offsetX 0, iconSize 60 and cellGapX 20 the columns start at 20, 100 and 180.
					int x = layoutConfig.cellGapX
							+ (layoutConfig.iconSize + layoutConfig.cellGapX) * col + layoutConfig.offsetX;
					int[] newLoc = new int[]{x, top};
					if(mRecalculateLayout) {
						newLoc = getUpdatedLocation(x, top, col, row, home.getScrollProgress(this), layoutConfig);
					}
					// Fresh matrix per icon; the push and pull effects fill it through mEffector
					// and also overwrite mScreenFlipAlpha for this icon.
					Matrix transformation = new Matrix();
					if(ScrollEvent.getCurrent().equals(ScrollEvent.EFFECT_PUSH)) {
						mScreenFlipAlpha = mEffector.applyEffect(home.getScrollProgress(this), 
							getWidth(), getHeight(), layoutConfig, col, row, x, top, transformation,
							false);
					} else if(ScrollEvent.getCurrent().equals(ScrollEvent.EFFECT_PULL)) {
						mScreenFlipAlpha = mEffector.applyEffect(home.getScrollProgress(this), 
								getWidth(), getHeight(), layoutConfig, col, row, x, top, transformation,
								true);
					}
					if (newLoc != null && newLoc.length > 2) {
						angle = newLoc[2];
					}
					if(newLoc == null) {
						preSingleIconTransfer(col, row, x, top, canvas, angle, transformation);
					} else {
						preSingleIconTransfer(col, row, newLoc[0], newLoc[1], canvas, angle, transformation);
					}

					int y;
					// A running move animation replaces the cell origin with its translated point;
					// once it ends the animation is cleared and the icon goes back to its row.
					if (icon.moveAnimation != null) {
						Transformation st = new Transformation();
						if (!icon.moveAnimation.getTransformation(
								AnimationUtils.currentAnimationTimeMillis(), st)) {
							icon.moveAnimation = null;
							y = top;
						} else {
							float[] t = new float[] { 0, 0 };
							st.getMatrix().mapPoints(t);
							x = (int)t[0];
							y = (int)t[1];
						}
						if(newLoc != null) {
							newLoc[0] = x;
							newLoc[1] = y;
						}
					} else {
						y = top;
					}
					// The selected icon is drawn with the selection colour filter plus its jiggle
					// overlay, at its cell without effect offsets.
					if (position == selected) {
						Paint paint = new Paint();
						paint.setColorFilter(pageResources.getSelectionFilter());
						icon.draw(layoutConfig, pageResources, getPaintText(), canvas, x, y,
								paint, 1);

						icon.drawJiggle(jiggleDrawer, canvas, x, y);
					} else {
						// The shared drawer renders only while no jiggle buffer task is running.
						jiggleDrawer.drawingEnabled = asyncDrawJiggling.get() == null;

						// The folder being opened on the current page is not drawn here.
						if (!home.isFolderOpen() || folderOpenningIndex != row * layoutConfig.columnCount + col
								|| !home.isCurrentPage(this)) {
							if(icon instanceof ClockConfig) {
								home.releaseHolder(icon.jiggleHolder);
							}
							if(newLoc != null) {
								if(icon.jiggleHolder instanceof BitmapHolder) {
									if(mScreenFlipAlpha > 0.001f) {
										BitmapHolder holder = (BitmapHolder) icon.jiggleHolder;
										holder.draw(jiggleDrawer, canvas, newLoc[0], newLoc[1] + yTransferHalf, null, mScreenFlipAlpha);
									}
								} else {
									if(mScreenFlipAlpha > 0.001f) {
										icon.jiggleHolder.draw(jiggleDrawer, canvas, newLoc[0], newLoc[1] + yTransferHalf);
									}
								}
							}
						}

					}
					postSingleIconTransfer(canvas);
				}
				// Next row: bottom of this row plus the vertical gap.
				top = bottom + getVerticalGap();
			}
		}
	}

	/**
	 * Must be paired with postSingleIconTransfer around each icon draw. Under mSingleFlipEffect
	 * each id-specific helper saves the canvas and its post helper restores it. Otherwise a save
	 * and restore happen only when swing, Y-rotate or id 14 is active, rotating the icon about its
	 * centre in the screen plane by angle plus the Y-rotate angle when that preference is on.
	 */
	private void preSingleIconTransfer(int column, int row, int x, int y, Canvas canvas, float angle, Matrix m) {
		if(mSingleFlipEffect) {
			switch (mCurrentPageAniValue) {
			case 13:
				transferForSingleFlipPre(column, row, x, y, canvas);
				break;
			case 10:
				transferForDominoPre(column, row, x, y, canvas);
				break;
			case 15:
				transferForCylinderPre(canvas, m);
				break;
			case 16:
				transferForCylinderPre(canvas, m);
				break;
			}
			return;
		}
		
		if(needSingleTransferForEach()) {
			canvas.save();
			
			if (Prefs.getBoolean(getContext(), "key_y_rotate_effect_enable", false)) {
				float yAngle = home.getHome().getYRotateAngle();
				angle += yAngle;
			}
			centerRotateZ(x + layoutConfig.iconSize / 2, y + layoutConfig.iconPaddingY + layoutConfig.iconSizeBase / 2, 
					angle, canvas);
		} 
	}
	
	private void postSingleIconTransfer(Canvas canvas) {
		if(mSingleFlipEffect) {
			switch (mCurrentPageAniValue) {
			case 13:
				transferForSingleFlipPost(canvas);
				break;
			case 10:
				transferForDominoPost(canvas);
				break;
			case 15:
				transferForCylinderPost(canvas);
				break;
			case 16:
				transferForCylinderPost(canvas);
				break;
			}
			return;
		}

		if(needSingleTransferForEach()) {
			canvas.restore();
		} 
	}
	
	/**
	 * True when icons need the per-icon save and rotation: swing, Y-rotate or effect id 14.
	 */
	private boolean needSingleTransferForEach() {
		return mIsSwingEffectEnabled || mIsYRotateEffectEnabled
				|| mCurrentPageAniValue == 14;
	}

	/**
	 * Effect id from ScrollEvent, refreshed at the start of each onDraw.
	 */
	private int mCurrentPageAniValue = 0;
	private boolean mIsEntryAnimationEnabled = true;
	private boolean mIsSwingEffectEnabled = true;
	private boolean mIsYRotateEffectEnabled = true;
	/**
	 * Toggles between 0 and 1 so doIconAnimation alternates pop and slide animations.
	 */
	private int mIconAnimationType = 0;

	
	/**
	 * Shared by every page and every alpha effect; each user sets its alpha right before passing
	 * it to a draw call.
	 */
	private static Paint sAlphaPaint = new Paint();


	/**
	 * Flips cells one after another in snake order: excess counts how many cells have turned,
	 * capturedIndex is the cell turning now (0 to -180 degrees, or 180 to 0 for negative
	 * progress). Cells before it are hidden and later ones shown, reversed for negative progress,
	 * and the turning cell shows only in the first half of its turn. With 16 cells and progress
	 * 0.3: excess 4.8, cell 4 turns at -144 degrees, its fraction 0.2 drops to 0, so cells 0 to 4
	 * are hidden.
	 */
	private void transferForDominoPre(int componentPosition, int componentRow, int originX, int originY, Canvas canvas) {
		canvas.save();
		final float progress = home.getScrollProgress(this);
		
		int componentIndex = getSnakelizedIndexFromPosition(componentPosition, componentRow);
		
		float degree;
		float excess;
		float fraction;
		int capturedIndex;

		if (progress >= 0) {
			excess = (progress * layoutConfig.columnCount * layoutConfig.rowCount);
			capturedIndex = (int) Math.floor(excess);
			degree = (excess - capturedIndex) * -180;
			fraction = 1 - (excess - capturedIndex);
		} else {
			excess = ((1 + progress) * layoutConfig.columnCount * layoutConfig.rowCount);
			capturedIndex = (int) Math.floor(excess);
			degree = (excess - capturedIndex) * -180 + 180;
			fraction = excess - capturedIndex;
		}
		if(fraction <= 0.5f) {
			fraction = 0;
		}
		
		boolean isCurrentComponent = capturedIndex == componentIndex;
		
		if(isCurrentComponent) {
			float degreeForZ = 0;
			degreeForZ= (float) (-200 * Math.abs(Math.sin(degree / 180.0f * Math.PI)));
			centerRotateY(originX + layoutConfig.iconSize / 2, originY + layoutConfig.iconPaddingY + layoutConfig.rowPitch / 2, 
					degree, canvas, degreeForZ);
		} else {
			if(progress > 0) {
				if(componentIndex <= excess) {
					fraction = 0;
				} else {
					fraction = 1;
				}
			} else {
				if(componentIndex <= excess) {
					fraction = 1;
				} else {
					fraction = 0;
				}
			}
		}
		
		if(fraction >= 0.999f) {
			workPaint = null;
		} else {
			workPaint = sAlphaPaint;
			workPaint.setAlpha((int)(fraction * 255));
		}
		mScreenFlipAlpha = fraction;
	}
	
	/**
	 * Each cell waits until the scroll passes its random start offset, then turns over the next
	 * 0.4 of progress. Forward example with offset 0.1 and progress 0.3: excess (0.3 - 0.1) / 0.4
	 * = 0.5, degree -90, alpha 1 - 0.5 = 0.5, which is cut to 0. Cells not yet started stay fully
	 * shown; negative progress works from 1 + progress.
	 */
	private void transferForSingleFlipPre(int componentPosition, int componentRow, 
			int originX, int originY, Canvas canvas) {
		canvas.save();
		final float progress = home.getScrollProgress(this);
		
		int componentIndex = getSnakelizedIndexFromPosition(componentPosition, componentRow);
		
		float degree;
		float excess;
		boolean needRotate;

		if (progress >= 0) {
			if(progress > random[componentIndex]) {
				excess = (progress - random[componentIndex]);
				excess = excess / duration;
				degree = excess * -180;
				excess = (1 - excess);
				needRotate = true;
			} else  {
				if(progress > random[componentIndex] + duration) {
					excess = 0.0f;
					degree = -90;
					needRotate = false;
				} else {
					excess = 1f;
					degree = 0;
					needRotate = false;
				}
			}
		} else {
			if(1 + progress < random[componentIndex]) {
				excess = 0.0f;
				degree = 90;
				needRotate = false;
			} else {
				if(1 + progress > random[componentIndex] + duration) {
					excess = 1f;
					degree = 0;
					needRotate = false;
				} else {
					excess = (1 + progress - random[componentIndex]);
					excess = excess / duration;
					degree = excess * -180 + 180;
					needRotate = true;
				}
			}
		}
		// Alpha at or below 0.5 becomes 0, so a cell shows only while it is turned less than 90
		// degrees and its back never appears.
		if(excess <= 0.5f) {
			excess = 0;
		}
		
		if(needRotate) {
			float degreeForZ = 0;
			degreeForZ= (float) (-200 * Math.abs(Math.sin(degree / 180.0f * Math.PI)));

			centerRotateY( originX + layoutConfig.iconSize / 2, originY + layoutConfig.iconPaddingY + layoutConfig.rowPitch / 2, 
					degree * -1, canvas, degreeForZ);
		}
		
		if(excess >= 0.999f) {
			workPaint = null;
		} else {
			workPaint = sAlphaPaint;
			workPaint.setAlpha((int)(excess * 255));
		}
		mScreenFlipAlpha = excess;
	}

	// The depth argument is unused; the z translation is derived from the angle.
	private void centerRotateY(int centerX, int centerY, float degree, Canvas canvas, float depth) {
		// Rotates about a vertical axis through (centerX, centerY): the pre and post translations
		// move that point to the origin for the camera and back. The camera also moves along z by
		// -200 * |sin(degree)|, the most at 90 degrees.
		Camera camera = mCamera;
		Matrix m = mMatrix;
		m.reset();
		camera.save();
		camera.translate(0, 0, (float) (-200.0 * Math.abs(Math.sin(degree / 180.0f * Math.PI))));
		camera.rotateY(degree);
		camera.getMatrix(m);
		camera.restore();
		m.preTranslate(centerX * -1, centerY * -1);
		m.postTranslate(centerX * 1, centerY * 1);
		canvas.concat(m);
	}

	/**
	 * Same pivot scheme as centerRotateY, turning in the screen plane instead.
	 */
	private void centerRotateZ(int centerX, int centerY, float degree, Canvas canvas) {
		Camera camera = mCamera;
		Matrix m = mMatrix;
		m.reset();
		camera.save();
		camera.rotateZ(degree);
		camera.getMatrix(m);
		camera.restore();
		m.preTranslate(centerX * -1, centerY * -1);
		m.postTranslate(centerX * 1, centerY * 1);
		canvas.concat(m);
	}

	private void centerDeepZ(int centerX, int centerY, float depth, Canvas canvas) {
		Camera camera = mCamera;
		Matrix m = mMatrix;
		m.reset();
		camera.save();
		camera.translate(0, 0, depth);
		camera.getMatrix(m);
		camera.restore();
		canvas.concat(m);
	}

	
	private void transferForCylinderPre(Canvas canvas, Matrix m) {
		preCylinderTransfer(canvas, m);
	}
	
	private void transferForDominoPost(Canvas canvas) {
		canvas.restore();
	}

	private void transferForSingleFlipPost(Canvas canvas) {
		canvas.restore();
	}

	private void transferForCylinderPost(Canvas canvas) {
		postCylinderTransfer(canvas);
	}
	
	/**
	 * The canvas is saved even for a null matrix, so the matching restore in postCylinderTransfer
	 * stays balanced.
	 */
	private void preCylinderTransfer(Canvas canvas, Matrix m) {
		canvas.save();
		if(m != null) {
			canvas.concat(m);
		}
	}
	
	private void postCylinderTransfer(Canvas canvas) {
		canvas.restore();
	}

	/**
	 * Direct drawing used when LauncherApplication.enabled: every icon is drawn each frame with
	 * icon.draw, applying entry animations, folder fades, scroll effects and per-icon transforms.
	 * The entry animation is claimed by clearing home.entryAnimationPending, so only the first
	 * eligible frame on the current page starts it. A cell without a bitmap starts LoadIconsTask
	 * and is left blank until the bitmap arrives.
	 */
	private void drawNormalHQ(Canvas canvas, Paint overridePaint) {
		
		boolean needEntryAnimation = false;
		
		if (home.isCurrentPage(this)
				&& home.entryAnimationPending
				&& (!layoutConfig.isLargeLayout || layoutConfig.isPortrait)
				&& Prefs.getBoolean(home.getHome(), "key_entry_animation_enable", true)) {
			needEntryAnimation = true;
			home.entryAnimationPending = false;
		}

		AppInfo icon;
		Paint textPaint = getPaintText();
		int cellGapYHalf = getVerticalGap();
		int top = cellGapYHalf + layoutConfig.offsetY;
		setAllIconsPresist(true);
		float srcScale;
		// While a folder opens its icon fades out as calcucateScale advances, alpha (1 - scale) *
		// 255; while it closes it fades in, alpha scale * 255. When the normalized value is -1 the
		// previous alpha is kept.
		if (folderOpenFlag) {
	    	float scale = Util.normalize(calcucateScale());
	    	if (scale != -1) {
	    		mTransAlpha = Math.max(0, (int) ((1 - scale) * 255));
			}
	    	srcScale = this.calculatePositionScale();
	    } else if (folderCloseFlag) {
	    	float scale = Util.normalize(calcucateScale());
	    	if (scale != -1) {
	    		mTransAlpha = Math.min(255, (int) (scale * 255));
			}
	    	srcScale = this.calculatePositionScale();
	    } else {
	    	srcScale = 1;
	    }
		// Nothing is drawn when an effect has faded the page to 0.01 or below.
		if (!(mScreenFlipAlpha <= 0.01) && (home.isCurrentPage(this) || !needEntryAnimation)) {
			changeTransferY();
			
			float angle = 0;
			
			for (int row = 0; row < layoutConfig.rowCount; row++) {

				// Returns in the middle of the grid while a folder is open or fully open with the
				// entry animation off, or while it is fully open before the entry animation is
				// done.
				if (!mIsEntryAnimationEnabled && (home.isFolderFullyOpen() || home.isFolderOpen())
						|| !home.entryDone && mIsEntryAnimationEnabled && home.isFolderFullyOpen()) {
					return;
				}
				float progress = home.getScrollProgress(this);
				for (int colTmp = 0; colTmp < layoutConfig.columnCount; colTmp++) {
					int col;
					// With positive progress columns are visited right to left, which changes
					// which neighbour draws on top when icons overlap.
					if(progress > 0.001) {
						col = layoutConfig.columnCount - 1 - colTmp;
					} else {
						col = colTmp;
					}

					// per-icon copy; effect alphas computed below do not change the page alpha
					float flipAlpha = mScreenFlipAlpha;
					int left = (layoutConfig.iconSize + layoutConfig.cellGapX) * col + layoutConfig.offsetX
							+ layoutConfig.cellGapX;
					int index = col + layoutConfig.columnCount * row;
					
					if (index >= icons.size()) {
						continue;
					}
					icon = icons.get(index);

					// In folder mode, non-folder icons that still hold a jiggle holder are
					// skipped.
					if (Home.sFolderMode && icon != null && icon.jiggleHolder != null
							&& !(icon instanceof FolderItem)) {
						continue;
					}
					
					workPaint =  null;
					if (!needDrawIconInFolderState(srcScale, left, top) || icon == null){
						continue;
					}
					// Keeps frames coming while an icon's scale or alpha animation is still
					// running.
					if (icon.scaleAnim != null 
							&& (icon.scaleAnim.progress != 1 || icon.scaleAnim.startTime != -2)) {
						invalidate();
					} else if (icon.alphaAnim != null
							&& icon.alphaAnim.progress != 1) {
						invalidate();
					}
					if (needEntryAnimation) {
						if(LauncherFlags.alternateResume)
							doResumeAnimation_2(icon, index);
						else
							doResumeAnimation_PopUp(icon, index, left, top);
					}

					// A finished AsyncTask cannot run again, so a fresh LoadIconsTask replaces it;
					// execute is called only while it is still PENDING.
					if (icon.iconBitmap == null) {
						if (loadIconsTask.getStatus() == AsyncTask.Status.FINISHED) {
							loadIconsTask = new LoadIconsTask(this);
						}

						if (loadIconsTask.isPending()) {
							loadIconsTask.execute();
						}
					} else {
						int[] newLoc =new int[]{left,top};
						if(mRecalculateLayout) {
							newLoc = getUpdatedLocation(left, top, col, row, home.getScrollProgress(this), layoutConfig);
						}
						Matrix m = new Matrix();
						// Ids 15 and 16 take this icon's matrix and alpha from mEffector, with the
						// flag picking between the two variants.
						if (this.mCurrentPageAniValue == 15) {
							flipAlpha = this.mEffector.applyEffect(home.getScrollProgress(this), getWidth(), getHeight(), layoutConfig, col, row, left, top, m, false);
						} else if (this.mCurrentPageAniValue == 16) {
							flipAlpha = this.mEffector.applyEffect(home.getScrollProgress(this), getWidth(), getHeight(), layoutConfig, col, row, left, top, m, true);
						}

						if(flipAlpha >= 0.999f) {
							workPaint = null;
						} else {
							workPaint = sAlphaPaint;
							workPaint.setAlpha((int)(flipAlpha * 255));
						}

						if (newLoc != null && newLoc.length > 2) {
							angle = newLoc[2];
						}

						// A null newLoc still goes through the transfer at the cell origin so the
						// save and restore stay balanced, even though the icon is not drawn.
						if (newLoc == null)
							preSingleIconTransfer(col, row, left, top, canvas, angle, m);
						else
							preSingleIconTransfer(col, row, newLoc[0], newLoc[1], canvas, angle, m);

						// The folder being opened on the current page draws with mTransAlpha;
						// while it closes, a FolderItem first gets its previewOffset set from its
						// preview count.
						if (home.isFolderOpen()
								&& folderOpenningIndex == col + layoutConfig.columnCount * row
								&& home.isCurrentPage(this)) {
							if (folderOpenFlag) {
								icon.draw(layoutConfig, pageResources, textPaint, canvas, left,
										top, mTransAlpha);
							} else if (folderCloseFlag) {
								if (icon instanceof FolderItem)
									((FolderItem) icon).previewOffset = (((FolderItem) icon).previewCount - 1)
											* (layoutConfig.labelMargin * 3 + layoutConfig.previewSpacing * 2);

								icon.draw(layoutConfig, pageResources, textPaint, canvas, left,
										top, mTransAlpha);
							}
						} else {
							// An idle folder in jiggle state either keeps animating through its
							// FolderAnimator and requests another frame, or, with any other
							// holder, releases the holder and returns to a normal draw with
							// previewOffset reset.
							if (!pauseJiggleForFolder && icon instanceof FolderItem
									&& icon.jiggleHolder != null && icon.animState == 0) {
								if (icon.jiggleHolder instanceof FolderAnimator) {
									if (newLoc != null && flipAlpha > 0.001f) {
										icon.jiggleHolder.draw(jiggleDrawer, canvas, left, top);
									}
									invalidate();
								} else {
									icon.jiggleHolder.release(jiggleDrawer);
									icon.jiggleHolder = null;
									((FolderItem) icon).previewOffset = 0;
									if (newLoc != null && flipAlpha > 0.001f)
										icon.draw(layoutConfig, pageResources, textPaint, canvas,
												newLoc[0], newLoc[1], workPaint, shadowType);
								}
							} else if (newLoc != null) {
								icon.draw(layoutConfig, pageResources, textPaint, canvas, newLoc[0],
										newLoc[1], workPaint, shadowType);
							}
							// A clock on the current page registers its cell bounds as a drop
							// target on every frame.
							if (icon instanceof ClockConfig
									&& home.isCurrentPage(this)) {
								home.setDropTarget(this,
										layoutConfig.getIconBounds(left, top));
							}
						}
						
						postSingleIconTransfer(canvas);
					}
				}
				top += layoutConfig.rowPitch + cellGapYHalf;
			}
			// Reached only when the row loop did not return early.
			setAllIconsPresist(false);

			// Overlay animations draw above the grid and keep invalidating while they run.
			if (this.iconAnimation != null && this.iconAnimation.isRunning()) {
				this.iconAnimation.draw(canvas);
				invalidate();
			}

			if (this.newInstallAnimation != null && this.newInstallAnimation.running) {
				this.newInstallAnimation.draw(canvas);
				invalidate();
			}
		}
	}
	 
	
	public void validateForClock(Rect rect){
		invalidate(rect);
	}
	

	 
	 
	/**
	 * Entry animation for cells 0 to 19: each index picks a start offset (fractions of
	 * workspaceWidth, which also stands in for height), a start scale, a delay and an interpolator
	 * factor from the tables below, then starts scaleAnim with (100, duration, 100 + delay).
	 * Example with width 1080: cell 5 starts 216 px to the left. Other indices get offset (100,
	 * 100), scale 2 and zero duration.
	 */
	private void doResumeAnimation_2(AppInfo icon, int i){
		float scale;
		int x;
		int y = 0;
		int active;
		int duration;
		float factor = 0.5f;
		
		int width = layoutConfig.workspaceWidth;
		int height= layoutConfig.workspaceWidth;
		
		switch(i)
		{
			case 0:
				active = delay2;
				scale = scale2;
				duration = duration2;
				x = -width/3;
				y = -height/3;
				factor = factor2;
				break;
			case 1:
				active = delay3;
				scale = scale3;
				duration = duration3;
				x = -(width>>2);
				y = -(height>>2);
				factor = factor3;
				break;
			case 2:
				active = delay3;
				scale = scale3;
				duration = duration3;
				x = width>>2;
				y = -(height>>2);
				factor = factor3;
				break;
			case 3:
				active = delay2;
				scale = scale2;
				duration = duration2;
				x = width/3;
				y = -height/3;
				factor = factor2;
				break;
			case 4: 
				active = delay3;
				scale = scale3;
				duration = duration3;
				x = -width/3;
				factor = factor3;
				break;
			case 5:
				active = delay1;
				scale = scale1;
				duration = duration1;
				x = -width/5;
				factor = factor1;
				break;
			case 6:
				active = delay1;
				scale = scale1;
				duration = duration1;
				x = width/5; 
				factor = factor1;
				break;
			case 7:
				active = delay3;
				scale = scale3;
				duration = duration3;
				x = width/3; 
				factor = factor3;
				break;
			case 8:
				active = delay2;
				scale = scale2;
				duration = duration2;
				x = -(width/3+(width>>2));
				y = height>>2;
				factor = factor2;
				break;
			case 9:
				active = delay3;
				scale = scale3;
				duration = duration3;
				x = -(width>>2);
				y = height>>2;
				factor = factor3;
				break;
			case 10:
				active = delay3;
				scale = scale3;
				duration = duration3;
				x = width>>2;
				y = height>>2;
				factor = factor3;
				break;
			case 11:
				active = delay2;
				scale = scale2;
				duration = duration2;
				x = width/3+(width>>2);
				y = height>>2;
				factor = factor2;
				break;
			case 12:
				active = delay5;
				scale = scale5;
				duration = duration5;
				x = -((width>>4)*5);
				y = ((height>>2)*2);
				factor = factor5;
				break;
			case 13:
				active = delay2;
				scale = scale4;
				duration = duration4;
				x = -(width>>2);
				y = (height>>2)*3;
				factor = factor4;
				break;
			case 14:
				active = delay2;
				scale = scale4;
				duration = duration4;
				x = width>>2;
				y = (height>>2)*3;
				factor = factor4;
				break;
			case 15:
				active = delay5;
				scale = scale5;
				duration = duration5;
				x = ((width>>4)*5);
				y = ((height>>2)*2);
				factor = factor5;
				break;
			case 16:
				active = delay5+20;
				scale = scale6;
				duration = duration5;
				x = -(width>>3);
				y = ((height>>3)*5);
				factor = factor5;
				break;
			case 17:
				active = delay5;
				scale = scale6;
				duration = duration5;
				x = -(width/10);
				y = ((height>>3)*5);
				factor = factor5;
				break;
			case 18:
				active = delay5;
				scale = scale6;
				duration = duration5;
				x = (width/10);
				y = ((height>>3)*5);
				factor = factor5;
				break;
			case 19:
				active = delay5+20;
				scale = scale6;
				duration = duration5;
				x = (width>>3);
				y = ((height>>3)*5);
				factor = factor5;
				break;
			default:
				x = 100;
				scale = 2.0f;
				active = 0;
				duration = 0;
				y = 100;
				break;
		}
	
		 
		icon.attach(layoutConfig, jiggleDrawer);

		icon.animState = 1;
		icon.scale = scale;

		icon.offsetX = x;
		icon.offsetY = y;
		icon.scaleAnim = new FlingScroller();
		icon.scaleAnim.interpolator = new DecelerateInterpolator(factor);
		icon.scaleAnim.start(100, duration, 100+active);
	}
	
	/**
	 * Timing tables for doResumeAnimation_2; each delay is added to a base of 100 and may be
	 * negative.
	 */
	int delay1 = -80;
	float scale1 = 2.0f;
	int duration1 = 290;
	float factor1 = 1.5f;//丝滑度，越大越光滑
	
	int delay2 = 120;
	float scale2 = 2.0f;
	int duration2 = 350;
	float factor2 = 1.1f;//丝滑度，越大越光滑
	
	int delay3 = 90;
	float scale3 = 2.0f;
	int duration3 = 350;
	float factor3 = 1.3f;//丝滑度，越大越光滑
	
	//飞回去的感觉-4和5
	int delay4 = 130;
	float scale4 = 2.0f;
	int duration4 = 340;
	float factor4 = 0.9f;//丝滑度，越大越光滑
	
	int delay5 = 130;
	float scale5 = 2.0f;
	int duration5 = 360;
	float factor5 = 0.7f;//丝滑度，越大越光滑
	float scale6 = 1.2f;

	/**
	 * Starts an icon at scale 0 with its offset pointing to the page centre, then grows it with a
	 * 2.4 overshoot; scaleAnim gets (100, 280, random 90 to 199). The centre height comes from
	 * pageLeftPadding - pageHeight.
	 */
	private void doResumeAnimation_PopUp(AppInfo icon, int i, float x, float y) {
		float dX = layoutConfig.workspaceWidth / 2
				- layoutConfig.iconSize / 2;
		float dY = (layoutConfig.pageLeftPadding - layoutConfig.pageHeight ) / 2
				 - layoutConfig.iconSizeBase / 2  ;
		icon.attach(layoutConfig, jiggleDrawer);

		icon.animState = 1;
		icon.scale = 0;

		icon.offsetX = dX - x;
		icon.offsetY = dY - y;

		Random r = new Random();
		icon.scaleAnim = new FlingScroller();
		icon.scaleAnim.interpolator = new OvershootInterpolator(2.4f);
		icon.scaleAnim.start(100, 280, r.nextInt(110) + 90);
	}

	/**
	 * Starts an icon at scale 4 with twice its offset from the centre and derives a stagger of 0
	 * to 160 from a: below 0.05 it is 0, above 0.95 it is 160, and between it is linear, so a =
	 * 0.5 gives (0.45 / 0.9) * 160 = 80.
	 */
	private void doResumeAnimation_Fall(AppInfo icon, int i, float x, float y) {

		float dX = layoutConfig.workspaceWidth / 2 - layoutConfig.iconSize / 2;
		float dY =  (layoutConfig.pageLeftPadding - layoutConfig.pageHeight ) / 2
				 - layoutConfig.iconSizeBase / 2;
		icon.animHolder = new BitmapHolder(layoutConfig, icon);
		((BitmapHolder) icon.animHolder).init(jiggleDrawer, false);
		icon.dockListener = jiggleDrawer;
		icon.animState = 1;
		icon.scale = 4;

		icon.offsetX = (x - dX) * 2;
		icon.offsetY = (y - dY) * 2;
		float ddx = dX * 4 / dY * 5;

		new Random();

		float a = (ddx * (icon.offsetY * icon.offsetY * ddx) + icon.offsetX * icon.offsetX) / (dX * dX * 8);
		int active;
		if (a < 0.05f) {
			active = 0;
		} else if (a < 0.95f) {
			active = (int) ((a - 0.05f) / 0.9f * 160);
		} else {
			active = 160;
		}

		icon.scaleAnim = new FlingScroller();
		icon.scaleAnim.interpolator = new DecelerateInterpolator(2.4f);
		icon.scaleAnim.start(100, 280, active);
	}
	
	/**
	 * Shared normal draw: waits up to 2 s for a running BackBufferTask so buffers are not read
	 * mid-write, builds the page paint from alpha and the grayscale flag, draws the edit-mode
	 * backdrop, and takes the direct, tablet or single-buffer path. The selected icon is drawn
	 * last with the selection filter.
	 */
	public void drawNormal(Canvas canvas) {
		
		// A timeout or failure is only traced; the reference is cleared either way so a new task
		// can start.
		BackBufferTask oldTask = asyncDraw.get();
		if (oldTask != null) {
			try {
				oldTask.get(2000, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				new StringBuilder("drawNormal error == ").append(e);
				Util.trace();
			}
			asyncDraw.set(null);
		}

		Paint pPaint;
		if (this.alpha == 0xFF) {
			pPaint = new Paint();
		} else {
			pPaint = new Paint();
			pPaint.setAlpha(this.alpha);
		}
		
		// Zero saturation turns the buffered page grey while tmOpenState is set.
		if(tmOpenState) {
			ColorMatrix bl = new ColorMatrix();
			bl.setSaturation(0f);
		    pPaint.setColorFilter(new ColorMatrixColorFilter(bl));
		}

		// In edit mode a translucent rectangle inset by paddingInPreviewMode sits behind the
		// icons; with an effect active it disappears from |progress| 0.999, and beyond 0.5 as well
		// unless needPaint is still set.
		if(home.isEditMode()) {
			float progress = home.getScrollProgress(this);
			progress = Math.abs(progress);
			if(mCurrentPageAniValue == 0) {
				canvas.drawRect(new Rect(paddingInPreviewMode, paddingInPreviewMode,
						getWidth() - paddingInPreviewMode, getHeight() - paddingInPreviewMode)
				, previewModeBackgroundPaint);
			} else if(progress < 0.999f && (!(progress > 0.5f) || needPaint)) {
				canvas.drawRect(new Rect(paddingInPreviewMode, paddingInPreviewMode,
						getWidth() - paddingInPreviewMode, getHeight() - paddingInPreviewMode)
				, previewModeBackgroundPaint);
			}
			
		} 
		
		if(LauncherApplication.enabled)
		{
			drawNormalHQ(canvas,pPaint);
			
		}else if (layoutConfig.isTabletLayout) {
			drawNormalHigh(canvas, pPaint);
		} else {
			drawNormalLow(canvas, pPaint);
		}

		// The selected icon is drawn over the grid inside the same per-icon transform bracket.
		if (!tmOpenState && selected >= 0) {
			AppInfo icon = icons.get(selected);
			if (icon != null) {
				pPaint.setColorFilter(pageResources.getSelectionFilter());
				preSingleIconTransfer(selected / layoutConfig.columnCount, selected % layoutConfig.columnCount,
						selectedLocation.x, selectedLocation.y, canvas, 0, null);
				icon.drawSelected(layoutConfig, pageResources, canvas, selectedLocation.x,
						selectedLocation.y, pPaint);
				postSingleIconTransfer(canvas);
			}
		}
	}

	/**
	 * Draws icons while moveIcon animations run, taking each position from its TranslateAnimation
	 * until it ends. When no icon moved this frame the state returns to STATE_READY; the final
	 * invalidate gives one more frame either way. Tablet layout blits per-icon buffers, others
	 * draw icons directly.
	 */
	public void drawNormalAnimate(Canvas canvas) {
		if (icons == null)
			return;
		if (layoutConfig.isTabletLayout) {
			drawBackBufferHigh();
		}

		Rect clip = canvas.getClipBounds();
		int cellGapYHalf = getVerticalGap();
		int top = cellGapYHalf + layoutConfig.offsetY;
		Paint textPaint = getPaintText();

		boolean next = true;
		AppInfo icon;
		for (int row = 0; row < layoutConfig.rowCount; row++) {

			int bottom = top + layoutConfig.rowPitch;
			int left = layoutConfig.offsetX + layoutConfig.cellGapX;

			for (int col = 0; col < layoutConfig.columnCount; col++) {
				int position = row * layoutConfig.columnCount + col;
				if (position >= icons.size() || clip == null)
					break;

				int right = left - layoutConfig.cellPadLeft - layoutConfig.iconPaddingX;
				// Only cells that overlap the clip rectangle horizontally are drawn.
				if (layoutConfig.getFullCellWidth() + (left - layoutConfig.cellPadLeft) > clip.left
						&& right < clip.right) {
					icon = icons.get(position);

					if (icon != null) {
						int pt = top;
						int pl = left;

						if (icon.moveAnimation != null) {
							Transformation st = new Transformation();
							if (!icon.moveAnimation.getTransformation(
									AnimationUtils.currentAnimationTimeMillis(), st)) {
								icon.moveAnimation = null;
							} else {
								float[] a = new float[] { 0, 0 };
								st.getMatrix().mapPoints(a);
								pl = (int) a[0];
								pt = (int) a[1];
								next = false;
							}
						}

						if (layoutConfig.isTabletLayout) {
							if (icon.backBuffer != null)
								canvas.drawBitmap(icon.backBuffer, pl - layoutConfig.minPageWidth, pt
										- layoutConfig.labelGap, null);
						} else {
							icon.draw(layoutConfig, pageResources, textPaint, canvas, pl, pt, null, 1);
						}
					}
				}

				left = left + layoutConfig.iconSize + layoutConfig.cellGapX;
			}

			top = bottom + getVerticalGap();
		}

		// next stays true only when no icon had a running move animation this frame.
		if (next)
			state = STATE_READY;

		invalidate();
	}

	/**
	 * Blits each icon's buffer offset by (minPageWidth, labelGap), the origin drawBackBufferHigh
	 * rendered it at. A missing buffer or dirty page triggers a synchronous drawBackBufferHigh of
	 * all icons, and the first index past the list ends the draw.
	 */
	private void drawNormalHigh(Canvas canvas, Paint paint) {
		int cellGapYHalf = getVerticalGap();
		int top = layoutConfig.offsetY + cellGapYHalf;

		for (int row = 0; row < layoutConfig.rowCount; row++) {
			int left = layoutConfig.offsetX + layoutConfig.cellGapX;

			for (int col = 0; col < layoutConfig.columnCount; col++) {
				int counter = row * layoutConfig.columnCount + col;
				if (counter >= icons.size())
					return;

				AppInfo icon = icons.get(counter);
				if (icon != null) {
					if (icon.backBuffer == null || dirty)
						drawBackBufferHigh();

					int pl = left - layoutConfig.minPageWidth;
					int pt = top - layoutConfig.labelGap;
					if (icon.backBuffer != null)
						canvas.drawBitmap(icon.backBuffer, pl, pt, paint);
				}
				left = left + layoutConfig.iconSize + layoutConfig.cellGapX;
			}

			top = top + layoutConfig.rowPitch + cellGapYHalf;
		}
	}

	/**
	 * Blits the page buffer in one call. With fewer than (rowCount - 1) * columnCount icons the
	 * bottom is cut by the empty rows; with 4 columns, 5 rows and 6 icons, skip = 5 - 1 - 1 = 3
	 * rows of cellGapY + rowPitch each.
	 */
	private void drawNormalLow(Canvas canvas, Paint paint) {
		if (buffer == null || buffer.isRecycled() || dirty)
			drawBackBufferLow();
		if (buffer == null)
			return;

		int x = layoutConfig.offsetX + layoutConfig.cellGapX - layoutConfig.minPageWidth;
		int y = layoutConfig.offsetY + getVerticalGap() - layoutConfig.labelGap;
		if (icons.size() >= (layoutConfig.rowCount - 1) * layoutConfig.columnCount) {
			canvas.drawBitmap(buffer, x, y, paint);
		} else {
			int skip = layoutConfig.rowCount - icons.size() / layoutConfig.columnCount - 1;
			skip = skip * (layoutConfig.cellGapY + layoutConfig.rowPitch);
			Rect src = new Rect(0, 0, buffer.getWidth(), buffer.getHeight() - skip);
			Rect dst = new Rect(x, y, x + src.width(), y + src.height());
			canvas.drawBitmap(buffer, src, dst, paint);
		}
	}

	/**
	 * Interpolates each icon from a start point to its cell by fraction. Start points are built
	 * once into pageResources.restorePositions as four ints per cell (start x, start y, end x, end
	 * y) and reused until that array is cleared; only 4x4, 4x5 and 5x4 grids get start points,
	 * other grids keep zeros. A cell at x 200 starting 540 px to its left is drawn at -340 + 540 *
	 * 0.5 = -70 at fraction 0.5.
	 */
	private void drawRestoringAnimation(Canvas canvas, float fraction) {

		DragState pageProperties = pageResources;
		LayoutMetrics config = this.layoutConfig;
		if (pageProperties.restorePositions == null) {

			int xCenter = config.workspaceWidth / 2;
			int yCenter = config.iconRowCount / 2;
			int r[] = new int[LayoutMetrics.iconsPerPage * 4];
			pageProperties.restorePositions = r;
			// For each grid shape, the switches on i choose how far a cell starts from its own
			// cell: by xCenter or yCenter, by one cell, or by a cell gap.
			if (config.columnCount == 4 && config.rowCount == 4) {
				for (int i = 0; i < LayoutMetrics.iconsPerPage; i++) {
					int which = i * 4;
					Point orig = config.getCellPosition(i);
					r[which + 2] = orig.x;
					r[which + 3] = orig.y;
					switch (i) {
					case 0:
					case 12:
					case 5:
					case 9:
						r[which + 0] = orig.x - xCenter;
						break;
					case 1:
					case 13:
						r[which + 0] = orig.x - config.iconSize - config.cellGapX;
						break;
					case 2:
					case 14:
						r[which + 0] = orig.x + config.iconSize + config.cellGapX;
						break;
					case 6:
					case 10:
					case 3:
					case 15:
						r[which + 0] = orig.x + xCenter;
						break;
					case 4:
					case 8:
						r[which + 0] = orig.x - xCenter - config.cellGapX;
						break;
					case 7:
					case 11:
						r[which + 0] = orig.x + xCenter + config.cellGapX;
						break;
					}
					switch (i) {
					case 0:
					case 3:
					case 5:
					case 6:
						r[which + 1] = orig.y - yCenter;
						break;
					case 1:
					case 2:
						r[which + 1] = yCenter - (config.pageLeftPadding + config.cellGapY);
						break;
					case 4:
					case 7:
						r[which + 1] = orig.y - config.rowPitch - config.cellGapY;
						break;
					case 8:
					case 11:
						r[which + 1] = orig.y + config.rowPitch + config.cellGapY;
						break;
					case 9:
					case 10:
					case 12:
					case 15:
						r[which + 1] = orig.y + yCenter;
						break;
					case 13:
					case 14:
						r[which + 1] = config.pageLeftPadding + config.cellGapY;
						break;
					}
				}
			} else if (config.columnCount == 4 && config.rowCount == 5) {
				for (int i = 0; i < LayoutMetrics.iconsPerPage; i++) {
					int which = i * 4;
					Point orig = config.getCellPosition(i);
					r[which + 2] = orig.x;
					r[which + 3] = orig.y;
					switch (i) {
					case 0:
					case 16:
					case 5:
					case 13:
						r[which + 0] = orig.x - xCenter;
						break;
					case 1:
					case 17:
						r[which + 0] = orig.x - config.iconSize - config.cellGapX;
						break;
					case 2:
					case 18:
						r[which + 0] = orig.x + config.iconSize + config.cellGapX;
						break;
					case 6:
					case 14:
					case 3:
					case 19:
						r[which + 0] = orig.x + xCenter;
						break;
					case 4:
					case 12:
						r[which + 0] = orig.x - xCenter - config.cellGapX;
						break;
					case 7:
					case 15:
						r[which + 0] = orig.x + xCenter + config.cellGapX;
						break;
					case 8:
					case 9:
						r[which + 0] = -(xCenter - orig.x) * 2;
						break;
					case 10:
					case 11:
						r[which + 0] = config.workspaceWidth + (orig.x - xCenter) * 2;
						break;
					}
					switch (i) {
					case 0:
					case 3:
					case 5:
					case 6:
						r[which + 1] = orig.y - yCenter;
						break;
					case 1:
					case 2:
						r[which + 1] = yCenter - (config.pageLeftPadding + config.cellGapY);
						break;
					case 4:
					case 7:
						r[which + 1] = orig.y - config.rowPitch - config.cellGapY;
						break;
					case 12:
					case 15:
						r[which + 1] = orig.y + config.rowPitch + config.cellGapY;
						break;
					case 13:
					case 14:
					case 16:
					case 19:
						r[which + 1] = orig.y + yCenter;
						break;
					case 17:
					case 18:
						r[which + 1] = config.pageLeftPadding + config.cellGapY;
						break;
					case 8:
					case 9:
					case 10:
					case 11:
						r[which + 1] = orig.y;
						break;
					}
				}
			} else if (config.columnCount == 5 && config.rowCount == 4) {
				for (int i = 0; i < LayoutMetrics.iconsPerPage; i++) {
					int which = i * 4;
					Point orig = config.getCellPosition(i);
					r[which + 2] = orig.x;
					r[which + 3] = orig.y;

					switch (i) {
					case 0:
					case 15:
					case 6:
					case 11:
						r[which + 0] = orig.x - xCenter;
						break;
					case 1:
					case 16:
						r[which + 0] = orig.x - config.iconSize - config.cellGapX;
						break;
					case 3:
					case 18:
						r[which + 0] = orig.x + config.iconSize + config.cellGapX;
						break;
					case 8:
					case 13:
					case 4:
					case 19:
						r[which + 0] = orig.x + xCenter;
						break;
					case 5:
					case 10:
						r[which + 0] = orig.x - xCenter - config.cellGapX;
						break;
					case 9:
					case 14:
						r[which + 0] = orig.x + xCenter + config.cellGapX;
						break;
					case 2:
					case 7:
					case 12:
					case 17:
						r[which + 0] = orig.x;
						break;
					}
					switch (i) {
					case 0:
					case 4:
					case 6:
					case 8:
						r[which + 1] = orig.y - yCenter;
						break;
					case 1:
					case 3:
						r[which + 1] = yCenter - (config.pageLeftPadding + config.cellGapY);
						break;
					case 5:
					case 9:
						r[which + 1] = orig.y - config.rowPitch - config.cellGapY;
						break;
					case 10:
					case 14:
						r[which + 1] = orig.y + config.rowPitch + config.cellGapY;
						break;
					case 11:
					case 13:
					case 15:
					case 19:
						r[which + 1] = orig.y + yCenter;
						break;
					case 16:
					case 18:
						r[which + 1] = config.pageLeftPadding + config.cellGapY;
						break;
					case 2:
					case 7:
						r[which + 1] = -(yCenter - orig.y) * 2;
						break;
					case 12:
					case 17:
						r[which + 1] = (orig.y - yCenter) * 2 + config.pageLeftPadding;
						break;
					}
				}
			}
		}

		int[] restorePositions = pageResources.restorePositions;
		Paint paint = null;
		// Shadows are drawn only from fraction 0.9 on.
		int indexShadowPaint = (fraction >= 0.9f) ? shadowType : 0;
		AppInfo icon;
		for (int row = 0; row < layoutConfig.rowCount; row++) {
			for (int col = 0; col < layoutConfig.columnCount; col++) {
				int position = col + (row * layoutConfig.columnCount);
				if (position < icons.size()) {
					icon = icons.get(position);
					if (icon != null) {
						int x1 = restorePositions[(position * 4) + 0];
						int y1 = restorePositions[(position * 4) + 1];
						int x2 = restorePositions[(position * 4) + 2];
						int y2 = restorePositions[(position * 4) + 3];
						int pl = x1 + (int) ((x2 - x1) * fraction);
						int pt = y1 + (int) ((y2 - y1) * fraction);
						icon.draw(layoutConfig, pageResources, getPaintText(), canvas, pl, pt,
								paint, indexShadowPaint);
					}
				}
			}
		}
	}

	/**
	 * Single-use task: drawNormalHQ replaces it once finished, and it is started only while
	 * PENDING.
	 */
	LoadIconsTask loadIconsTask = new LoadIconsTask(this);

	/**
	 * Builds a folder backdrop of workspace width and the given height: copies the strip of src
	 * starting at top, overlays the bottom and top shadow drawables, converts to RGB_565 and
	 * recycles the ARGB original. An optional title and a shadowless redraw of this page's icons
	 * go onto the copy.
	 */
	private Bitmap getFolderBackground(int top, int height, String title, Bitmap src,
			boolean drawIcons) {
		Bitmap b = BitmapUtils.createBitmap(layoutConfig.workspaceWidth, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint p = new Paint();
		p.setFilterBitmap(true);

		Rect r = new Rect();
		Rect sr = new Rect();

		r.left = 0;
		r.top = top;
		// The copied strip is clamped so it never reads past the bottom of src.
		r.right = Math.min(src.getWidth(), b.getWidth());
		r.bottom = r.top + Math.min(src.getHeight() - r.top, b.getHeight());

		sr.left = 0;
		sr.top = 0;
		sr.right = b.getWidth();
		sr.bottom = b.getHeight();

		canvas.drawBitmap(src, r, sr, p);
		Bitmap g;
		int h;

		g = BitmapUtils.decodeResourceArgb(getContext(),
				R.drawable.folder_shadow_bottom);
		// Bottom shadow keeps its aspect ratio at full width: a 540 x 40 drawable on a 1080-wide
		// backdrop is 80 px high.
		h = (int) ((float) b.getWidth() / g.getWidth() * g.getHeight());
		r.top = 0;
		r.right = g.getWidth();
		r.bottom = g.getHeight();
		sr.top = b.getHeight() - h;
		sr.right = b.getWidth();
		sr.bottom = b.getHeight();
		canvas.drawBitmap(g, r, sr, p);

		g = BitmapUtils.decodeResourceArgb(getContext(), R.drawable.folder_shadow_top);
		r.left = 0;
		r.top = 0;
		r.right = g.getWidth();
		r.bottom = g.getHeight();
		sr.left = 0;
		sr.top = 0;
		sr.right = b.getWidth();
		// r.height() is the top shadow's own height, so it stretches in width only.
		sr.bottom = r.height();
		canvas.drawBitmap(g, r, sr, p);

		Bitmap b2 = BitmapUtils.copyBitmap(b, Bitmap.Config.RGB_565);
		b.recycle();

		if (title != null) {
			// The canvas must be rebound to the RGB_565 copy because b has just been recycled.
			canvas.setBitmap(b2);

			Paint textPaint = pageResources.newTextPaint();

			textPaint.setTextSize(layoutConfig.scaleFloatToPx(20f));
			textPaint.setTextAlign(Paint.Align.LEFT);
			int pl = layoutConfig.offsetX + layoutConfig.cellGapX;
			int pt = layoutConfig.scaleIconSize(TOP_FOLDER_TITLE);
			canvas.drawText(title, pl, pt, textPaint);
		}

		if (drawIcons) {
			// Shadows are off while drawNormal paints into the backdrop and restored afterward.
			int type = shadowType;
			shadowType = 0;
			canvas.setBitmap(b2);
			int top1 = getTranslateTop(0);
			canvas.translate(0, top1);
			drawNormal(canvas);
			shadowType = type;
		}

		return b2;
	}

	private Paint getPaintText() {
		Paint p = null;
		if (paintText != null) {
			p = paintText.get();
		}
		if (p == null) {
			p = pageResources.newTextPaint();
			paintText = new SoftReference<Paint>(p);
		}
		return p;
	}

	/**
	 * Always 0, so the translate-top adjustments in select, deselect and the hit tests add
	 * nothing.
	 */
	public int getTranslateTop() {
		return 0;
	}

	private int getTranslateTop(int index) {
		return 0;
	}


	/**
	 * Gap between rows and above the first row.
	 */
	private int getVerticalGap() {
		return layoutConfig.cellGapY;
	}

	public void insertIcon(int which, AppInfo info) {
		insertIcon(which, info, true);
	}

	public void insertNonFolderIcon(int which, AppInfo info) {
		insertIcon(which, info, false);
	}

	/**
	 * Inserts and shifts every later icon by one, so which must lie within 0 to size and the whole
	 * page is marked dirty.
	 */
	private void insertIcon(int which, AppInfo info, boolean fnmOnly) {
		waitForAllAsyncDraw();

		icons.insertElementAt(info, which);
		dirty = true;
		invalidate();
	}

	/**
	 * Copies the icon at from into slot to, clamping both to the last index, and when animated
	 * moves it from its old cell to the new one over 100 ms after delay ms. The source slot keeps
	 * its value; pushIcons overwrites it in a later step or nulls it at the end.
	 */
	private void moveIcon(int from, int to, long delay, boolean animate) {
		int dest = Math.min(to, getCount() - 1);
		int src = Math.min(from, getCount() - 1);
		Point destPos = getIconLocation(dest);
		Point srcPos = getIconLocation(src);
		AppInfo icon = icons.get(src);
		if (animate && dest < LayoutMetrics.iconsPerPage && icon != null) {
			icon.moveAnimation = new TranslateAnimation(srcPos.x, destPos.x, srcPos.y, destPos.y);
			icon.moveAnimation.initialize(layoutConfig.getFullCellWidth(), layoutConfig.rowPitch, getWidth(), getHeight());
			icon.moveAnimation.setFillAfter(true);
			icon.moveAnimation.setFillBefore(true);
			icon.moveAnimation.setStartOffset(delay);
			icon.moveAnimation.setDuration(100);
			icon.moveAnimation.startNow();
		}
		icons.set(dest, icon);
	}

	private boolean needRedraw() {
		if (layoutConfig.isTabletLayout) {
			for (AppInfo icon : icons) {
				if (icon != null && icon.backBuffer == null) {
					return true;
				}
			}
		}
		return buffer == null;
	}

	public boolean isDrawingBackBufferInBackground() {
		return asyncDraw.get() != null;
	}

	public boolean isDrawingJigglingBufferInBackground() {
		return asyncDrawJiggling.get() != null;
	}

	public void dirtyFolder() {
		folderDirty = true;
	}

	public boolean isFolderDirty() {
		return folderDirty;
	}

	public void unDirtyFolder() {
		folderDirty = false;
	}

	public void jiggle() {
		if (state == STATE_JIGGLE) {
			return;
		}

		folderDirty = true;
		state = STATE_JIGGLE;

		for (AppInfo icon : icons) {
			if (icon != null) {
				icon.jiggleHolder = new BitmapHolder(layoutConfig, icon);

				if (icon instanceof FolderItem) {
					FolderItem item = (FolderItem) icon;

					Home.DockHost dock = home;
					if (dock.isFolderOpen() && item == dock.owner.currentFolder) {
						continue;
					}

					Runnable run = new WrapFolderRunnable(dock, item);
					dock.owner.mainHandler.postDelayed(run, 300);
				}
			}
		}

		invalidate();
	}

	public void jiggle(AppInfo info) {
		if (state == STATE_SEARCH) {
			return;
		}

		folderDirty = true;
		state = STATE_SEARCH;

		if (info != null) {
			info.jiggleHolder = new BitmapHolder(layoutConfig, info);
		}

		invalidate();
	}

	/**
	 * Opens an empty slot at to by shifting the icons between to and from one step toward from,
	 * overwriting slot from, then nulls slot to. With A B C D, pushIcons(3, 1) copies C into 3 and
	 * B into 2 and gives A _ B C. Visible moves animate, staggered 50 ms per step; slots beyond
	 * the page are copied directly.
	 */
	public synchronized void pushIcons(int from, int to, boolean animate) {
		if (from == to) {
			return;
		}

		waitForAllAsyncDraw();
		int dest = Math.min(to, icons.size() - 1);
		if (from >= icons.size()) {
			icons.add(null);
		}
		if (dest <= from) {
			for (int i = from; i > dest; i--) {
				if (i > LayoutMetrics.iconsPerPage) {
					icons.set(i, icons.get(i - 1));
				} else {
					moveIcon(i - 1, i, Math.abs(i - from) * 50, animate);
				}
			}
		} else {
			for (int i = from; i < dest; i++) {
				if (i > LayoutMetrics.iconsPerPage - 1) {
					icons.set(i, icons.get(i + 1));
				} else {
					moveIcon(i + 1, i, Math.abs(i - from) * 50, animate);
				}
			}
		}
		icons.set(dest, null);
		if (!layoutConfig.isTabletLayout) {
			dirty = true;
		}
		invalidate();
	}

	/**
	 * Cancels cooperatively: asyncDrawCancelled makes drawBackBufferHigh return at its next icon,
	 * and the wait of up to 2 s lets it stop before its bitmaps go back to the pool.
	 */
	public void releaseBackBuffer() {
		BackBufferTask task = asyncDraw.get();
		if (task != null) {
			asyncDrawCancelled = true;
			try {
				task.get(2000, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
			}
			asyncDrawCancelled = false;
			asyncDraw.set(null);
		}

		if (!layoutConfig.isTabletLayout) {
			if (buffer != null) {
				bitmapPool.recycle(buffer);
				buffer = null;
				cvBuffer = null;
			}
		} else {
			Vector<Bitmap> b = new Vector<Bitmap>();
			for (AppInfo icon : icons) {
				if (icon == null || icon.backBuffer == null) {
					continue;
				}
				b.add(icon.backBuffer);
				icon.backBuffer = null;
			}
			bitmapPool.recycleAll(b);
			cvBuffer = null;
		}
	}

	/**
	 * Drops icon bitmaps of folders only; plain icons keep theirs. A folder that is not persistent
	 * also drops its non-persistent children's bitmaps, under the children lock so the vector
	 * cannot change while it is walked.
	 */
	public void releaseIcons() {
		for (AppInfo icon : icons) {
			if (icon instanceof FolderItem) {
				FolderItem item = (FolderItem) icon;

				Vector<AppInfo> children = item.children;
				synchronized (children) {
					if (!icon.persistent) {
						for (AppInfo child : children) {
							if (!child.persistent) {
								child.iconBitmap = null;
							}
						}
					}
					icon.iconBitmap = null;
				}
			}
		}
	}

	
	public void releaseJigglingBuffers() {

		// Stop background drawing first
		JiggleBufferTask task = asyncDrawJiggling.get();
		if (task != null) {
			// Spins on cancel(false) until it succeeds or the task reports done, so the worker has
			// stopped before the holders' bitmaps are collected below.
			while (!task.cancel(false)) {
				if (task.done) {

					break;
				}
			}
			asyncDrawJiggling.set(null);
		}

		releaseJigglingBuffers(icons);
	}


	/**
	 * Gathers the bitmaps of every holder into one batch for the jiggle pool; the holders stay
	 * attached to their icons.
	 */
	public void releaseJigglingBuffers(Collection<AppInfo> icons) {
		Vector<Bitmap> b = new Vector<Bitmap>();

		for (AppInfo icon : icons) {
			if (icon == null || icon.jiggleHolder == null)
				continue;

			icon.jiggleHolder.collect(b);
		}

		jiggleBitmapPool.recycleAll(b);
	}

	/**
	 * Removes icons of packageName and packs the remaining non-null icons to the front with write
	 * index j. Folders lose matching children: an emptied folder is dropped (closing the open
	 * folder view), a non-empty one rebuilds its preview and stays. When anything changed the list
	 * is cut to j and updater gets each icon's global index iconsPerPage * screen + k, for example
	 * 43 for slot 3 on screen 2 with 20 per page.
	 */
	public boolean remove(String packageName, String subtitle, int screen, PositionUpdater updater) {
		boolean changed = false;
		waitForAllAsyncDraw();

		int j = 0;
		for (int i = 0; i < icons.size(); i++) {
			AppInfo icon = icons.get(i);

			if (icon != null) {
				if (icon instanceof FolderItem) {
					FolderItem item = (FolderItem) icon;
					boolean removed = item.removeItems(packageName, subtitle, jiggleDrawer);
					if (removed) {
						changed = true;
					}
					if (removed) {
						if (item.size() == 0) {
							if (home.isFolderOpen()) {
								home.closeFolder();
							}
						} else {
							item.buildPreview(layoutConfig);
							if (item.jiggleHolder != null) {
								item.jiggleHolder.release(jiggleDrawer);
							}
							icons.set(j, icon);
							j++;
						}
						continue;
					}
				} else if (icon.getPackageName().equals(packageName)
						&& (subtitle.equals("") || icon.getSubtitle().equals(subtitle))) {
					icon.recycle();
					jiggleDrawer.onIconDetached(icon);

					changed = true;
					continue;
				}

				icons.set(j, icon);
				j++;
			}
		}

		if (changed) {
			icons.setSize(j);
			dirty = true;
			invalidate();

			for (int k = 0; k < icons.size(); k++) {
				updater.update(icons.get(k), LayoutMetrics.iconsPerPage * screen + k);
			}
		}
		return changed;
	}

	/**
	 * Removes and shifts later icons down; redraws only when the visible page changed.
	 */
	public AppInfo removeIcon(int index) {
		waitForAllAsyncDraw();

		AppInfo icon = icons.remove(index);
		if (index < LayoutMetrics.iconsPerPage) {
			dirty = true;
			invalidate();
		}

		return icon;
	}

	/**
	 * Unlike removeIcon(int), this neither marks the page dirty nor invalidates.
	 */
	public boolean removeIcon(AppInfo icon) {
		waitForAllAsyncDraw();

		boolean changed = false;

		int index = icons.indexOf(icon);

		if (index >= 0) {
			icons.remove(index);
			changed = true;
		}

		return changed;
	}

	/**
	 * Vector.remove(Object) removes one null per call, so the loop repeats until none is left.
	 */
	public void removeNull() {
		while (icons.remove(null))
			;
	}

	public void select(int index) {
		selected = index;

		Point pos = getIconLocation(index);
		invalidate(layoutConfig.getIconBounds(pos.x, pos.y + getTranslateTop()));

		selectedLocation = pos;
	}

	/**
	 * Hit-tests the point and highlights the icon there; gaps, label areas and empty slots return
	 * false.
	 */
	public boolean select(int x, int y) {
		boolean selectedIcon = false;
		int translateTop = getTranslateTop();
		y = y - translateTop;

		int index = getHitTestResult(x, y);
		if (index >= 0 && index < icons.size()) {
			selected = index;
			Point pos = getIconLocation(index);
			invalidate(layoutConfig.getIconBounds(pos.x, pos.y + translateTop));

			selectedLocation = pos;
			selectedIcon = true;
		}

		return selectedIcon;
	}

	public void setBlank() {
		state = STATE_BLANK;
		invalidate();
	}

	/**
	 * Replaces the whole list, skipping nulls so the new icons are packed from slot 0; bitmaps of
	 * the old list's folders are dropped first.
	 */
	public void setIcons(AppInfo list[], boolean clearAll) {
		waitForAllAsyncDraw();

		for (AppInfo icon : icons) {
			if (icon instanceof FolderItem) {
				icon.iconBitmap = null;
			}
		}
		icons.clear();

		for (int i = 0; i < list.length; i++) {
			AppInfo icon = list[i];
			if (icon != null) {
				icons.add(icon);
			}
		}

		dirty = true;
		invalidate();
	}

	public void setIcon(int which, AppInfo info) {
		setIcon(which, info, true);
	}

	public void setNonFolderIcon(int which, AppInfo info) {
		setIcon(which, info, false);
	}

	/**
	 * With direct drawing opacity becomes view alpha at once; otherwise the next drawNormal
	 * applies it through the page paint.
	 */
	public void setOpacity(int value) {
		if (value != alpha) {
			alpha = value;

			if (LauncherApplication.enabled) {
				ViewHelper.setAlpha(this, value / 255f);
			} else {
				invalidate();
			}
		}
	}

	public void setShadowType(int type) {
		shadowType = type;
	}

	/**
	 * Ends the restore animation without running its callback.
	 */
	public void stopConcentrateAnimation() {
		state = STATE_READY;
		home.concentrateCallback = null;
	}

	/**
	 * Cuts the list just after its last non-null entry, or empties it when all are null: A _ B _ _
	 * becomes A _ B.
	 */
	public void trim() {
		for (int i = icons.size(); i > 0; i--) {
			if (icons.get(i - 1) != null) {
				icons.setSize(i);
				return;
			}
		}
		icons.setSize(0);
	}

	/**
	 * Leaves edit mode: frees jiggle buffers, starts an alphaAnim for icons that are neither fixed
	 * nor dropping, removes icons whose holder is a RemovableHolder, hands folders back to home,
	 * and clears holders and move animations of non-folder icons. The second loop repeats that
	 * clearing after removeNull has compacted the list.
	 */
	public void unjiggle() {
		releaseJigglingBuffers(); 

		for (int i = 0; i < icons.size(); i++) {
			AppInfo icon = icons.get(i);
			if (icon == null)
				continue;

			icon.dockListener = jiggleDrawer;
			if (!(icon.fixedPosition || icon.dropping)) {
				icon.alphaAnim = new FlingScroller();
				icon.alphaAnim.start(100, 300, 0);
			}

			if (icon.jiggleHolder != null) {
				if (icon.jiggleHolder instanceof RemovableHolder) {
					icons.set(i, null);
				}
			}

			if (icon instanceof FolderItem && !Home.sFolderMode) {
				home.onFolderUnjiggled((FolderItem) icon);
				invalidate();
			}
			if (!(icon instanceof FolderItem)) {
				icon.jiggleHolder = null;
				icon.moveAnimation = null;
			}
		}
		removeNull();

		for (AppInfo icon : icons) {
			if (icon == null)
				continue;

			if (!(icon instanceof FolderItem)) {
				icon.jiggleHolder = null;
				icon.moveAnimation = null;
			}
		}

		state = STATE_READY;
		invalidate();
	}

	/**
	 * Waits up to 1 s per task, ignoring timeouts and failures, then clears both references so new
	 * tasks can be started.
	 */
	public void waitForAllAsyncDraw() {
		BackBufferTask task = asyncDraw.get();
		if (task != null) {
			try {
				task.get(1000, TimeUnit.MILLISECONDS);
			} catch (Throwable t) {
			}
			asyncDraw.set(null);
		}

		JiggleBufferTask jiggleTask = asyncDrawJiggling.get();
		if (jiggleTask != null) {
			try {
				jiggleTask.get(1000, TimeUnit.MILLISECONDS);
			} catch (Throwable t) {
			}
			asyncDrawJiggling.set(null);
		}
	}

	/**
	 * Replaces the first icon equal to info, recycling the old one and detaching it from
	 * jiggleDrawer. For a non-folder info, each folder met along the way first tries replaceItem.
	 * Returns whether anything was replaced.
	 */
	public boolean change(AppInfo info) {
		for (int i = 0; i < icons.size(); i++) {
			AppInfo item = icons.get(i);

			if (item == null) {
				continue;
			} else if (item instanceof FolderItem && !(info instanceof FolderItem)) {
				if (((FolderItem) item).replaceItem(info, jiggleDrawer)) {
					return true;
				}
			} else if (item.equals(info)) {
				item.recycle();
				if (jiggleDrawer != null) {
					jiggleDrawer.onIconDetached(item);
				}
				icons.set(i, info);
				dirty();
				return true;
			}
		}
		return false;
	}

	public void updateNonFolderLocation(PositionUpdater updater, int screen) {
		for (int i = 0; i < icons.size(); i++) {
			updater.update(icons.get(i), LayoutMetrics.iconsPerPage * screen + i);
		}
	}

	/**
	 * An open folder left with exactly one item under a SingleItemHolder is set up to turn back
	 * into that item: the folder is detached from the drawer, the item gets its own BitmapHolder,
	 * and the folder's holder becomes a ReplaceHolder carrying a ReplaceIconTask for this page,
	 * folder and item.
	 */
	public void processNewCreatedFolder(FolderItem folderItem) {
		if (folderItem.isOpen && folderItem.size() == 1
				&& folderItem.jiggleHolder instanceof SingleItemHolder) {
			AppInfo item = folderItem.getItem(0);
			jiggleDrawer.onIconDetached(folderItem);
			item.jiggleHolder = new BitmapHolder(layoutConfig, item);

			folderItem.jiggleHolder = new ReplaceHolder(item, new ReplaceIconTask(this, folderItem,
					item));
		}
	}

	/**
	 * Returns the first empty slot, appending one when there is none.
	 */
	public int ensureNull() {
		int indexNull = getIndexNull();
		if (indexNull < 0) {
			icons.add(null);
			indexNull = icons.size() - 1;
		}
		return indexNull;
	}

	/**
	 * Linear scans in slot order; each returns the first match or null.
	 */
	public AppInfo findApplication(int aid) {
		AppInfo icon;
		for (AppInfo i : icons) {
			icon = i;
			if (icon != null && icon.appId == aid)
				return icon;
		}
		return null;
	}

	public AppInfo findApplication(AppInfo info) {
		for (AppInfo icon : icons) {
			if (icon != null && icon.equals(info)) {
				return icon;
			}
		}
		return null;
	}

	public AppInfo findApplication(String packageName) {
		AppInfo icon;
		for (AppInfo i : icons) {
			icon = i;
			if (icon != null && packageName.equals(icon.getPackageName())) {
				return icon;
			}
		}
		return null;
	}

	public FolderItem findFolder(long id) {
		for (AppInfo icon : icons) {
			if (icon != null && icon instanceof FolderItem) {
				FolderItem folder = (FolderItem) icon;
				if (folder.folderId == id) {
					return folder;
				}
			}
		}
		return null;
	}

	public synchronized int getCount() {
		return icons.size();
	}

	public AppInfo getIcon(int index) {
		if (index < 0)
			return null;
		return icons.get(index);
	}

	/**
	 * Top-left of a cell from its index. With 4 columns, iconSize 60, cellGapX 20, rowPitch 100,
	 * cellGapY 20 and zero offsets, index 5 is row 1, column 1, at (100, 140).
	 */
	public Point getIconLocation(int index) {

		int row = index / layoutConfig.columnCount;
		int column = index % layoutConfig.columnCount;

		Point p = new Point();
		int cellGapYHalf = getVerticalGap();

		p.x = column * (layoutConfig.iconSize + layoutConfig.cellGapX) + layoutConfig.offsetX
				+ layoutConfig.cellGapX;
		p.y = row * (cellGapYHalf + layoutConfig.rowPitch) + layoutConfig.offsetY + cellGapYHalf;

		return p;
	}

	/**
	 * Returns the live vector; getNonFolderIcons returns a shallow clone instead.
	 */
	public List<AppInfo> getIcons() {
		return icons;
	}

	/**
	 * Flattens folders into their children and skips nulls.
	 */
	public List<AppInfo> getIcons(boolean resolveFolders) {
		if (!resolveFolders)
			return icons;

		ArrayList<AppInfo> list = new ArrayList<AppInfo>();

		Vector<AppInfo> v = icons;
		for (int i = 0; i < v.size(); i++) {
			AppInfo info = v.get(i);
			if (info == null)
				continue;
			if (info instanceof FolderItem) {
				FolderItem item = (FolderItem) info;
				list.addAll(item.children);
			} else {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Replaces slot s in place; an s at or past the end is ignored.
	 */
	public void updateIcons(int s, AppInfo app) {
		if (s < icons.size()) {
			icons.remove(s);
			icons.add(s, app);
		}
	}

	/**
	 * Only the first icon with the same package name is replaced.
	 */
	public void updateRecommendIcons(AppInfo app) {
		for (int s = 0; s < icons.size(); s++) {
			if (icons.get(s) != null) {
				if (app.getPackageName().equals(icons.get(s).getPackageName())) {
					icons.remove(s);
					icons.add(s, app);
					break;
				}
			}
		}
	}

	public int getIndexNull() {
		return icons.indexOf(null);
	}

	/**
	 * Counts every slot, folders and nulls included.
	 */
	public int getNonFolderCount() {
		return icons.size();
	}

	public AppInfo getNonFolderIcon(int index) {
		return icons.get(index);
	}

	public List<AppInfo> getNonFolderIcons() {
		return (List<AppInfo>) icons.clone();
	}

	public int getOpacity() {
		return alpha;
	}

	public AppInfo getSelectedApp() {
		if (selected < 0)
			return null;
		return icons.get(selected);
	}

	public int getSelectedIndex() {
		return selected;
	}
	
	/**
	 * Maps a point to a cell index, or -1 while moves animate, in the gaps, in a cell's label area
	 * below iconSizeBase, or outside the grid. With iconSize 60, cellGapX 20, rowPitch 100,
	 * cellGapY 20, iconSizeBase 60, zero offsets and 4 columns, (110, 150) becomes (90, 130),
	 * remainders 10 and 10 are inside, so it returns 5. The index is not checked against the icon
	 * count; select does that.
	 */
	public int getHitTestResult(int x, int y) {
		if (state == STATE_READY_ANIMATING) {
			return -1;
		}

		if (x < layoutConfig.cellGapX || y < getVerticalGap() + layoutConfig.offsetY) {
			return -1;
		}

		int column;
		int row;
		x -= layoutConfig.cellGapX + layoutConfig.offsetX;
		y -= getVerticalGap() + layoutConfig.offsetY;
		int gapYHalf = getVerticalGap();
		int w = layoutConfig.iconSize + layoutConfig.cellGapX;
		int h = gapYHalf + layoutConfig.rowPitch;
		if (x % w >= layoutConfig.iconSize || y % h >= layoutConfig.iconSizeBase) {
			return -1;
		}

		column = x / w;
		row = y / h;
		if (column >= layoutConfig.columnCount || row >= layoutConfig.rowCount) {
			return -1;
		}

		return row * layoutConfig.columnCount + column;
	}
	/**
	 * Packs a drop zone and a cell index into one int, or -1 past the last icon. Across a cell,
	 * edges iconSize / 4 + cellGapX / 2 wide give zone 0 on the left and 3 on the right, the
	 * middle gives 1, and a middle hit below the icon area gives 2. With iconSize 60, gapX 20 and
	 * offsetX 0, x 125 gives xi 115, column 1, remainder 35 and edge 25, so zone 1. Points left of
	 * the grid count as zone 0 of column 0.
	 */
	public int getHitZoneAndIndex(int x, int y) {
		int iconSize = layoutConfig.iconSize;
		int gapX = layoutConfig.cellGapX;
		int startX = layoutConfig.offsetX + gapX / 2;
		int realX = 0;
		int column = 0;
		int newindex = 0;
		int xi = 0;
		if (x < startX)
		{
			realX = 0;
			newindex = 0;
		}
		else
		{
			xi = (x-startX);
			int ww = iconSize + gapX;
			realX = Math.min(xi / ww, layoutConfig.columnCount - 1);
			column = xi % ww;
			int edge = iconSize / 4 + gapX / 2;
			
			if (column < edge)
			{
				newindex = 0;
			}
			else if ( column >= ww - edge)
			{
				newindex = 3;
			}
			else
			{
				newindex = 1;
			}
		}

		int realY = 0;
		int gapY = getVerticalGap();
		int iconSizeBase = layoutConfig.iconSizeBase;
		int startY = this.getTranslateTop() + layoutConfig.offsetY + gapY; 
		
		if (y >= startY)
		{
			xi = y-startY;
			int hh = gapY + layoutConfig.rowPitch;
			realY = xi / hh;
			if (newindex == 1 && xi % hh >= iconSizeBase) {
				newindex = 2;
			}
		}
		int result = realY*layoutConfig.columnCount+realX;
		if(result >=icons.size())
		{
			return -1;
		}
		// hit zone in the high 16 bits, icon index in the low bits
		return (newindex<<16) | result;
	}
	
	/**
	 * Classifies a touch within a cell, measured from the icon's padded origin: the top-left
	 * corner square, 26 dp each way, returns a result flagged true; a point past that corner but
	 * inside the padded icon returns one flagged false; other points, including the strips beside
	 * and below the corner, return null.
	 */
	public HitTestResult hitTest(int x, int y) {
		 
		int x0 = x;
		int y0 = y;
		
		int w1 = layoutConfig.iconSize;
		int h1 = layoutConfig.iconSizeBase;
		int p = getVerticalGap();
		int wl = layoutConfig.iconPaddingX;
		int hl = layoutConfig.iconPaddingY;
		
		int cg = layoutConfig.cellGapX;
		int beginx = layoutConfig.offsetX + cg - wl;
		if (x0 < beginx)return null;
		
		int beginy = getTranslateTop() + layoutConfig.offsetY + p - hl;
		if (y0 < beginy ) return null;
		
		x0 -= beginx;
		y0 -= beginy;
		
		int labelw =  layoutConfig.dpToPx(26); // 水平触发区
		int labelh =  layoutConfig.dpToPx(26); // 垂直拖动触发区
		int ww = cg + w1; //包括图标间距的宽 
		int hh = p + layoutConfig.rowPitch; //包括行间距的高 
		
		int column = x0 / ww	;
		int row = y0 / hh	;
		
		if (column >= layoutConfig.columnCount) return null;
		if (row >= layoutConfig.rowCount) return null;
				
		int result = column + row * layoutConfig.columnCount;
		if(result >= icons.size())
		{
			return null;
		}
		
		x0 = x0 % ww;
		y0 = y0 % hh;
		
		if(x0 < labelw  && y0 < labelh)
			return new HitTestResult(result, true);
		else if(x0 >= labelw && y0 >= labelh 	 && x0 < w1+wl && y0 < h1+hl)
			return new HitTestResult(result, false);
		
		
		return null;
	}
	
	/**
	 * The clear button sits 13 dp from the right and top edges and is as large as its bitmap,
	 * which is cached softly in pageResources and decoded again once collected.
	 */
	public boolean hitTestClearFolderTitle(int x, int y) {
	    DragState pr = this.pageResources;
	    Bitmap b = null;
	    if (pr.clearButtonCache != null) {
	      b = pr.clearButtonCache.get();
	    }
	    if (b == null) {
	      b = BitmapUtils.decodeResourceArgb(pr.context, R.drawable.text_field_clear_button);
	      pr.clearButtonCache = new SoftReference<Bitmap>(b);
	    }
	    int l = layoutConfig.dpToPx(13);
	    int xEnd = getWidth() - l;
	    return (x >= xEnd - b.getWidth()) && (x < xEnd) && (y >= l) && (y < b.getHeight() + l);
	  }

	public int indexOf(AppInfo info) {
		return icons.indexOf(info);
	}

	/**
	 * Must run before any drawing or editing, since nearly every method uses the layout, pools,
	 * resources and host set here. If the Home instance is gone the activity is finished and the
	 * page stays uninitialised. Direct drawing turns on a high-quality drawing cache; the buffered
	 * path turns caching off.
	 */
	public void init(LayoutMetrics layoutConfig, BackBufferManager bitmapPool, DragState pageResources, BackBufferManager jiggleBitmapPool,
			DockListener jiggleDrawer, Home.DockHost host) {
		Activity owner = (Activity) getContext();
		Home mHome = ((LauncherApplication) owner.getApplication()).homeRef.get();
		if (mHome == null) {
			owner.finish();
			return;
		}

		this.layoutConfig = layoutConfig;
		this.bitmapPool = bitmapPool;
		this.pageResources = pageResources;
		this.jiggleBitmapPool = jiggleBitmapPool;
		this.jiggleDrawer = jiggleDrawer;
		iconLoader = mHome.iconLoader;
		home = host;
		if(LauncherApplication.enabled)
		{
		
			this.setWillNotCacheDrawing(false);//开启缓存
			this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
		}else
		{
			setWillNotCacheDrawing(true);
		}
		
		setBackgroundDrawable(null);
		init4PreviewBg();
	}
	

	private Paint previewModeBackgroundPaint = new Paint();
	private int paddingInPreviewMode = 5;
	/**
	 * Needs layoutConfig, so it runs at the end of init; it sets the edit-mode backdrop colour and
	 * its 5 dp inset.
	 */
	private void init4PreviewBg() {
		previewModeBackgroundPaint.setColor(Color.parseColor("#50666666"));
		paddingInPreviewMode = layoutConfig.dpToPx(5);
	}

	/**
	 * Runs drawBackBuffer off the UI thread, holding the page weakly so a discarded page can be
	 * collected meanwhile. An OutOfMemoryError is swallowed, which leaves dirty set so a later
	 * pass retries. onPostExecute clears asyncDraw so the next request can start a new task.
	 */
	private final class BackBufferTask extends AsyncTask<Object, Object, Object> {
		private WeakReference<SpringBoardPage> page;

		public BackBufferTask(SpringBoardPage s) {
			this.page = new WeakReference<SpringBoardPage>(s);
		}

		@Override
		protected Object doInBackground(Object... params) {
			SpringBoardPage page = this.page.get();
			if (page != null) {
				try {
					page.drawBackBuffer();
				} catch (OutOfMemoryError e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			SpringBoardPage page = this.page.get();
			if (page != null) {
				page.asyncDraw.set(null);
			}
		}
	}

	/**
	 * Preloads missing icon bitmaps column by column, right to left, or left to right when reverse
	 * is set, then releases its private DockListener. done tells the wait loop in
	 * releaseJigglingBuffers that work has ended, and onFinished runs on the UI thread after a
	 * normal finish.
	 */
	private static final class JiggleBufferTask extends AsyncTask {
		public boolean done = false;
		public Runnable onFinished;
		private DockListener drawer;
		private boolean reverse;
		private WeakReference<SpringBoardPage> page;

		public JiggleBufferTask(SpringBoardPage p, DockListener d, boolean r) {
			this.page = new WeakReference<SpringBoardPage>(p);
			this.drawer = d;
			this.reverse = r;
		}

		@Override
		protected void onCancelled() {
			onFinished = null;
			done = true;

			SpringBoardPage page = this.page.get();
			if (page != null) {
				page.asyncDrawJiggling.set(null);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			SpringBoardPage page = this.page.get();
			if (page == null) {
				done = true;
				return null;
			}

			LayoutMetrics pageProperties = page.layoutConfig;

			for (int i = 0; i < pageProperties.columnCount; i++) {
				int col = reverse ? i : pageProperties.columnCount - 1 - i;

				for (int row = 0; row < pageProperties.rowCount; row++) {
					int index = row * pageProperties.columnCount + col;
					if (index >= page.icons.size())
						continue;

					// Cancellation is checked per cell, and the drawer is released on that path
					// too.
					if (isCancelled()) {
						done = true;
						if (drawer != null)
							drawer.release();
						drawer = null;
						return null;
					}

					AppInfo icon = page.icons.get(index);
					if (icon == null)
						continue;

					if (icon.iconBitmap == null) {
						page.iconLoader.loadIcon(icon);
					}
				}
			}
			if (drawer != null)
				drawer.release();
			drawer = null;
			done = true;
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (onFinished != null) {
				onFinished.run();
				onFinished = null;
			}

			SpringBoardPage page = this.page.get();
			if (page != null) {
				page.asyncDrawJiggling.set(null);
			}
		}
	}

	/**
	 * Loads every missing icon bitmap on a worker thread: plain icons are submitted to iconLoader
	 * first, then folders sorted by ItemRankComparator, and it blocks on every Future before
	 * onPostExecute invalidates the page. It reads home and iconLoader from the enclosing page.
	 */
	final class LoadIconsTask extends AsyncTask {
		private SpringBoardPage page;

		public LoadIconsTask(SpringBoardPage p) {
			this.page = p;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadIcons();
		}

		@Override
		protected final void onPostExecute(Object result) {
			this.page.invalidate();
		}

		@Override
		protected final void onProgressUpdate(Object[] values) {
			if (home.isCurrentPage(SpringBoardPage.this)) {
				this.page.postInvalidate();
			}
		}

		private Void loadIcons() {
			Vector<AppInfo> items = new Vector<AppInfo>();
			ArrayList<Future<?>> tasks = new ArrayList<Future<?>>(20);

			Vector<AppInfo> icons = (Vector<AppInfo>) this.page.getIcons();
			for (int i = 0; i < icons.size(); i++) {
				AppInfo item = icons.get(i);

				if (item == null || item.iconBitmap != null)
					continue;

				if (item instanceof FolderItem) {
					items.add(item);
				} else {
					tasks.add(iconLoader.submitLoad(item));
				}
			}

			if (!items.isEmpty()) {
				Collections.sort(items, new ItemRankComparator(this));

				for (int i = 0; i < items.size(); i++) {
					AppInfo item = items.get(i);
					// Checked again because a folder may have received its bitmap since the first
					// pass.
					if (item == null || item.iconBitmap != null)
						continue;
					tasks.add(iconLoader.submitLoad(item));
				}
			}

			// A failed load is printed and skipped so the remaining futures are still awaited.
			for (Future f : tasks) {
				try {
					f.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		public final boolean isPending() {
			return getStatus() == AsyncTask.Status.PENDING;
		}
	}
	
	/**
	 * Drives mTransAlpha during folder open and close; calcucateScale gives 0 without it, its
	 * progress while running and -1 once finished.
	 */
	public FlingScroller mCurItemScaleAnima;

	public void initItemScaleAnima(int src, int dest, int offset) {
		mCurItemScaleAnima = new FlingScroller();
		mCurItemScaleAnima.interpolator = new AccelerateDecelerateInterpolator();

		mCurItemScaleAnima.start(src, dest, offset);
	}

	public void clearItemScaleAnima() {
		mCurItemScaleAnima = null;
	}

	private float calcucateScale() {
		if (mCurItemScaleAnima == null) {
			return 0.0f;
		}
		boolean isAdvance = mCurItemScaleAnima.advance(SystemClock
				.uptimeMillis());
		if (isAdvance) {
			return mCurItemScaleAnima.progress;
		} else {
			return -1;
		}
	}

	public PositionScroller mCurItemPositionScaleAnim;

	/**
	 * Position scale during folder transitions; calculatePositionScale gives its value while
	 * running and 1 otherwise, and needDrawIconInFolderState tests that value against 1.
	 */
	public void initItemPostScaleAnim(float src,float dest, int delay,int duration) {
		mCurItemPositionScaleAnim = new PositionScroller();
		mCurItemPositionScaleAnim.value = src;
		mCurItemPositionScaleAnim.interpolator = new AccelerateDecelerateInterpolator();
		mCurItemPositionScaleAnim.startValue = mCurItemPositionScaleAnim.value;
		mCurItemPositionScaleAnim.endValue = dest;
		mCurItemPositionScaleAnim.progress = 0;
		mCurItemPositionScaleAnim.delay = delay;
		mCurItemPositionScaleAnim.startTime = SystemClock.uptimeMillis();
		mCurItemPositionScaleAnim.duration = duration;
	}

	public void clearItemPostScaleAnim() {
		mCurItemPositionScaleAnim = null;
	}

	private float calculatePositionScale() {
		if (mCurItemPositionScaleAnim == null) {
			return 1.0f;
		}
		boolean isAdvance = mCurItemPositionScaleAnim.advance(SystemClock
				.uptimeMillis());
		if (isAdvance) {
			return mCurItemPositionScaleAnim.value;
		} else {
			return 1.0f;
		}

	}

	public void resetTextPaint() {
		paintText = null;
	}

	/**
	 * Search mode draws the normal grid, then the jiggle layer on top for icons that have holders,
	 * such as the one jiggle(AppInfo) creates.
	 */
	private void drawSearchJiggleIcons(Canvas canvas) {
		drawNormalHQ(canvas,null);
		drawJiggleIcons(canvas);
	}

	private FlingScroller mScaleAnimation = null;
	/**
	 * Prepares a value going from 100 to 90 after a 500 ms delay; doScaleAnimation divides it by
	 * 100 to scale the canvas about its top centre.
	 */
	public void startScaleAnimation() {
		mScaleAnimation = new FlingScroller();
		mScaleAnimation.startValue = 100;
		mScaleAnimation.endValue = 90;
		mScaleAnimation.progress = 0;
		mScaleAnimation.delay = 500;
		mScaleAnimation.startTime = SystemClock.uptimeMillis();
		mScaleAnimation.duration = 0;
		invalidate();
	}

	private void doScaleAnimation(Canvas canvas) {
		if (mScaleAnimation != null) {
			mScaleAnimation.advance(SystemClock.uptimeMillis());
			float scale = mScaleAnimation.value;
			scale /= 100;
			canvas.scale(scale, scale, getWidth() / 2, 0);
			if (mScaleAnimation.progress != 1.0f) {
				invalidate();
			}
		}
	}
	IconAnimation iconAnimation;
	/**
	 * Starts at most one icon animation at a time, switching between pop and slide on successive
	 * calls; drawNormalHQ draws it and invalidates while it runs.
	 */
	public void doIconAnimation(int index, AppInfo appInfo) {
		Point point = this.getIconLocation(index);
		
		if(iconAnimation==null || !iconAnimation.isRunning())
		{
			if(mIconAnimationType==0)
			{
				iconAnimation = new PopIconAnimation(appInfo, layoutConfig.getIconBounds(point.x, point.y));
				mIconAnimationType = 1;					
			}
			else
			{
				iconAnimation = new SlideIconAnimation(appInfo, layoutConfig.getIconBounds(point.x, point.y));
				mIconAnimationType = 0;	
			}
			iconAnimation.start();
			this.invalidate();			
		}
	}
	
	  
	NewInstallAnimation newInstallAnimation;
	/**
	 * Aims the new-install effect from the icon's cell at the view centre: velocityA is the
	 * direction to the centre turned by a random 14 to 30 degrees either way and scaled to length
	 * 185.4 to 347.4, velocityB is the 695-long vector to the centre minus velocityA, and target
	 * ends equal to velocityA. Requires newInstallAnimation, which only the single-argument
	 * constructor creates.
	 */
	public void doNewInstallAppAnimation(int index){

		Point s = this.getIconLocation(index);
		NewInstallAnimation t = this.newInstallAnimation;
		float x = s.x;
		float y = s.y;
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;
		
			t.startTime = SystemClock.uptimeMillis(); //动画开始时间
			t.running = true; //启动动画开关 
			
			t.position.set(x, y);
			t.target.set(centerX - t.position.x, centerY - t.position.y);
		
			Random r = new Random();
		
			float angle = 14 + r.nextFloat() * 16;
			angle = (r.nextBoolean() ? 1 : -1) * angle * 3.1415927f / 180.0f;
			float dist = r.nextFloat() * 162f + 185.4f;
			t.velocityA.set(t.target);
			Vec2 v1 = t.velocityA;
			double cosf = Math.cos(angle);
			double sinf = Math.sin(angle);
			float vx = v1.x;
			float vy = v1.y;
			// Standard 2D rotation of (vx, vy) by angle.
			v1.x = (float) (vx * cosf - vy * sinf);
			v1.y = (float) (cosf * vy + sinf * vx);
			t.velocityA.normalize();
			t.velocityA.scale(dist);
			
			t.target.normalize();
			t.target.scale(695); // 半径
			t.velocityB.set(t.target);
			t.velocityB.x -= t.velocityA.x;
			t.velocityB.y -= t.velocityA.y;

			t.target.set(t.velocityA);

			invalidate();
	}
	
}
