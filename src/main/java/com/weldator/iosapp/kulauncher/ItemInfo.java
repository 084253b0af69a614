package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What every launcher item shows outside the home screen (all apps list): title, intent, icon.
 */
public class ItemInfo {
	public CharSequence title;
	public Intent intent;
	public Bitmap icon;

	/**
	 * With no intent or no component, as for a shortcut, this gives "" rather than null.
	 */
	public String getPackageName() {
		ComponentName cn = intent == null ? null : intent.getComponent();
		return cn == null ? "" : cn.getPackageName();
	}

	public String getClassName() {
		ComponentName cn = intent == null ? null : intent.getComponent();
		return cn == null ? "" : cn.getClassName();
	}

	public Bitmap getIcon() {
		return icon;
	}
}
