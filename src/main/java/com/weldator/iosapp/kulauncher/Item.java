package com.weldator.iosapp.kulauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** A row of a list screen (HomeListActivity): its icon and title. */
public interface Item {
	/**
	 * Resources are passed in, so an item can load its drawable from them.
	 */
	Drawable getDrawable(Resources res);

	String getTitle();
}
