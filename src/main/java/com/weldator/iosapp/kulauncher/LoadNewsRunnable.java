/*
 * Runnable making the same TrendingNewsLoader call as InitNewsRunnable, with the page's context,
 * refresh flag, current news and handler; any exception is printed and dropped.
 */
package com.weldator.iosapp.kulauncher;

import com.android.jamal.app.xsearch.utils.TrendingNewsLoader;

/*** 加载新闻信息 */
final class LoadNewsRunnable implements Runnable {
	final NegativeLayout layout;

	LoadNewsRunnable(NegativeLayout layout) {
		this.layout = layout;
	}

	public final void run() {
		try {
			TrendingNewsLoader.loadTrendingNews(layout.context,
					layout.needsRefresh, layout.news, layout.handler,
					2147483647, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
