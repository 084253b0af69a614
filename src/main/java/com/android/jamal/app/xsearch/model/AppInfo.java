package com.android.jamal.app.xsearch.model;

import android.graphics.drawable.Drawable;

/**
 * One launcher activity found by AppLoadTask: its label, component and icon.
 */
public final class AppInfo {
	public String label;
	public String packageName;
	public String className;
	public Drawable icon;
}
