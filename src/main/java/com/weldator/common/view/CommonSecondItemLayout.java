package com.weldator.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A settings row with a title and a status line below it, set from code.
 */
public class CommonSecondItemLayout extends CommonItemLayout {
	public CommonSecondItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null or empty text hides the status line.
	 */
	public void setSubTitleText(String text) {
		setSubTitle(text);
	}
}
