/*
 * Drives the main ad UI from a host activity: onCreate builds an AdYeahMonMainUI and starts it,
 * and a back key press closes that UI and reports the key as consumed.
 */
package com.melronia.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.melronia.interfaces.IActivityDeal;
import com.melronia.ui.AdYeahMonMainUI;
import com.melronia.util.DebugLog;

public class ActivityDealImpl implements IActivityDeal {
	private AdYeahMonMainUI mainUI;
	@Override
	public void onCreate(Activity activity,Intent intent) {
		DebugLog.e("debug.step","ActivityDealImpl:onCreate");
		mainUI = new AdYeahMonMainUI(activity,intent);
		mainUI.onCreate();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
		DebugLog.e("debug.step","ActivityDealImpl:onKeyDown");
		boolean isInter = false;
		// Before onCreate has run, mainUI is null, so back is not handled and false leaves it to
		// the host.
		if (keyCode == KeyEvent.KEYCODE_BACK && mainUI != null) {
			mainUI.closeUI();
			isInter = true;
		}
		return isInter;
	}
}
