/*
 * Plain holder of a title, drawable and opaque tag exposed through Item; getDrawable ignores its
 * Resources argument.
 */
package com.weldator.iosapp.kulauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class IconInfo implements Item {

	public Object tag;
	public String title;
	public Drawable drawable;
	
	@Override
	public final Drawable getDrawable(Resources res) { return drawable; }
	@Override
	public final String getTitle() { return title; }
}
