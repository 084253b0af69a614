/*
 * Relays each row click to the fragment's itemIntentListener with the intent and number unchanged;
 * while no listener is set the click is dropped.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.content.Intent;

import com.weldator.iosapp.kulauncher.allapps.view.AppsListItemView;

final class ItemClickListener implements AppsListItemView.OnAppClickListener {
	
	ItemClickListener(AllAppsFragment fragment) {
		this.allAppsFragment = fragment;
	}

	final AllAppsFragment allAppsFragment;
	@Override
	public void onItemClicked(Intent intent, int serialNumber) {
		if (allAppsFragment.itemIntentListener != null) {
			allAppsFragment.itemIntentListener.onAppClicked(intent, serialNumber);
		}
	}
}
