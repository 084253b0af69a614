/*
 * Shows search results in a list that composes its rows offscreen. dispatchDraw fills a bitmap
 * with a white mask, switches every ListItemView child to xfer mode and lets the children draw
 * into it. It then fills the space below the last child and copies the result to the screen at the
 * current alpha. Touch handling tracks a selected child index: ACTION_UP reports a valid one to
 * the OnItemSelectedListener as an adapter position. ACTION_CANCEL or ACTION_OUTSIDE turns on
 * scrollMode, which ignores touches until setScrollMode(false). SectionAdapter builds rows from
 * ListEntry objects and uses the section ranges to place bottom borders.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.lang.ref.SoftReference;
import java.util.Vector;

/**
 * Xu ly su kien: su dung cho ket qua tim kiem
 */
public final class SectionListView extends BaseListView {

	private SectionAdapter adapter;
	/**
	 * An index among the current child views, not an adapter position; -1 means nothing is
	 * selected.
	 */
	private int selectedIndex;
	private DelayedRunnable pressTask;
	private DelayedRunnable releaseTask;
	private int touchMode;
	private float downX;
	private float downY;
	/**
	 * Half-open position ranges that the adapter uses to find which section a row belongs to.
	 */
	private Vector<SectionRange> sections;
	private Handler handler;
	private ScaledSizes scaledSizes;
	private String keyword;
	private SharedBuffer sharedData;
	private boolean scrollMode;
	/**
	 * At 255 the buffer is drawn as is, lower values fade it, and setAlpha hides the view at 0 or
	 * below.
	 */
	private int alpha;
	private TypefaceHolder typefaceHolder;
	private OnScrollStartListener scrollStartListener;
	private SoftReference<Bitmap> bufferCache;
	private Runnable scrollRunnable;

	private static SoftReference<Paint> maskPaintCache = new SoftReference<Paint>(null);

	public SectionListView(Context context) {
		super(context);
		sections = new Vector<SectionRange>();
		adapter = new SectionAdapter();
	}

	/**
	 * A pending press is cancelled instead of clearing the selection, so one call does one or the
	 * other.
	 */
	private void clearSelection() {
		// cancel a pending press, otherwise unselect all items
		if (pressTask != null) {
			pressTask.cancel();
			pressTask = null;
		}
		else if (this.selectedIndex >= 0) {
			this.selectedIndex = -1;
			View v;
			for (int i = 0; i < this.getChildCount(); i++) {
				if ((v = this.getChildAt(i)) instanceof ListItemView) {
					((ListItemView) v).setSelected(false);
				}
			}
		}
	}

	/**
	 * Same reuse rule as the row buffer, but sized to the whole list and cached per list.
	 */
	private Bitmap getBuffer() {
		Bitmap buffer = null;
		if (bufferCache != null)
			buffer = bufferCache.get();
		if (buffer == null || buffer.getWidth() != this.getWidth() || buffer.getHeight() != this.getHeight()) {
			if (buffer != null)
				buffer.recycle();
			buffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
			bufferCache = new SoftReference<Bitmap>(buffer);
		}
		return buffer;
	}

	private static Paint getPaintMask() {
		Paint paint = maskPaintCache.get();
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			maskPaintCache = new SoftReference<Paint>(paint);
		}
		return paint;
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		Bitmap buffer = this.getBuffer();
		Canvas bufferCanvas = new Canvas(buffer);
		Paint paint = getPaintMask();
		// The opaque white mask gives the rows' SRC_IN paints something to draw onto; over
		// transparent pixels they would leave nothing.
		bufferCanvas.drawRect(new RectF(0, 0, this.getWidth(), this.getHeight()), paint);

		this.getLastVisiblePosition();
		int count = this.getChildCount();
		if (count > 0) {
			// Forcing xfer mode here clips every row drawn into the buffer to the mask, whatever
			// state the row had before.
			for (int i = 0; i < count; i++) {
				View view = this.getChildAt(i);
				if (view instanceof ListItemView) {
					((ListItemView) view).setXfer(true);
				}
			}
		}

		super.dispatchDraw(bufferCanvas);

