/*
 * Fills the home search list with search results, but only while the search controller is active;
 * results arriving at other times are ignored.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Build;
import android.view.View;

import com.weldator.iosapp.kulauncher.adapter.SearchRecentAdapter;

import java.util.Iterator;
import java.util.List;

final class HomeDataListener implements SearchEntries.ResultListener {
	final Home home;

	HomeDataListener(Home home) {
		super();
		this.home = home;
	}

	public final void onResults(List<SearchEntries.SearchEntry> values) {
		if (home.searchController.active) {
			SearchRecentAdapter adapter = home.searchAdapter;
			if (values != null) {
				// Change notifications stay off while clearing and adding, so the list refreshes
				// once, through notifyDataSetChanged.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				// ArrayAdapter.addAll exists only from API 11, so older versions add the entries
				// one at a time.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					Iterator iterator = values.iterator();
					while (iterator.hasNext()) {
						adapter.add((SearchEntries.SearchEntry) iterator.next());
					}
				} else {
					adapter.addAll(values);
				}
				adapter.setNotifyOnChange(true);
				adapter.notifyDataSetChanged();
			}
			// A null list is shown like an empty one.
			home.searchEmptyView.setVisibility(values == null || values.isEmpty() ? View.GONE : View.VISIBLE);
			home.searchEmptyView.setSelection(0);
			// The empty view is attached to the list only when there are results to show.
			if (values != null && !values.isEmpty()) {
				home.searchList.setEmptyView(home.searchEmptyView);
			}
		}

	}
}
