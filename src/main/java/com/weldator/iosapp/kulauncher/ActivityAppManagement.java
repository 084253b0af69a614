package com.weldator.iosapp.kulauncher;

import android.app.Activity;

/** The app management list screen (AppManagementScrollListener tells it when scrolling stops). */
public class ActivityAppManagement extends Activity {
	/**
	 * This is called when the list stops scrolling, and does nothing here.
	 */
	void onScrollIdle() {
	}
}
