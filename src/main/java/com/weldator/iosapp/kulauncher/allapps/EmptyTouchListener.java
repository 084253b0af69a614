/*
 * Touch listener that consumes nothing: returning false leaves every touch to the list's own
 * scrolling and click handling.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.view.MotionEvent;
import android.view.View;

final class EmptyTouchListener implements View.OnTouchListener {
	EmptyTouchListener(AllAppsFragment fragment){
		this.allAppsFragment = fragment;
	}
	final AllAppsFragment allAppsFragment;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
