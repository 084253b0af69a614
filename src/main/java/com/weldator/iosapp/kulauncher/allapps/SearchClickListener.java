/*
 * Opens a search screen when the fragment's search panel is tapped, starting an intent with a
 * fixed action and FLAG_ACTIVITY_NEW_TASK through the fragment.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	
	SearchClickListener(AllAppsFragment fragment) {
		this.allAppsFragment = fragment;
	}

	final AllAppsFragment allAppsFragment;
	@Override
	public void onClick(View v) {
        Intent xsearchIntent = new Intent(
                "com.android.jamal.app.xsearch.XSearchHomeActivity");
        xsearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        allAppsFragment.startActivity(xsearchIntent);
	}
}
