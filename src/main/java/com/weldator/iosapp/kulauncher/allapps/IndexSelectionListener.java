/*
 * Moves the list when the index bar reports a pick; the value received is passed unchanged to
 * setSelection as a list position.
 */
package com.weldator.iosapp.kulauncher.allapps;

import com.weldator.iosapp.kulauncher.allapps.view.IndexBarView;

final class IndexSelectionListener implements
		IndexBarView.OnIndexSelectedListener {
	IndexSelectionListener(AllAppsFragment fragment) {
		this.allAppsFragment = fragment;
	}

	final AllAppsFragment allAppsFragment;
	@Override
	public void onIndexSelected(int sectionIndex) {
		allAppsFragment.listView.setSelection(sectionIndex);
	}
}
