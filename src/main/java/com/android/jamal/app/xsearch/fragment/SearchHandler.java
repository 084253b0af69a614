/*
 * Carries out each step of the search flow on the fragment's thread, dispatching on the fragment's
 * message codes. It starts a fresh AppLoadTask for each query, hides the result grid or fills it
 * with a new adapter, and opens a web search in the hosting activity.
 */
package com.android.jamal.app.xsearch.fragment;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;

import com.android.jamal.app.xsearch.R;
import com.android.jamal.app.xsearch.XSearchHomeActivity;
import com.android.jamal.app.xsearch.utils.AppLoadTask;
import com.android.jamal.app.xsearch.utils.SectionListView.ListEntry;
import com.android.jamal.app.xsearch.views.GridViewForScrollView;

import java.util.Vector;

final class SearchHandler extends Handler {
	final SearchFragment fragment;
	SearchHandler(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message message) {
		if (message.what == fragment.MSG_SEARCH) {
			String searchTextString = (String) message.obj;
			// The previous release and task are dropped before the new task starts, so a newer
			// query always replaces the older one.
			if (fragment.pendingRelease != null) {
				fragment.pendingRelease.cancel();
				fragment.pendingRelease = null;
			}
			
			if(fragment.searchTask != null){
				fragment.searchTask.cancel(false);
				fragment.searchTask = null;
			}
			
			
			fragment.searchTask = new AppLoadTask(fragment.context, searchTextString);
			// The callback is attached before execute, so the task has its listener from the
			// start.
			fragment.searchTask.callback = new SearchResultListener(fragment);
			fragment.searchTask.execute();
			
		} else if (message.what == fragment.MSG_HIDE_RESULTS) {
			fragment.resultLayout.setVisibility(View.GONE);
		} else if (message.what == fragment.MSG_NO_RESULTS) {
		} else if (message.what == fragment.MSG_OPEN_WEB) {
			// Uri.encode percent-encodes the query before it becomes the q parameter: "a b"
			// becomes "a%20b". The cast requires the host activity to be an XSearchHomeActivity.
			String query = (String) message.obj;
			((XSearchHomeActivity)fragment.getActivity()).openUrl("http://www.query-portal.example/search/?c=YOUR_PARTNER_ID&q=" + Uri.encode(query));
		} else if (message.what == fragment.MSG_SHOW_RESULTS) {
			// This cast is unchecked; SearchResultListener is the sender here and always sends a
			// Vector of entries.
			fragment.results = (Vector<ListEntry>) message.obj;
			fragment.resultLayout.setVisibility(View.VISIBLE);
			GridViewForScrollView localAppGridView = (GridViewForScrollView)fragment.rootView.findViewById(R.id.local_app_grid);
			// Clicks go to the fragment, which looks up fragment.results by position, so the
			// results and the adapter are replaced together.
			localAppGridView.setOnItemClickListener(fragment);
			ListAdapter adapter = new com.android.jamal.app.xsearch.adapter.LocalResultAdapter(fragment.context, fragment.results);
			localAppGridView.setAdapter(adapter);
		}
	}
}
