/*
 * Receives AppLoadTask output, keeps only entries that have an icon, and posts them to the
 * fragment's handler as MSG_SHOW_RESULTS. Completion is posted as MSG_NO_RESULTS, which the
 * handler takes no action on.
 */
package com.android.jamal.app.xsearch.fragment;

import android.os.Message;

import com.android.jamal.app.xsearch.utils.AppLoadTask;
import com.android.jamal.app.xsearch.utils.SectionListView.ListEntry;

import java.util.Vector;

final class SearchResultListener implements AppLoadTask.LoadCallback {
	final SearchFragment fragment;
	SearchResultListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onFinished() {
		fragment.handler.sendEmptyMessage(fragment.MSG_NO_RESULTS);
		
	}
	
	@Override
	public void onResults(Vector<ListEntry> results) {
		Vector<ListEntry> newResult = new Vector<ListEntry>();
		if(results.size() > 0){
			int totalNum = 0;
			for (int index = 0; index < results.size(); index ++) {
				new StringBuilder("v = ").append(results.get(index).className);
				ListEntry entry = results.get(index);
				// only entries with an icon are shown
				if(entry.bitmap != null){
					newResult.add(entry);
					totalNum ++;
				}
				
			}
			
			// If the input is empty or no entry has an icon, nothing is sent, so the grid keeps
			// showing the previous results.
			if(totalNum > 0){
				Message msg = fragment.handler.obtainMessage();
				msg.what = fragment.MSG_SHOW_RESULTS;
				msg.obj = newResult;
				fragment.handler.sendMessage(msg);
			}
		}
	}
}
