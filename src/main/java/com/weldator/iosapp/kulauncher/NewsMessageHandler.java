/*
 * Drives the negative page's news list from message codes. Codes 1 and 3 carry a news list in obj,
 * install it in the adapter, show the list and clear loadingNews. Code 2 reports an error, clears
 * loadingNews and posts code 4, which brings back the loading view and hides the list. The other
 * codes reveal the list when news exists, open the search or settings screens, pass campaigns to
 * the adapter, or load more news.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.weldator.iosapp.kulauncher.adapter.TrendingAdapter;

import java.util.ArrayList;

/*** 设置信息加载的 */
final class NewsMessageHandler extends Handler {
	final NegativeLayout layout;

	NewsMessageHandler(NegativeLayout layout) {
		this.layout = layout;
	}

	public final void handleMessage(Message message) {
		// Only when the list is non-null does code 1 also stamp the shared lastRefreshTime, toast
		// the count and move the selection.
		if (message.what == 1) {
			this.layout.loadingView.setVisibility(View.GONE);
			this.layout.trendingList.setVisibility(View.VISIBLE);
			this.layout.hotIcon.setVisibility(View.VISIBLE);
			this.layout.news = (ArrayList) message.obj;
			this.layout.refreshLayout.setRefreshing(false);
			if (this.layout.news != null) {
				NegativeLayout.lastRefreshTime = System.currentTimeMillis();
				TrendingAdapter trendingAdapter = this.layout.adapter;
				trendingAdapter.trendingNews = this.layout.news;
				trendingAdapter.notifyDataSetChanged();
				Toast.makeText(this.layout.context,"Already get " + this.layout.news.size() + " newses",Toast.LENGTH_SHORT).show();
				// An empty list has no last news, so selectedIndex is left as it was.
				if (!this.layout.news.isEmpty()) {
					// The selection becomes the last item's news ID minus one, so a last ID of 20
					// selects 19.
					this.layout.selectedIndex = ((TrendingNews) this.layout.news.get(this.layout.news.size() - 1)).getNewsID() - 1;
				}
				this.layout.totalCount = this.layout.news.size();
			}
			this.layout.loadingNews = false;

		} else if (message.what == 3) {
			this.layout.loadingView.setVisibility(View.GONE);
			this.layout.news = (ArrayList) message.obj;
			this.layout.adapter.trendingNews = this.layout.news;
			this.layout.adapter.notifyDataSetChanged();
			this.layout.refreshLayout.setRefreshing(false);
			this.layout.hotIcon.setVisibility(View.VISIBLE);
			this.layout.trendingList.setVisibility(View.VISIBLE);
			this.layout.totalCount = this.layout.news.size();
			this.layout.loadingNews = false;
		} else if (message.what == 2) {
			this.layout.loadingView.setVisibility(View.GONE);
			this.layout.refreshLayout.setRefreshing(false);
			Toast.makeText(this.layout.context, "Load trending news error", Toast.LENGTH_SHORT).show();
			this.layout.loadingNews = false;
			// Code 4 is posted through the layout's handler rather than handled inline.
			this.layout.handler.sendEmptyMessage(4);
		} else if (message.what == 4) {
			this.layout.loadingView.setVisibility(View.VISIBLE);
			this.layout.trendingList.setVisibility(View.GONE);
			this.layout.hotIcon.setVisibility(View.GONE);
		} else if (message.what == 1000) {
			// Only reveals the list; a null news list leaves the views as they are.
			if (this.layout.news != null) {
				this.layout.loadingView.setVisibility(View.GONE);
				this.layout.trendingList.setVisibility(View.VISIBLE);
			}
		} else if (message.what == NegativeLayout.OPEN_SEARCH) {
			// 启动搜索功能
			Intent intent = new Intent("com.android.jamal.app.xsearch.XSearchHomeActivity");

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.layout.getContext().startActivity(intent);
		} else if (message.what == NegativeLayout.OPEN_SLIDE_MENU) {
			// 启动negative页面设置
			Intent settingsIntent = new Intent("com.weldator.iosapp.kulauncher.activity.NegativeSettingsActivity.NEGATIVE_SETTINGS_ACTION");
			settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.layout.getContext().startActivity(settingsIntent);
		} else if (message.what == NegativeLayout.OPEN_XMI_PAGE) {
			this.layout.adapter.setCampaigns(this.layout.campaigns);
		} else if (message.what == this.layout.loadMoreMessage) {
			NegativeLayout.loadMoreNews(layout);
		}
	}
}
