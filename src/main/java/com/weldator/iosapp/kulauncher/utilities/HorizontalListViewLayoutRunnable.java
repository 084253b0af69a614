package com.weldator.iosapp.kulauncher.utilities;

/**
 * Runnable that requests a layout of the list view.
 */
final class HorizontalListViewLayoutRunnable implements Runnable {
	/**
	 * Posted to the view so that requestLayout runs on a later pass rather than during the current
	 * one.
	 */
	final HorizontalListView listView;

	HorizontalListViewLayoutRunnable(HorizontalListView view) {
		this.listView = view;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
