/*
 * Keeps a HorizontalListView in step with its adapter. A content change marks the data as changed
 * and then asks for a redraw and a relayout. Invalidation resets the view before doing the same.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.database.DataSetObserver;

/**
 * Data set observer that listens for adapter data changes.
 */
final class HorizontalListViewDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView view) {
		this.listView = view;
	}

	@Override
	public void onChanged() {
		// Locks on the list view, the same monitor that the gesture listener's onScroll takes when
		// it moves nextX.
		synchronized (listView) {
			listView.markDataChanged();
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
