package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter marks some view types as section headers: the header of the section at
 * the top stays drawn over the first row, pushed up by the next header.
 */
public class PinnedSectionListView extends ListView {
	public interface PinnedSectionCallback {
		boolean isItemViewPinned(int viewType);
	}

	private View pinnedView;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the header lies over the first row.
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		// Needs an adapter that marks headers, at least one child, and a first position inside the
		// data.
		if (!(adapter instanceof PinnedSectionCallback) || getChildCount() == 0 || first >= adapter.getCount()) {
			return;
		}
		PinnedSectionCallback callback = (PinnedSectionCallback) adapter;
		int section = first;
		// Walks back to the nearest header at or above the first visible row.
		while (section >= 0 && !callback.isItemViewPinned(adapter.getItemViewType(section))) {
			section--;
		}
		// With no header above, or with the header itself first and fully visible, the list draws
		// it and nothing is pinned.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
			return;
		}
		// headers share one view type, so the pinned view is rebound to the current header
		pinnedView = adapter.getView(section, pinnedView, this);
		pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
			if (callback.isItemViewPinned(adapter.getItemViewType(first + i))) {
				// A following header closer than the pinned height pushes it up: a header top of
				// 30 under a pinned height of 50 gives offset -20, and a top of 80 gives 0.
				offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
				break;
			}
		}
		canvas.save();
		// The list's padding is applied here because the pinned view was laid out at 0, 0.
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
