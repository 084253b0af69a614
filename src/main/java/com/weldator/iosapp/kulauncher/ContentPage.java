package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page shown in place of the workspace (screen mode 3); icons sit where a page puts them.
 */
public class ContentPage extends SpringBoardPage {
	public ContentPage(Context context) {
		super(context);
	}

	public ContentPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
