/*
 * Lays adapter views side by side and scrolls them with drags and flings. nextX is where the list
 * should be and currentX is where the children sit, and each onLayout pass moves from one to the
 * other. On the way it drops children that left the screen into a recycle queue and asks the
 * adapter for new ones at either edge. handleFling drives a Scroller that each pass reads, and a
 * posted runnable follows while it moves.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's views out from left to right and scrolls sideways. Only the
 * visible views are kept as children; views scrolled out are reused for the next ones.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** Adapter position just left of the first child. */
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next view to add on the right; it always equals leftViewIndex plus
	 * the child count plus one.
	 */
	private int rightViewIndex = 0;
	/** Scroll position to reach on the next layout pass. */
	int nextX;
	private int currentX;
	/**
	 * Largest scroll position; it stays unbounded until the last adapter item has been measured.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Screen x of the first child's left edge; it is negative when that child is partly scrolled
	 * off.
	 */
	private int displayOffset;
	private boolean dataChanged;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Views removed on scroll, handed back to the adapter as convertView, oldest first.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	/** Keeps the scroll position but rebuilds the children on the next layout. */
	void markDataChanged() {
		dataChanged = true;
	}

	/** Back to the start: no children, no scroll. */
	synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * Returning true lets the gesture detector go on to report scrolls and flings.
	 */
	boolean handleDown() {
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(float velocityX) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe, with negative velocity, must raise the
			// scroll position.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The bitwise | runs the gesture detector even when a child already consumed the event.
		return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Rebuilds every child but keeps the old scroll position, so the list does not jump back
		// to the start.
		if (dataChanged) {
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// How far children move on screen: going from currentX 0 to nextX 30 gives dx -30, a shift
		// 30 pixels left.
		int dx = currentX - nextX;
		// Drop the children that scrolled out on either side.
		View child = getChildAt(0);
		// displayOffset grows by the width of each dropped child, so the next child keeps its
		// place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
		// Fill the gaps on the right, then on the left.
		child = getChildAt(getChildCount() - 1);
		int edge = child == null ? 0 : child.getRight();
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View v = addChild(rightViewIndex, -1);
			edge += v.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// The last item ends at currentX plus edge in content pixels, so the farthest
				// scroll is that minus the width. Three 100-pixel items in a 250-pixel view give
				// maxX 50, and content narrower than the view gives 0.
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			rightViewIndex++;
		}
		child = getChildAt(0);
		edge = child == null ? 0 : child.getLeft();
		// displayOffset moves back by each added width, so the new view ends where the old first
		// child began.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View v = addChild(leftViewIndex, 0);
			edge -= v.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= v.getMeasuredWidth();
		}
		// Place the children.
		displayOffset += dx;
		int x = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int w = v.getMeasuredWidth();
			v.layout(x, 0, x + w, v.getMeasuredHeight());
			x += w;
		}
		currentX = nextX;
		// While the scroller still moves, posts a HorizontalListViewLayoutRunnable for this view
		// to the UI queue.
		if (!scroller.isFinished()) {
			post(new HorizontalListViewLayoutRunnable(this));
		}
	}

	private View addChild(int position, int index) {
		// poll yields null when nothing is recycled, and the adapter then builds a new view.
		View v = adapter.getView(position, recycled.poll(), this);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// preventRequestLayout true keeps the add from queuing another layout pass; measuring
		// AT_MOST caps the child at the list's size.
		addViewInLayout(v, index, params, true);
		v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return v;
	}
}
