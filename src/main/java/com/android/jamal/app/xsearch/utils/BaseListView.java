package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.widget.ListView;

/**
 * ListView base of the sectioned search list; refresh() redraws the rows.
 */
public abstract class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}

	public void refresh() {
		invalidateViews();
	}

	/**
	 * An adapter whose rows include section headers.
	 */
	public interface SectionAware {
		boolean isSectionType(int viewType);
	}
}
