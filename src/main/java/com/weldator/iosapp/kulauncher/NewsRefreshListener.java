/*
 * Swipe-to-refresh callback that hands each pull-down refresh to NegativeLayout.startRefresh for
 * its layout.
 */
package com.weldator.iosapp.kulauncher;

import android.support.v4.widget.SwipeRefreshLayout;

/** 下拉刷新 */
final class NewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final NegativeLayout layout;

	NewsRefreshListener(NegativeLayout layout) {
		this.layout = layout;
	}

	public final void onRefresh() {
		NegativeLayout.startRefresh(layout);
	}
}
