/*
 * Moves the activity's pager to activity.currentPage, the index AutoScrollTask stored before
 * sending; the message content is ignored.
 */
package com.weldator.launcher.guide;

import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {

	final GuideActivity activity;
	
	GuideHandler(final GuideActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.viewPager.setCurrentItem(activity.currentPage);
	}
}
