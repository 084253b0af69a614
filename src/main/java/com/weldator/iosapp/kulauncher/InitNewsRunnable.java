/*
 * Runnable that calls TrendingNewsLoader with the negative page's context, refresh flag, current
 * news list and handler; any exception is only printed.
 */
package com.weldator.iosapp.kulauncher;

import com.android.jamal.app.xsearch.utils.TrendingNewsLoader;

/*** 加载新闻信息 */
final class InitNewsRunnable implements Runnable {
	final NegativeLayout layout;

	InitNewsRunnable(NegativeLayout layout) {
		this.layout = layout;
	}

	public final void run() {
		try {
			TrendingNewsLoader.loadTrendingNews(layout.context,
					layout.needsRefresh, layout.news, layout.handler, 2147483647, false);
		} catch (Exception e) {
			// A failed load is not reported to the page here; the stack trace is printed and the
			// runnable simply ends.
			e.printStackTrace();
		}
	}
}
