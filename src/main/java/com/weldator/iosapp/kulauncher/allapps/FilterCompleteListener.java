/*
 * Called after each filter run publishes its rows; scrolls the fragment's list to row 0 whatever
 * the row count.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.widget.Filter;

final class FilterCompleteListener implements Filter.FilterListener {
	FilterCompleteListener(AllAppsFragment fragment){
		this.allAppsFragment = fragment;
	}
	final AllAppsFragment allAppsFragment;
	@Override
	public void onFilterComplete(int listCount) {
		// Always start the list from the header
		allAppsFragment.listView.setSelection(0);
	}
}