		// Everything below the last child, or the whole view when there are no children, is filled
		// with a fixed colour through the shared SRC_IN paint.
		int bottom = this.getChildCount() == 0 ? 0 : this.getChildAt(this.getChildCount() - 1).getBottom();
		paint = ListItemView.getPaintXfer();
		paint.setColor(0xfaa3a09f);
		bufferCanvas.drawRect(
				new Rect(0, bottom, this.getWidth(), this.getHeight()),
				paint);

		// A new Paint carrying the alpha is made only when the list is faded.
		paint = alpha == 255 ? null : new Paint();
		if (alpha != 255) {
			paint.setAlpha(alpha);
		}
		if (buffer != null)
			canvas.drawBitmap(buffer, 0, 0, paint);
	}

	public final int getGroupCount() {
		return this.sections.size();
	}

	public final int getItemSize() {
		return this.adapter.getCount();
	}

	@Override
	public final int getSelectedItemPosition() {
		// Example: with position 12 first on screen and child index 2 selected, this returns 14.
		return this.selectedIndex < 0 ? AdapterView.INVALID_POSITION : this.getFirstVisiblePosition() + this.selectedIndex;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// In scroll mode no event reaches the base list and false is returned.
		if (!this.scrollMode) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.clearSelection();

				if (this.touchMode == 0) {
					this.downX = event.getX();
					this.downY = event.getY();
					this.pressTask = new DelayedRunnable(this.handler, this.scrollRunnable);
				}

				handled = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
				// Fires only when the index still points at an existing child, and reports the
				// first visible position plus that index.
				if (this.touchMode == 0)
					if (this.selectedIndex >= 0 && this.selectedIndex < this.getChildCount()) {
						getOnItemSelectedListener().onItemSelected(this, null, this.selectedIndex + this.getFirstVisiblePosition(), 0);
					}
				this.clearSelection();
				if (this.releaseTask != null) {
					this.releaseTask.cancel();
					this.releaseTask = null;
				}
				super.onTouchEvent(event);
				handled = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				super.onTouchEvent(event);
				this.clearSelection();
				// From here on the list ignores touches until setScrollMode(false) is called.
				this.scrollMode = true;
				break;
			default:
				handled = super.onTouchEvent(event);
				break;
			}
		}
		return handled;
	}

	/**
	 * Visibility follows alpha, so a fully faded list is GONE and takes no layout space or
	 * touches.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
		if (this.alpha <= 0 && this.getVisibility() != View.GONE)
			setVisibility(View.GONE);
		else if (this.alpha > 0 && this.getVisibility() != View.VISIBLE)
			setVisibility(View.VISIBLE);

		invalidate();
	}

	@Override
	public final void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public final void setOnScrollStartListener(OnScrollStartListener scrollListener) {
		this.scrollStartListener = scrollListener;
	}

	public final void setScrollMode(boolean scrollMode) {
		this.scrollMode = scrollMode;
	}

	public final String getKeyWord() {
		return keyword;
	}

	public final void setKeyWord(String keyword) {
		this.keyword = keyword;
	}

	public interface OnScrollStartListener {
	}

	/**
	 * Plain data for one row; getView copies its fields into a ListItemView. The only constructor
	 * sets the type to ITEM.
	 */
	public static final class ListEntry {
		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public final int type;

		public boolean pinned = false;
		public boolean highlighted = false;
		public String text;
		public String details;
		public String details2;
		public String details3;
		public String className;
		public String packageName;
		public Object data;
		public Bitmap bitmap;
		public Bitmap iconBitmap;
		public int action;

		public ListEntry(String text) {
			this.type = ITEM;
			this.text = text;
		}

		/**
		 * Debug text listing text, action, the three details fields and the type name.
		 */
		@Override
		public final String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("text:" + this.text + ",");
			buffer.append("action:" + this.action + ",");
			buffer.append("details:" + this.details + ",");
			buffer.append("details2:" + this.details2 + ",");
			buffer.append("details3:" + this.details3 + ",");

			switch (this.type) {
			case SectionListView.ListEntry.ITEM:
				buffer.append("type:ITEM,");
				break;
			case SectionListView.ListEntry.SECTION:
				buffer.append("type:SECTION,");
				break;
			}

			return buffer.toString();
		}
	}

	/**
	 * Vi tri vao Vi tri ra
	 */
	private static final class SectionRange {
		/**
		 * start is inclusive and end is exclusive, matching the test pos >= start && pos < end in
		 * getView.
		 */
		public int start;
		public int end;
	}

	/**
	 * One holder is passed to every row, so all rows share a single offscreen bitmap.
	 */
	static final class SharedBuffer {
		public SoftReference<Bitmap> bitmap;
	}

	private final class SectionAdapter extends ArrayAdapter<ListEntry>
			implements BaseListView.SectionAware {
		SectionListView owner;

		/**
		 * A reused view keeps its typeface, sizes, metrics and shared buffer; only new views get
		 * them. typefaceHolder and scaledSizes are set first because the paint getters read them
		 * when building paints.
		 */
		@Override
		public final View getView(int pos, View convertView, ViewGroup parent) {
			ListItemView itemView;
			if (convertView != null && convertView instanceof ListItemView) {
				itemView = (ListItemView) convertView;
			} else {
				itemView = new ListItemView(this.getContext());
				itemView.typefaceHolder = this.owner.typefaceHolder;
				itemView.scaledSizes = this.owner.scaledSizes;
				itemView.textMetrics = itemView.getPaintText().getFontMetrics();
				itemView.detailsMetrics = itemView.getPaintDetails().getFontMetrics();
				itemView.setSharedData(this.owner.sharedData);
			}

			// The index of the first range that contains pos, or -1 when none does.
			int startSectionCurrent = -1;
			for (int i = 0; i < this.owner.sections.size(); i++) {
				SectionRange s = this.owner.sections.get(i);
				if (pos >= s.start && pos < s.end) {
					startSectionCurrent = i;
					break;
				}
			}

			ListEntry listEntry = this.getItem(pos);

			int color;
			boolean showBorderBottom = false;
			// Section rows always get the left bottom border. Item rows get it when they are last
			// or when the next position lies in another range. Example: with ranges 0-3 and 3-6,
			// row 2 gets a border because row 3 is in range 1, while row 1 does not.
			if (listEntry.type == ListEntry.SECTION) {
				color = 0xfaa3a09f;
				showBorderBottom = true;
			} else {
				color = 0xfa7d7f81;

				if (pos == this.getCount() - 1) {
					showBorderBottom = true;
				} else {
					int startSectionNext = -1;
					for (int j = 0; j < this.owner.sections.size(); j++) {
						SectionRange s = this.owner.sections.get(j);
						if (pos + 1 >= s.start && pos + 1 < s.end) {
							startSectionNext = j;
							break;
						}
					}


					if (startSectionNext != startSectionCurrent)
						showBorderBottom = true;
				}
			}

			itemView.setShowBorderBottomLeft(showBorderBottom);
			// The right part of the border is drawn on every row.
			itemView.setShowBorderBottomRight(true);

			itemView.setBackgroundColor(color);
			itemView.setText(listEntry.text);
			itemView.setDetails(listEntry.details);
			itemView.setDetails2(listEntry.details2);
			itemView.setDetails3(listEntry.details3);
			itemView.setBitmap(listEntry.bitmap);
			itemView.setTrailingIcon(listEntry.iconBitmap);
			itemView.setAction(listEntry.action);
			itemView.setIndex(pos);
			itemView.setType(listEntry.type);
			return itemView;
		}

		@Override
		public final int getViewTypeCount() {
			// Matches the two ListEntry types, which getItemViewType returns directly, so ITEM and
			// SECTION views are recycled separately.
			return 2;
		}

		@Override
		public final boolean isEnabled(int position) {
			// Every row is disabled for the ListView's own click handling; selection goes through
			// onTouchEvent.
			return false;
		}

		@Override
		public final int getItemViewType(int pos) {
			return this.getItem(pos).type;
		}

		@Override
		public final boolean isSectionType(int viewType) {
			return viewType == ListEntry.SECTION;
		}

		protected SectionAdapter() {
			// Resource id 0 is never inflated, because getView builds its own views.
			super(SectionListView.this.getContext(), 0);
		}

	}
}
